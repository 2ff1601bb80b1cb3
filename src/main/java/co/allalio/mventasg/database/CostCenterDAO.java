/*
 * Saves a downloaded list of cost centers into the cost center table in one transaction, writing
 * each one's id, name and user id.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CostCenter;

import java.util.List;

/**
 * Stores the user's cost centers.
 */
public class CostCenterDAO {

    private PersistenceHelper helper;

    public CostCenterDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", CostCenter.SQL_CREATE_TABLE,
                CostCenter.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes all cost centers in one transaction; a cost center already stored is replaced.
     */
    public void add_CostCenter(List<CostCenter> costCenters) {
        // Every row uses this one handle, so all the writes fall inside the transaction opened
        // next.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CostCenter costCenter : costCenters) {
                ContentValues values = new ContentValues();
                values.put(CostCenter.COLS[1], costCenter.getCostCenterId());
                values.put(CostCenter.COLS[2], costCenter.getCostCenterName());
                values.put(CostCenter.COLS[3], costCenter.getUserId());
                db.replace(CostCenter.TABLE_NAME, null, values);
            }
            // Without this call endTransaction rolls every replace back, so an exception thrown
            // partway through the list leaves the table as it was.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
