/*
 * Keeps a plain list of articles, each with a quantity. guardar appends one row, and
 * listTopArticles returns every row, oldest first, rebuilt with its id.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.TopArticles;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the best-selling articles shown on the dashboard.
 */
public class TopArticlesDao {

    private PersistenceHelper helper;

    public TopArticlesDao(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", TopArticles.SQL_CREATE_TABLE,
                TopArticles.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    public boolean guardar(TopArticles article) {
        ContentValues values = new ContentValues();
        values.put(TopArticles.COLS[1], article.getRefArticle());
        values.put(TopArticles.COLS[2], article.getCantidad());
        // Each call appends a new row even for a reference already stored, so saving the same list
        // twice lists it twice. Any row id from 0 up counts as success.
        return helper.getWritableDatabase().insert(TopArticles.TABLE_NAME, null, values) > -1;
    }

    //Los artículos en el orden en que llegaron
    public List<TopArticles> listTopArticles() {
        List<TopArticles> list = new ArrayList<>();
        Cursor cursor = helper.customQuery("SELECT * FROM toparticles order by _id", null);
        // No cursor yields an empty list, the same as an empty table.
        if (cursor == null) {
            return list;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            TopArticles article = new TopArticles();
            article.setId(cursor.getInt(cursor.getColumnIndex(TopArticles.COLS[0])));
            article.setRefArticle(cursor.getString(cursor.getColumnIndex(TopArticles.COLS[1])));
            // The quantity comes back as a String, whatever type it was saved with.
            article.setCantidad(cursor.getString(cursor.getColumnIndex(TopArticles.COLS[2])));
            list.add(article);
        }
        cursor.close();
        return list;
    }
}
