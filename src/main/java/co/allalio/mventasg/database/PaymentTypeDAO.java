/*
 * Stores and reads payment-type rows, each a numeric code and a name, in the shared "AllaLio"
 * database via PersistenceHelper. Constructing the DAO makes the helper run the payment-type
 * CREATE statement. After that, guardar adds one row, add_TiposPago loads a list in a single
 * transaction, and list returns all rows sorted by name.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeDAO {
	public PersistenceHelper helper;
	
	public PaymentTypeDAO(Context ct) {
		helper = PersistenceHelper.getInstance(ct, "AllaLio",
				PaymentType.SQL_CREATE_TABLE,
				PaymentType.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
	}
	
	/**
	 * The id column is left for the database to fill; insertOrThrow in the helper makes any
	 * failure throw.
	 */
	public void guardar(PaymentType paymentType){
		ContentValues cv = new ContentValues();
		
		cv.put(PaymentType.COLS[1], paymentType.getPaymentTypeCode());
		cv.put(PaymentType.COLS[2], paymentType.getPaymentTypeName());
		
		helper.insert(PaymentType.TABLE_NAME, cv);
	}
	
	public List<PaymentType> list(){
		List<PaymentType> paymentTypeList = new ArrayList<PaymentType>();
		// Sorted alphabetically by name, whereas payment methods are sorted by code.
		String sql = "SELECT * FROM payment_type order by payment_name asc";
		
		Cursor cursor = helper.customQuery(sql, null);
		
		// A null or empty cursor gives an empty list, never null.
		if (cursor == null) {
			return paymentTypeList;
		}

		if(cursor.getCount() == 0){
			cursor.close();
			return paymentTypeList;
		}
		
		int count = cursor.getCount();
		cursor.moveToFirst();
		
		for(int i=0;i<count;i++){
			PaymentType paymentType = new PaymentType();
			
			int id =
				cursor.getInt(cursor
					.getColumnIndex(PaymentType.COLS[0]));
			
			int paymentCode =
					cursor.getInt(cursor
						.getColumnIndex(PaymentType.COLS[1]));
			
			String paymentName =
					cursor.getString(cursor
						.getColumnIndex(PaymentType.COLS[2]));  
	
			paymentType.setId(id);
			paymentType.setPaymentTypeCode(paymentCode);
			paymentType.setPaymentTypeName(paymentName);
			 
			paymentTypeList.add(paymentType);
			cursor.moveToNext();
		}
		cursor.close();
		return paymentTypeList;
	}
	
	//INSERTAR MASIVA
		public void add_TiposPago(List<PaymentType> paymentTypeList){
			SQLiteDatabase db = helper.getWritableDatabase();
			// One transaction covers the whole list: an exception inside the loop skips
			// setTransactionSuccessful, so endTransaction discards every row written so far.
			db.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				for (PaymentType pay : paymentTypeList) {
					values.put(PaymentType.COLS[1], pay.getPaymentTypeCode());
					values.put(PaymentType.COLS[2], pay.getPaymentTypeName());
					db.replace(PaymentType.TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
}
