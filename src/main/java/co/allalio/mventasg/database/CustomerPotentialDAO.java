/*
 * Stores and reads customer potentials, each a numeric code and a name, in a table of their own,
 * using a PersistenceHelper created in the constructor. Rows are added one at a time with guardar
 * or as a list inside a single transaction, and are read back as a list ordered by code or through
 * lookups of name by code and code by name. Failed lookups return an empty string or 1 rather than
 * null, and every cursor opened is closed before the method returns.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.data.CustomerPotential;

import java.util.ArrayList;
import java.util.List;

public class CustomerPotentialDAO
{
    public PersistenceHelper helper;

    // Constructor para generar los objetos helper
    public CustomerPotentialDAO(Context context)
    {
        // Same database name "AllaLio" and version 2 as the other customer DAOs, with this class's
        // own table and create statement.
        helper = PersistenceHelper.getInstance
                (
                    context,
                    "AllaLio",
                    CustomerPotential.SQL_CREATE_TABLE,
                    CustomerPotential.TABLE_NAME,
                    2
                );
    }

    // Permite guardar un objeto de tipo CustomerPotential en la base de datos.
    public void guardar(CustomerPotential usuario)
    {
        // The id column COLS[0] is not written; only code and name are stored.
        ContentValues values = new ContentValues();
        values.put(CustomerPotential.COLS[1], usuario.getCodigo());
        values.put(CustomerPotential.COLS[2], usuario.getNombre());

        helper.insert(CustomerPotential.TABLE_NAME, values);
    }

    // Listar todos los potenciales.
    public List<CustomerPotential> list()
    {
        List<CustomerPotential> grupos = new ArrayList<>();
        // "where 1" matches every row; results are ordered by potential code ascending.
        String sql = "SELECT * FROM customer_potential where 1 order by potential_code asc";

        Cursor cur = helper.customQuery(sql, null);

        // No cursor or no rows both end in an empty list, with the cursor closed in the second
        // case.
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
        // One CustomerPotential per row, read by column name, for exactly as many rows as getCount
        // reported.
        for (int i = 0; i < amount; i++)
        {
            CustomerPotential usuario = new CustomerPotential();
            int id = cur.getInt(cur.getColumnIndex(CustomerPotential.COLS[0]));
            int codigo = cur.getInt(cur.getColumnIndex(CustomerPotential.COLS[1]));
            String nombre = cur.getString(cur.getColumnIndex(CustomerPotential.COLS[2]));

            usuario.setId(id);
            usuario.setCodigo(codigo);
            usuario.setNombre(nombre);
            grupos.add(usuario);

            cur.moveToNext();
        }
        cur.close();

        return grupos;
    }


    // Permite obtener el nombre de un potencial dado su código.
    public String getPotentialNameById(int id_group)
    {
        String name = "";

        // The int code is wrapped in quotes, e.g. 3 becomes = '3'.
        String whereClause = CustomerPotential.COLS[1] + " = '" + id_group + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerPotential.TABLE_NAME,
                CustomerPotential.COLS,
                whereClause,
                "1");

        // The first matching row supplies the name; otherwise the empty string is returned.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            name =  cursor.getString(cursor.getColumnIndex(CustomerPotential.COLS[2]));
        }
        if(cursor != null)
        {
            cursor.close();
        }
        return name;
    }


    // Método para obtener el código de un potencial de cliente dado su nombre (1 si no existe).
    public int getPotentialCodeByName(String group)
    {
        int code = 1;

        // A null argument becomes the text "null", and each single quote is doubled so it stays
        // inside the quoted literal.
        String whereClause = CustomerPotential.COLS[2] + " = '" + String.valueOf(group).replace("'", "''") + "'";
        Cursor cursor = helper.getRangeIdFromTable(CustomerPotential.TABLE_NAME,
                CustomerPotential.COLS,
                whereClause,
                "1");

        // An unknown name leaves the default 1, indistinguishable from a real code of 1.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            code =  cursor.getInt(cursor.getColumnIndex(CustomerPotential.COLS[1]));
        }
        if(cursor != null)
        {
            cursor.close();
        }

        return code;
    }


    // Guardar (reemplazando) la lista de potenciales en una transacción.
    public void add_CustomerPotentials(List<CustomerPotential> groups)
    {
        // All rows are written in one transaction: endTransaction in finally commits only if
        // setTransactionSuccessful was reached, so an exception in the loop undoes every row.
        SQLiteDatabase db = this.helper.getWritableDatabase();
        db.beginTransaction ();
        try
        {
            // Reused for every item; the two puts overwrite the previous item's values each time.
            ContentValues values = new ContentValues();

            for(CustomerPotential usuario : groups)
            {
                values.put(CustomerPotential.COLS[1], usuario.getCodigo());
                values.put(CustomerPotential.COLS[2], usuario.getNombre());

                // INSERT OR REPLACE: a conflicting row is replaced; a failed row returns -1, which
                // is ignored and does not block the commit.
                db.replace(CustomerPotential.TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful ();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
