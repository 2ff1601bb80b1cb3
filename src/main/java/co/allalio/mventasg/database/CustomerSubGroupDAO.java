/*
 * Stores and reads customer subgroups, each with a code, a name and the code of the group it
 * belongs to, through a PersistenceHelper created in the constructor. Subgroups are inserted one
 * by one or as a list in a single transaction. The list query returns the subgroups of group 1
 * together with those of a chosen group, ordered by subgroup code. The remaining reads are lookups
 * of name by code and code by name, plus a listing of customer_group rows by group code. Lookups
 * return an empty string or 1 when nothing matches, and each opened cursor is closed before
 * returning.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.data.CustomerSubGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerSubGroupDAO
{
    public PersistenceHelper helper;

    // Constructor para generar los objetos helper
    public CustomerSubGroupDAO(Context context)
    {
        // Same database name and version 2 as the other customer DAOs, with the subgroup table and
        // its create statement.
        helper = PersistenceHelper.getInstance
                (
                        context,
                        "AllaLio",
                        CustomerSubGroup.SQL_CREATE_TABLE,
                        CustomerSubGroup.TABLE_NAME,
                        2
                );
    }

    // Permite guardar un objeto de tipo CustomerSubGroup en la base de datos.
    public void guardar(CustomerSubGroup usuario)
    {
        // Stores code, name and the owning group code; the id column COLS[0] is not written.
        ContentValues values = new ContentValues();
        values.put(CustomerSubGroup.COLS[1], usuario.getCodigo());
        values.put(CustomerSubGroup.COLS[2], usuario.getNombre());
        values.put(CustomerSubGroup.COLS[3], usuario.getGroupCode());

        helper.insert(CustomerSubGroup.TABLE_NAME, values);
    }

    // Listar los subgrupos del grupo 1 y del grupo dado.
    public List<CustomerSubGroup> list(int group)
    {
        // Rows of group 1 are always included next to the requested group; for group 3 the
        // condition reads group_code =1 or group_code = 3, and for group 1 it reduces to group 1
        // alone. The int is concatenated unquoted, so only a number can appear there.
        String sql = "SELECT * FROM customer_sub_group where group_code =1 or group_code = " + group + " order by sub_group_code asc";
        List<CustomerSubGroup> grupos = new ArrayList<>();

        Cursor cur = helper.customQuery(sql, null);

        // A null cursor returns the empty list; an empty cursor is closed and then returns it.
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
        // One CustomerSubGroup per row, including its group code from COLS[3], in ascending
        // subgroup-code order.
        for (int i = 0; i < amount; i++)
        {
            CustomerSubGroup usuario = new CustomerSubGroup();
            int id = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[0]));
            int codigo = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[1]));
            String nombre = cur.getString(cur.getColumnIndex(CustomerSubGroup.COLS[2]));
            int cod_group = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[3]));

            usuario.setId(id);
            usuario.setCodigo(codigo);
            usuario.setNombre(nombre);
            usuario.setGroupCode(cod_group);
            grupos.add(usuario);

            cur.moveToNext();
        }
        cur.close();

        return grupos;
    }


    // Listar los registros de customer_group con el código de grupo dado.
    public List<Object> listByGroup(int group)
    {
        // Reads from customer_group, not the subgroup table, ordered by _id, and fills
        // CustomerSubGroup objects from the columns named in CustomerSubGroup.COLS; the list is
        // typed as List<Object>.
        String sql = "SELECT * FROM customer_group where group_code = " + group + " order by _id asc";

        List<Object> grupos = new ArrayList<>();

        Cursor cur = helper.customQuery(sql, null);

        // Same empty-result handling as list(int): null gives an empty list, zero rows closes the
        // cursor first.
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
        // Each row is read by the subgroup column names at indices 0 to 3 and added as one object.
        for (int i = 0; i < amount; i++)
        {
            CustomerSubGroup usuario = new CustomerSubGroup();
            int id = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[0]));
            int codigo = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[1]));
            String nombre = cur.getString(cur.getColumnIndex(CustomerSubGroup.COLS[2]));
            int cod_group = cur.getInt(cur.getColumnIndex(CustomerSubGroup.COLS[3]));

            usuario.setId(id);
            usuario.setCodigo(codigo);
            usuario.setNombre(nombre);
            usuario.setGroupCode(cod_group);
            grupos.add(usuario);

            cur.moveToNext();
        }
        cur.close();

        return grupos;
    }


    // Permite obtener el nombre de un subgrupo dado su código.
    public String getSubGroupNameById(int id_group)
    {
        String name = "";

        // The code is quoted as a literal, e.g. 12 gives = '12'.
        String whereClause = CustomerSubGroup.COLS[1] + " = '" + id_group + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerSubGroup.TABLE_NAME,
                CustomerSubGroup.COLS,
                whereClause,
                "1");

        // First matching row only; an unknown code returns the empty string.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            name =  cursor.getString(cursor.getColumnIndex(CustomerSubGroup.COLS[2]));
        }
        if(cursor != null)
        {
            cursor.close();
        }
        return name;
    }


    // Método para obtener el código de un subgrupo de cliente dado su nombre (1 si no existe).
    public int getSubGroupCodeByName(String group)
    {
        int code = 1;

        // String.valueOf maps a null name to "null", and single quotes are doubled to stay inside
        // the literal, e.g. Rock's becomes 'Rock''s'.
        String whereClause = CustomerSubGroup.COLS[2] + " = '" + String.valueOf(group).replace("'", "''") + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerSubGroup.TABLE_NAME,
                                                   CustomerSubGroup.COLS,
                                                   whereClause,
                                                   "1");

        // When no row matches, 1 is returned, the same value as a real subgroup with code 1.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            code =  cursor.getInt(cursor.getColumnIndex(CustomerSubGroup.COLS[1]));
        }
        if(cursor != null)
        {
            cursor.close();
        }

        return code;
    }


    // Guardar (reemplazando) la lista de subgrupos en una transacción.
    public void add_CustomerSubGroup(List<CustomerSubGroup> groups)
    {
        // One transaction for the whole list: only if the loop finishes does
        // setTransactionSuccessful mark it, and endTransaction in finally then commits; otherwise
        // all rows are rolled back.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction ();
        try
        {
            // Shared across iterations; the three puts replace the previous subgroup's values
            // under the same keys.
            ContentValues values = new ContentValues();

            for(CustomerSubGroup usuario : groups)
            {
                values.put(CustomerSubGroup.COLS[1], usuario.getCodigo());
                values.put(CustomerSubGroup.COLS[2], usuario.getNombre());
                values.put(CustomerSubGroup.COLS[3], usuario.getGroupCode());

                // INSERT OR REPLACE overwrites a row that violates a unique constraint; a -1
                // failure result is not checked, so it does not stop the commit.
                db.replace(CustomerSubGroup.TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful ();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
