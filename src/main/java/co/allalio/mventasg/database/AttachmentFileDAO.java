/*
 * Saves lists of attachment records into the attachments table and reads back those of one owner,
 * sorted by name. Both go through the shared PersistenceHelper, and the write side uses replace
 * inside a single transaction.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.AttachmentFile;

import java.util.ArrayList;
import java.util.List;

public class AttachmentFileDAO {

    /**
     * Public, so code outside the DAO can reach the same helper instance.
     */
    public PersistenceHelper helper;

    public AttachmentFileDAO (Context context){
        this.helper = PersistenceHelper.getInstance(context, "AllaLio"
                , AttachmentFile.SQL_CREATE_TABLE
                , AttachmentFile.TABLE_NAME
                , AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes the whole list in one transaction. If any replace throws, setTransactionSuccessful is
     * never reached, and endTransaction discards every row of the call.
     */
    public void add_attachmentFile(List<AttachmentFile> list){

        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try{

            // One ContentValues is reused; each pass overwrites the same six columns, so no value
            // leaks between items.
            ContentValues values = new ContentValues();

            for(AttachmentFile attachmentFile : list){
                // COLS[0] is not written here; list reads it back as the local id, separate from
                // the mysqlId kept in COLS[1].
                values.put(AttachmentFile.COLS[1], attachmentFile.getMysqlId());
                values.put(AttachmentFile.COLS[2], attachmentFile.getName());
                values.put(AttachmentFile.COLS[3], attachmentFile.getUrl());
                values.put(AttachmentFile.COLS[4], attachmentFile.getOwner());
                values.put(AttachmentFile.COLS[5], attachmentFile.getType());
                values.put(AttachmentFile.COLS[6], attachmentFile.getDate());

                // replace overwrites a row that conflicts on a unique key instead of failing the
                // whole batch.
                db.replace(AttachmentFile.TABLE_NAME, null, values);
            }

            db.setTransactionSuccessful();

        }finally {
            db.endTransaction();
        }

    }

    //Obtener la lista de attachmentFile de un owner, ordenada por nombre.
    public List<AttachmentFile> list(String owner){

        // The ordering is appended to the where text. Single quotes in owner are doubled, so a'b
        // becomes a''b, and a null owner becomes the text "null".
        String where = "owner = '" + String.valueOf(owner).replace("'", "''") + "' order by name asc";
        String query ="SELECT * FROM attachments where "  +  where;

        List<AttachmentFile> lista = new ArrayList<>();

        Cursor cursor = helper.customQuery(query, null);
        if(cursor != null){

            if(cursor.getCount() != 0){
                int cantElementosQuery = cursor.getCount();
                cursor.moveToFirst();

                for (int i = 0; i < cantElementosQuery; i++) {

                    AttachmentFile attachmentFile = new AttachmentFile();

                    // COLS[0] and COLS[1] are different columns: the first becomes id and the
                    // second becomes mysqlId.
                    int _id = cursor.getInt(cursor.getColumnIndex(AttachmentFile.COLS[0]));
                    int id = cursor.getInt(cursor.getColumnIndex(AttachmentFile.COLS[1]));
                    String name = cursor.getString(cursor.getColumnIndex(AttachmentFile.COLS[2]));
                    String url = cursor.getString(cursor.getColumnIndex(AttachmentFile.COLS[3]));
                    String owner_ = cursor.getString(cursor.getColumnIndex(AttachmentFile.COLS[4]));
                    String type = cursor.getString(cursor.getColumnIndex(AttachmentFile.COLS[5]));
                    String date = cursor.getString(cursor.getColumnIndex(AttachmentFile.COLS[6]));

                    attachmentFile.setId(_id);
                    attachmentFile.setMysqlId(id);
                    attachmentFile.setName(name);
                    attachmentFile.setOwner(owner_);
                    attachmentFile.setUrl(url);
                    attachmentFile.setType(type);
                    attachmentFile.setDate(date);

                    lista.add(attachmentFile);

                    cursor.moveToNext();
                }
            }
            cursor.close();

        }

        // The list is empty, never null, when the cursor is null or the owner has no rows.
        return lista;
    }

}
