/*
 * Maps Bank objects to and from the banks table through a PersistenceHelper obtained in the
 * constructor. Single banks are inserted with guardar, and a whole batch is written with add_Banks
 * inside one transaction. Reads either list every bank sorted by name or look one up by its mvId.
 * Every read copies the four columns, in Bank.COLS order, into a new Bank. A lookup that finds
 * nothing returns a Bank whose id is 0 rather than null.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the banks table, opened through the shared PersistenceHelper on the
 * "AllaLio" database, version 2, with this table's create statement.
 */
public class BankDAO {

    /**
     * Set once in the constructor and used by every method below.
     */
    public PersistenceHelper helper;

    public BankDAO(Context context) {
        // Passes the database name and version together with this table's create statement and
        // name.
        this.helper = PersistenceHelper.getInstance(context, "AllaLio",
                Bank.SQL_CREATE_TABLE, Bank.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * COLS[0] is left out, so the table supplies the row id; the helper's insert result is not
     * passed back to the caller.
     */
    public void guardar(Bank bank) {
        ContentValues data = new ContentValues();
        data.put(Bank.COLS[1], bank.getMvId());
        data.put(Bank.COLS[2], bank.getName());
        data.put(Bank.COLS[3], bank.getAccountNumber());

        helper.insert(Bank.TABLE_NAME, data);
    }

    public List<Bank> list() {
        List<Bank> banks = new ArrayList<Bank>();
        // Rows come back sorted by name; when the helper returns no cursor, the empty list is
        // returned.
        Cursor cursor = helper.customQuery("SELECT * FROM banks order by name asc", null);

        if (cursor == null) {

            return banks;
        }
        int size = cursor.getCount();
        if (size!=0) {
            int quantity = cursor.getCount();

            // Starts on the first row, then reads exactly getCount rows, moving forward after each
            // one.
            cursor.moveToFirst();

            for (int i = 0; i < quantity; i++) {
                Bank bank = new Bank();
                int id = cursor.getInt(cursor.getColumnIndex(Bank.COLS[0]));
                int mvId = cursor.getInt(cursor.getColumnIndex(Bank.COLS[1]));
                String name = cursor.getString(cursor.getColumnIndex(Bank.COLS[2]));
                String number = cursor.getString(cursor.getColumnIndex(Bank.COLS[3]));

                bank.setId(id);
                bank.setMvId(mvId);
                bank.setName(name);
                bank.setAccountNumber(number);

                banks.add(bank);

                cursor.moveToNext();
            }

            cursor.close();
        }
        return banks;
    }

    public Bank getBankByMvId(String bankMvId){
        // mvId is escaped as an SQL string literal, so a quote inside it is doubled rather than
        // ending the literal.
        String selection =  Bank.COLS[1]+ "="+DatabaseUtils.sqlEscapeString(String.valueOf(bankMvId));
        Cursor cursor = helper.getRangeIdFromTable (Bank.TABLE_NAME, Bank.COLS, selection, "1");
        Bank bank = new Bank();
         // Id 0 means not found, both when no cursor comes back and when no row matches, so
         // callers test getId() rather than null.
         if(cursor==null ) {
             bank.setId(0);
             return bank;
         }
        if(cursor.getCount()<=0 ) {
            bank.setId( 0 );
            cursor.close();
            return bank;
        }
        cursor.moveToFirst();
        int id = cursor.getInt( cursor.getColumnIndex( Bank.COLS[0] ) );
        int mvId = cursor.getInt( cursor.getColumnIndex( Bank.COLS[1] ) );
        String name= cursor.getString( cursor.getColumnIndex( Bank.COLS[2] ) );
        String number =  cursor.getString( cursor.getColumnIndex( Bank.COLS[3] ) );

        bank.setId( id );
        bank.setMvId( mvId );
        bank.setName( name );
        bank.setAccountNumber( number );
        cursor.close();
        return bank;
    }




    public void add_Banks(List<Bank> listBank){

        // Gets the data repository in write mode
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

        sqLiteDatabase.beginTransaction();
        try {
            // One ContentValues is reused for the whole batch; each pass overwrites all three
            // keys, so nothing from the previous bank carries over.
            ContentValues data = new ContentValues();
            for (Bank bank : listBank) {

                data.put(Bank.COLS[1], bank.getMvId());
                data.put(Bank.COLS[2], bank.getName());
                data.put(Bank.COLS[3], bank.getAccountNumber());

                // replace inserts the row, or replaces a row that clashes with a unique constraint
                // of the table instead of failing.
                sqLiteDatabase.replace(Bank.TABLE_NAME,null,data);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            // If any replace throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of the batch.
            sqLiteDatabase.endTransaction();
        }

    }
}
