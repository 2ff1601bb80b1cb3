package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the zones table. Columns are read through Zone.COLS: index 0 is id, 1 code, 2
 * name and 3 city id.
 */
public class ZoneDAO {
	public PersistenceHelper helper;

    public ZoneDAO(Context ctx) {
        this.helper = PersistenceHelper.getInstance(ctx, "AllaLio", Zone.SQL_CREATE_TABLE, Zone.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes code, name and city id only; the id column is left to the database.
     */
    public void guardar(Zone zone) {
        ContentValues values = new ContentValues();
        values.put(Zone.COLS[1], zone.getCode());
        values.put(Zone.COLS[2], zone.getName());
        values.put(Zone.COLS[3], zone.getCityId());
        helper.insert(Zone.TABLE_NAME, values);
    }

    /**
     * Returns rows ordered by code ascending. Never returns null: a missing cursor or an empty
     * result gives an empty list.
     */
    public List<Zone> list() {
        List<Zone> zone = new ArrayList<>();
        String sql = "SELECT * FROM zones where 1 order by code asc";

        Cursor c= this.helper.customQuery(sql, null);
        if(c==null){
            return zone;
        }

        if(c.getCount()==0){
            c.close();
            return zone;
        }

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){

            Zone zon = new Zone();

            //column is id
            int id = c.getInt(c.getColumnIndex(Zone.COLS[0]));
           // column is code
            int code = c.getInt(c.getColumnIndex(Zone.COLS[1]));
            //column is name
            String name = c.getString(c.getColumnIndex(Zone.COLS[2]));
            //column is cityid
            int cityid=c.getInt(c.getColumnIndex(Zone.COLS[3]));

            zon.setId(id);
            zon.setCode(code);
            zon.setName(name);
            zon.setCityId(cityid);

            zone.add(zon);
        }


        c.close();
        return zone;
    }

    /**
     * Method which return an array of all zone names, ordered by code
     * @return zone names
     */
    public String[] getZoneNames() {
        String sql = "SELECT name FROM zones order by code asc";

        Cursor c = this.helper.customQuery(sql, null);
        String[] zoneName = new String[c == null ? 0 : c.getCount()];

        if(c==null){
            return zoneName;
        }

        if(c.getCount()==0){
            c.close();
            return zoneName;
        }

        // i advances once per row, and the array was sized from the row count, so each row fills
        // exactly one slot.
        int i = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
            //column is name
            String name = c.getString(c.getColumnIndex(Zone.COLS[2]));
            zoneName[i++]=name;
        }
        c.close();
        return zoneName;
    }

    /**
     * Get a code from name zone
     * @param name
     * @return zone code
     */
    public int getZoneCodeByName(String name){
        // single quotes are doubled so the name stays inside the SQL literal
        String query = Zone.COLS[2] + " = " + "'" + (name == null ? null : name.replace("'", "''")) + "'";
        Cursor c = helper.getRangeIdFromTable(Zone.TABLE_NAME, Zone.COLS, query, "1");
        // Only the first matching row is read. 0 means no match, so a zone whose code is 0 looks
        // the same as a missing one.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int codeControl = c.getInt(c.getColumnIndex(Zone.COLS[1]));
            c.close();
            return codeControl;
        }
        if (c != null) {
            c.close();
        }
        return 0;
    }

    /**
     * Get a cityid from name zone
     * @param name
     * @return city id
     */
    public int getCityIdByName(String name){
        // single quotes are doubled so the name stays inside the SQL literal
        String query = Zone.COLS[2] + " = " + "'" + (name == null ? null : name.replace("'", "''")) + "'";
        Cursor c = helper.getRangeIdFromTable(Zone.TABLE_NAME, Zone.COLS, query, "1");
        // Only the first matching row is read. 0 means no match or a stored city id of 0.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            int codeControl = c.getInt(c.getColumnIndex(Zone.COLS[3]));
            c.close();
            return codeControl;
        }
        if (c != null) {
            c.close();
        }
        return 0;
    }

    /**
     * Method which add/replace a list of zone
     * @param zones
     */
    public void add_Zones(List<Zone> zones) {
        // All rows are written in one transaction. If any replace throws, setTransactionSuccessful
        // is skipped and endTransaction rolls the whole list back.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused; every iteration overwrites the same three keys, so no
            // value carries over from an earlier zone.
            ContentValues values = new ContentValues();
            for (Zone zone : zones) {
                values.put(Zone.COLS[1], zone.getCode());
                values.put(Zone.COLS[2], zone.getName());
                values.put(Zone.COLS[3], zone.getCityId());
                db.replace(Zone.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Method which get max zone code from database
     * @return int zone code
     */
    public int getZone(){
        // Sorting by code descending with limit 1 yields the highest code, and 0 when the table is
        // empty.
        String sql = "SELECT * FROM zones order by code desc limit 1";

        Cursor c= this.helper.customQuery(sql, null);
        if(c==null){
            return 0;
        }

        if(c.getCount()==0){
            c.close();
            return 0;
        }

        int zone = 0;

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){

            //column is code
            int code = c.getInt(c.getColumnIndex(Zone.COLS[1]));
            zone = code;
        }

        c.close();
        return zone;
    }

    /**
     * Get a zone by its code in DB
     * @param ID
     * @return
     */
    public Zone getZoneByID(int ID) {
        // Filters on the code column, not on id. ID is an int, so it needs no quoting; the
        // returned zone has no id set.
        String sql = "SELECT * FROM zones where " + Zone.COLS[1] +"="+ID+ " order by code desc limit 1";

        Cursor c = this.helper.customQuery(sql, null);
        Zone zone = new Zone();

        // Returns null, not an empty Zone, when nothing matches.
        if (c == null) {
            return null;
        }

        if (c.getCount() == 0) {
            c.close();
            return null;
        }

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            //column is code
            int code = c.getInt(c.getColumnIndex(Zone.COLS[1]));

            //column is name
            String name = c.getString(c.getColumnIndex(Zone.COLS[2]));

            //column is cityid
            int cityid = c.getInt(c.getColumnIndex(Zone.COLS[3]));

            zone.setCode(code);
            zone.setName(name);
            zone.setCityId(cityid);
        }

        c.close();
        return zone;
    }
}
