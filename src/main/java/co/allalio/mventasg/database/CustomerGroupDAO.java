/*
 * Stores and reads customer groups, each a numeric code and a name, through the PersistenceHelper
 * set up in the constructor, which every other method relies on. Single groups go in through the
 * helper's insert, and whole lists go in one transaction on the writable database. Reads return
 * either every row ordered by code or one value looked up by code or by name. Lookups that find
 * nothing return a fixed default (0, an empty string or 1) instead of null, and each method closes
 * any cursor it opened before returning.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.data.CustomerGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupDAO
{
    public PersistenceHelper helper;

    // Constructor para generar los objetos helper
    public CustomerGroupDAO(Context context)
    {
        // Database name "AllaLio" and version 2 are combined with this class's table name and
        // create statement; the other customer DAOs pass the same name and version with their own
        // table.
        helper = PersistenceHelper.getInstance
                (
                        context,
                        "AllaLio",
                        CustomerGroup.SQL_CREATE_TABLE,
                        CustomerGroup.TABLE_NAME,
                        2
                );
    }

    // Permite guardar un objeto de tipo CustomerGroup en la base de datos.
    public void guardar(CustomerGroup usuario)
    {
        // Only the code and name columns are written; COLS[0], which list() reads back as the id,
        // is not set here.
        ContentValues values = new ContentValues();
        values.put(CustomerGroup.COLS[1], usuario.getCodigo());
        values.put(CustomerGroup.COLS[2], usuario.getNombre());

        helper.insert(CustomerGroup.TABLE_NAME, values);
    }

    // Listar todos los grupos.
    public List<CustomerGroup> list()
    {
        List<CustomerGroup> grupos = new ArrayList<>();
        // "where 1" is true for every row, so the whole table comes back, ordered by code
        // ascending.
        String sql = "SELECT * FROM customer_group where 1 order by group_code asc";

        Cursor cur = helper.customQuery(sql, null);

        // A null cursor gives an empty list; a cursor with no rows is closed first and then the
        // empty list is returned.
        if(cur == null)
        {
            return grupos;
        }
        else if(cur.getCount() == 0)
        {
            cur.close();
            return grupos;
        }

        int amount = cur.getCount();
        cur.moveToFirst();
        // Runs once per counted row, moving forward with moveToNext, so each row becomes one
        // CustomerGroup with id, code and name read by column name.
        for (int i = 0; i < amount; i++)
        {
            CustomerGroup usuario = new CustomerGroup();
            int id = cur.getInt(cur.getColumnIndex(CustomerGroup.COLS[0]));
            int codigo = cur.getInt(cur.getColumnIndex(CustomerGroup.COLS[1]));
            String nombre = cur.getString(cur.getColumnIndex(CustomerGroup.COLS[2]));

            usuario.setId(id);
            usuario.setCodigo(codigo);
            usuario.setNombre(nombre);
            grupos.add(usuario);

            cur.moveToNext();
        }
        cur.close();

        return grupos;
    }


    // Devuelve el _id del registro con el código de grupo dado, o 0 si no existe.
    public int getPositionById(int id_group)
    {
        int id = 0;

        // The code is compared as a quoted literal, so for id_group 5 the clause ends in = '5';
        // coming from an int, it holds only digits and possibly a minus sign.
        String whereClause = CustomerGroup.COLS[1] + " = '" + id_group + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerGroup.TABLE_NAME,
                CustomerGroup.COLS,
                whereClause,
                "1");

        // Only the first matching row is read; with no match or a null cursor the result stays 0,
        // which callers get as "not found".
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            id =  cursor.getInt(cursor.getColumnIndex(CustomerGroup.COLS[0]));
        }
        if(cursor != null)
        {
            cursor.close();
        }

        return id;
    }


    // Permite obtener el nombre de un grupo dado su código.
    public String getGroupNameById(int id_group)
    {
        String name = "";

        String whereClause = CustomerGroup.COLS[1] + " = '" + id_group + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerGroup.TABLE_NAME,
                CustomerGroup.COLS,
                whereClause,
                "1");

        // Same pattern as getPositionById: the first row wins, and an unknown code leaves the
        // empty string.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            name =  cursor.getString(cursor.getColumnIndex(CustomerGroup.COLS[2]));
        }
        if(cursor != null)
        {
            cursor.close();
        }
        return name;
    }


    // Método para obtener el código de un grupo de cliente dado su nombre (1 si no existe).
    public int getGroupCodeByName(String group)
    {
        int code = 1;

        // String.valueOf turns a null name into the text "null", and doubling single quotes keeps
        // a name such as Rock's inside the literal as 'Rock''s'.
        String whereClause = CustomerGroup.COLS[2] + " = '" + String.valueOf(group).replace("'", "''") + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerGroup.TABLE_NAME,
                CustomerGroup.COLS,
                whereClause,
                "1");

        // With no match the result stays 1, so a missing name looks the same as a group whose code
        // really is 1.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            code =  cursor.getInt(cursor.getColumnIndex(CustomerGroup.COLS[1]));
        }
        if(cursor != null)
        {
            cursor.close();
        }

        return code;
    }


    // Guardar (reemplazando) la lista de grupos en una transacción.
    public void add_CustomerGroups(List<CustomerGroup> groups)
    {
        // setTransactionSuccessful is reached only if the loop finishes without throwing;
        // endTransaction in finally then commits every row, or rolls them all back if an exception
        // escaped, for example a null list failing in the loop.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction ();
        try
        {
            // One ContentValues is reused: each put overwrites the same two keys, so each replace
            // sees only the current group's code and name.
            ContentValues values = new ContentValues();

            for(CustomerGroup usuario : groups)
            {
                values.put(CustomerGroup.COLS[1], usuario.getCodigo());
                values.put(CustomerGroup.COLS[2], usuario.getNombre());

                // replace issues INSERT OR REPLACE, so a row clashing with a unique constraint on
                // the table is rewritten rather than rejected; it returns -1 instead of throwing
                // on failure, and that result is not checked, so the commit still happens. An
                // empty list commits nothing.
                db.replace(CustomerGroup.TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful ();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
