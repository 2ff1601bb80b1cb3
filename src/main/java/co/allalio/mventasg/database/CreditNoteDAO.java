/*
 * Stores credit notes one at a time or as a batch, and reads back one customer's notes in the
 * order they were stored. Both write paths build their rows through values(), which maps every
 * field except the row id. The database assigns _id, and the read path copies it back with setId.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CreditNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the credit notes of the customers, the downloaded ones and those made by a
 * return.
 */
public class CreditNoteDAO {

    private PersistenceHelper helper;

    public CreditNoteDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", CreditNote.SQL_CREATE_TABLE,
                CreditNote.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Gives false when insert reports -1, for example on a constraint failure, and no exception
     * reaches the caller.
     */
    public boolean guardar(CreditNote creditNote) {
        return helper.getWritableDatabase().insert(CreditNote.TABLE_NAME, null, values(creditNote)) > -1;
    }

    /**
     * Writes all notes in one transaction: one failure stores none of them.
     */
    public void saveCreditNotes(List<CreditNote> creditNotes) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CreditNote creditNote : creditNotes) {
                // With insertOrThrow one bad row throws and skips setTransactionSuccessful. The
                // finally block then rolls the whole batch back, and the exception goes on to the
                // caller.
                db.insertOrThrow(CreditNote.TABLE_NAME, null, values(creditNote));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<CreditNote> getcreditNotesByCustomerId(long customerId) {
        List<CreditNote> list = new ArrayList<>();
        Cursor cursor = helper.customQuery("SELECT * FROM credit_notes where customer_id = ? order by _id",
                new String[]{String.valueOf(customerId)});
        // A failed query yields an empty list, so a caller cannot tell it from a customer with no
        // notes.
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // The used flag is stored as an integer, and any value above 0, such as 1, reads back
            // as true.
            CreditNote creditNote = new CreditNote(
                    cursor.getLong(cursor.getColumnIndex(CreditNote.COLS[1])),
                    cursor.getString(cursor.getColumnIndex(CreditNote.COLS[2])),
                    cursor.getString(cursor.getColumnIndex(CreditNote.COLS[3])),
                    cursor.getDouble(cursor.getColumnIndex(CreditNote.COLS[4])),
                    cursor.getString(cursor.getColumnIndex(CreditNote.COLS[5])),
                    cursor.getInt(cursor.getColumnIndex(CreditNote.COLS[6])) > 0);
            creditNote.setId(cursor.getInt(cursor.getColumnIndex(CreditNote.COLS[0])));
            list.add(creditNote);
        }
        cursor.close();
        return list;
    }

    private ContentValues values(CreditNote creditNote) {
        ContentValues values = new ContentValues();
        values.put(CreditNote.COLS[1], creditNote.getCustomerId());
        values.put(CreditNote.COLS[2], creditNote.getDocument());
        values.put(CreditNote.COLS[3], creditNote.getNumber());
        values.put(CreditNote.COLS[4], creditNote.getValue());
        values.put(CreditNote.COLS[5], creditNote.getDate());
        // The boolean goes into ContentValues as is, and SQLite keeps it as 1 or 0.
        values.put(CreditNote.COLS[6], creditNote.isUsedFlag());
        return values;
    }
}
