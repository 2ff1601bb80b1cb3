/*
 * Writes and reads collection_details rows, each linking a collection_id to an invoice_id with a
 * value and a status, in the same shared database that CollectionDAO opens. save inserts one row,
 * addInsert writes a list in one transaction, and listByCollectionid returns one collection's rows
 * in _id order.
 */
package co.allalio.mventasg.database;

import static co.allalio.mventasg.data.CollectionDetail.COLS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CollectionDetail;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailDAO {

	public PersistenceHelper helper;

	public CollectionDetailDAO(Context ctx) {
		helper = PersistenceHelper.getInstance(ctx, "AllaLio", CollectionDetail.SQL_CREATE_TABLE, CollectionDetail.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
	}
	
	/**
	 * No _id is put, so the database assigns it. Returns true only for an id above 0, so an id of
	 * 0 counts as failure here, unlike CollectionDAO.save.
	 */
	public boolean save(CollectionDetail row) {		
		ContentValues linea = new ContentValues();

		linea.put(COLS[1], row.getColllectionId());
		linea.put(COLS[2], row.getInvoiceId());
		linea.put(COLS[3], row.getValue());
		linea.put(COLS[4], row.getStatus());
		
		long newid = helper.insert(CollectionDetail.TABLE_NAME, linea);
		if (newid > 0) return true;
		return false;
	}

	/**
	 * Writes every row in one transaction that commits only if the loop ends without an exception.
	 * replace inserts each row, first deleting any row it would clash with on a unique constraint.
	 * The single ContentValues is safe to reuse because all four keys are put on each pass.
	 */
	public void addInsert(List<CollectionDetail> list){
		SQLiteDatabase conn = helper.getWritableDatabase();
		conn.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			for(CollectionDetail row : list){
				values.put(COLS[1], row.getColllectionId());
				values.put(COLS[2], row.getInvoiceId());
				values.put(COLS[3], row.getValue());
				values.put(COLS[4], row.getStatus());
				conn.replace(CollectionDetail.TABLE_NAME, null, values);
			}

			conn.setTransactionSuccessful();
		}
		finally{
			conn.endTransaction();
		}
	}
	
	/**
	 * Returns one collection's rows in ascending _id order, or an empty list when none match or no
	 * cursor comes back.
	 */
	public List<CollectionDetail> listByCollectionid(int collection_id) {
		String where = "SELECT * FROM collection_details";
		where += " where collection_id = "+ collection_id +" order by _id asc";

		List<CollectionDetail> list = new ArrayList<CollectionDetail>();

		Cursor cur = helper.customQuery(where, null);
		
		if (cur == null) return list;
		if (cur.getCount() == 0) {
			cur.close();
			return list;
		}
		
		int totalRows = cur.getCount();
		
		cur.moveToFirst();
		
		for (int i = 0; i < totalRows; i++) {
			CollectionDetail row = new CollectionDetail();
			int id = cur.getInt(cur.getColumnIndex(COLS[0]));
			row.setId(id);
			int collectionId = cur.getInt(cur.getColumnIndex(COLS[1]));
			row.setColllectionId(collectionId);
			long invoiceId = cur.getLong(cur.getColumnIndex(COLS[2]));
			row.setInvoiceId(invoiceId);
			double value = cur.getDouble(cur.getColumnIndex(COLS[3]));
			row.setValue(value);
			String status = cur.getString(cur.getColumnIndex(COLS[4]));
			row.setStatus(status);
			list.add(row);
			cur.moveToNext();
		}
		cur.close();
		
		return list;
	}
}
