package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.ConsignmentDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the collections that make up each consignment.
 */
public class ConsignmentDetailDAO {

    private PersistenceHelper helper;

    public ConsignmentDetailDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", ConsignmentDetail.SQL_CREATE_TABLE,
                ConsignmentDetail.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * The row id is left to the database. A collection already in the consignment fails the
     * UNIQUE constraint and gives false.
     */
    public boolean save(ConsignmentDetail detail) {
        ContentValues values = new ContentValues();
        values.put(ConsignmentDetail.COLS[1], detail.getConsignmentId());
        values.put(ConsignmentDetail.COLS[2], detail.getCollectionId());
        values.put(ConsignmentDetail.COLS[3], detail.getValue());
        return helper.getWritableDatabase().insert(ConsignmentDetail.TABLE_NAME, null, values) > -1;
    }

    /**
     * The details of one consignment, empty when it has none; null only when the query fails.
     */
    public List<ConsignmentDetail> listByConsignmentId(int consignmentId) {
        Cursor cursor = helper.customQuery("SELECT * FROM consignment_details where consignment_id = ? order by _id",
                new String[]{String.valueOf(consignmentId)});
        if (cursor == null) {
            return null;
        }
        List<ConsignmentDetail> list = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ConsignmentDetail detail = new ConsignmentDetail();
            detail.setId(cursor.getInt(cursor.getColumnIndex(ConsignmentDetail.COLS[0])));
            detail.setConsignmentId(cursor.getInt(cursor.getColumnIndex(ConsignmentDetail.COLS[1])));
            detail.setCollectionId(cursor.getString(cursor.getColumnIndex(ConsignmentDetail.COLS[2])));
            detail.setValue(cursor.getDouble(cursor.getColumnIndex(ConsignmentDetail.COLS[3])));
            list.add(detail);
        }
        cursor.close();
        return list;
    }
}
