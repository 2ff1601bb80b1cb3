/*
 * Stores and reads customer types, each an integer identifier and a type text, through a
 * PersistenceHelper created in the constructor. Types are inserted singly or as a list in one
 * transaction. They are read back as a list ordered by the type text, or one at a time by
 * identifier. The single lookup always returns an object and marks "not found" with id 0, and
 * every opened cursor is closed before returning.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.data.CustomerType;

import java.util.ArrayList;
import java.util.List;

public class CustomerTypeDAO
{
    public PersistenceHelper helper;

    // Constructor para generar los objetos helper
    public CustomerTypeDAO(Context context)
    {
        helper = PersistenceHelper.getInstance
                (
                        context,
                        "AllaLio",
                        CustomerType.SQL_CREATE_TABLE,
                        CustomerType.TABLE_NAME,
                        2
                );
    }

    // Permite guardar un objeto de tipo CustomerType en la base de datos.
    public void guardar(CustomerType usuario)
    {
        // Only the identifier (COLS[1]) and type text (COLS[2]) are written; the id column COLS[0]
        // is not.
        ContentValues values = new ContentValues();
        values.put(CustomerType.COLS[1], usuario.getMvId());
        values.put(CustomerType.COLS[2], usuario.getCustomerType());

        helper.insert(CustomerType.TABLE_NAME, values);
    }


    // Listar todos los tipos de cliente.
    public List<CustomerType> list()
    {
        // Table and column names come from CustomerType constants, so rows are ordered by the type
        // text column ascending.
        String sql = "SELECT * FROM " + CustomerType.TABLE_NAME + " order by "+ CustomerType.COLS[2] +" asc";

        List<CustomerType> grupos = new ArrayList<>();

        Cursor cur = helper.customQuery(sql, null);
        // Null and empty cursors share one branch; only a non-null cursor is closed before
        // returning the empty list.
        if(cur == null || cur.getCount() == 0)
        {
            if(cur != null)
                cur.close();
            return grupos;
        }

        int amount = cur.getCount();
        cur.moveToFirst();
        // One CustomerType per row, with id, identifier and type read by column name.
        for (int i = 0; i < amount; i++)
        {
            CustomerType usuario = new CustomerType();
            int id = cur.getInt(cur.getColumnIndex(CustomerType.COLS[0]));
            int mv_id = cur.getInt(cur.getColumnIndex(CustomerType.COLS[1]));
            String type = cur.getString(cur.getColumnIndex(CustomerType.COLS[2]));

            usuario.setId(id);
            usuario.setMvId(mv_id);
            usuario.setCustomerType(type);
            grupos.add(usuario);

            cur.moveToNext();
        }
        cur.close();

        return grupos;
    }


    // Permite obtener el tipo de cliente dado su identificador.
    public CustomerType getCustomerTypeByMvId(String id_type)
    {
        // Created up front so callers never receive null; on a miss it is returned with id 0 and
        // no other fields set.
        CustomerType usuario = new CustomerType();
        // The identifier arrives as a String and is quoted with single quotes doubled; a null
        // argument becomes the text "null".
        String whereClause = CustomerType.COLS[1] + "='" + String.valueOf(id_type).replace("'", "''") + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerType.TABLE_NAME,
                CustomerType.COLS,
                whereClause,
                "1");

        // A null cursor or one with no rows sets id 0, closing the cursor in the second case.
        if(cursor == null)
        {
            usuario.setId(0);
            return usuario;
        }
        else if(cursor.getCount() <= 0)
        {
            usuario.setId(0);
            cursor.close();
            return usuario;
        }

        // Only the first matching row is copied into the result.
        cursor.moveToFirst();
        int id = cursor.getInt(cursor.getColumnIndex(CustomerType.COLS[0]));
        int mv_id = cursor.getInt(cursor.getColumnIndex(CustomerType.COLS[1]));
        String type = cursor.getString(cursor.getColumnIndex(CustomerType.COLS[2]));

        usuario.setId(id);
        usuario.setMvId(mv_id);
        usuario.setCustomerType(type);

        cursor.close();

        return usuario;
    }


    // Guardar (reemplazando) la lista de tipos de cliente en una transacción.
    public void add_CustomerTypes(List<CustomerType> groups)
    {
        // Whole list in one transaction: endTransaction in finally commits only once
        // setTransactionSuccessful has been reached, so an exception inside the loop rolls every
        // row back.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction ();
        try
        {
            // Reused for each type; the two puts overwrite the previous type's values.
            ContentValues values = new ContentValues();

            for(CustomerType usuario : groups)
            {
                values.put(CustomerType.COLS[1], usuario.getMvId());
                values.put(CustomerType.COLS[2], usuario.getCustomerType());

                // INSERT OR REPLACE rewrites a row that clashes with a unique constraint; a -1
                // failure return is not checked.
                db.replace(CustomerType.TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful ();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
