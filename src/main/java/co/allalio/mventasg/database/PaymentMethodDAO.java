/*
 * Stores and reads payment-method rows, each a code and a name, in the shared "AllaLio" SQLite
 * database through PersistenceHelper. Building the DAO gives the table's CREATE statement to the
 * process-wide helper, which runs it on the open database before any method here uses the helper.
 * Single rows go in with guardar and whole lists with add_FormasPago inside one transaction. list
 * returns every row sorted by code, and getPaymentMethod looks one row up by code.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodDAO {
	/**
	 * The same process-wide instance that every other DAO receives from getInstance, so all of
	 * them read and write one open database.
	 */
	public PersistenceHelper helper;
	
	public PaymentMethodDAO(Context ct) {
		helper = PersistenceHelper.getInstance(ct, "AllaLio", PaymentMethod.SQL_CREATE_TABLE,
				PaymentMethod.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
	}
	
	/**
	 * Column 0, the id, is left out so the database assigns it; helper.insert uses insertOrThrow,
	 * so a failed insert throws instead of returning quietly.
	 */
	public void guardar(PaymentMethod paymentMethod){
		ContentValues cv = new ContentValues();
		
		cv.put(PaymentMethod.COLS[1], paymentMethod.getCodigo());
		cv.put(PaymentMethod.COLS[2], paymentMethod.getNombre());
		
		helper.insert(PaymentMethod.TABLE_NAME, cv);
	}
	
	public List<PaymentMethod> list(){
		List<PaymentMethod> paymentMethodsList = new ArrayList<PaymentMethod>();
		// Sorted by the code column, so the list follows cod_novedad order rather than insertion
		// order.
		String sql = "SELECT * FROM payment_methods order by cod_novedad asc";
		
		Cursor cursor = helper.customQuery(sql, null);
		
		// A null cursor and an empty one both yield an empty list, never null.
		if (cursor == null) {
			return paymentMethodsList;
		}

		if(cursor.getCount() == 0){
			cursor.close();
			return paymentMethodsList;
		}
		
		int count = cursor.getCount();
		cursor.moveToFirst();
		
		// Walks exactly getCount rows starting from the first, advancing the cursor once per pass.
		for(int i=0;i<count;i++){
			PaymentMethod paymentMethod = new PaymentMethod();
			
			int id =
				cursor.getInt(cursor
					.getColumnIndex(PaymentMethod.COLS[0]));
			
			int codigo =
					cursor.getInt(cursor
						.getColumnIndex(PaymentMethod.COLS[1]));
			
			String nombre =
					cursor.getString(cursor
						.getColumnIndex(PaymentMethod.COLS[2]));  
	
			paymentMethod.setId(id);
			paymentMethod.setCodigo(codigo);
			paymentMethod.setNombre(nombre);
			 
			paymentMethodsList.add(paymentMethod);
			cursor.moveToNext();
		}
		cursor.close();
		return paymentMethodsList;
	}
	
	//INSERTAR MASIVA
		public void add_FormasPago(List<PaymentMethod> paymentMethodList){
			SQLiteDatabase db = helper.getWritableDatabase();
			// All rows commit together: an exception anywhere in the loop skips
			// setTransactionSuccessful, so endTransaction rolls the whole batch back.
			db.beginTransaction();
			try {
				// One ContentValues is reused; each pass overwrites both keys, so no value carries
				// over from the previous item.
				ContentValues values = new ContentValues();
				for (PaymentMethod pay : paymentMethodList) {
					values.put(PaymentMethod.COLS[1], pay.getCodigo());
					values.put(PaymentMethod.COLS[2], pay.getNombre());
					// replace inserts the row, or, when it clashes with a unique constraint,
					// deletes the clashing row and inserts this one.
					db.replace(PaymentMethod.TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} 
	    
	    //RECUPERAR FORMA DE PAGO POR CODIGO DE NOVEDAD
	    public PaymentMethod getPaymentMethod(String id){
	    	// id is placed straight into the SQL text, so a caller passing "12" produces WHERE
	    	// cod_novedad=12.
	    	String sql = "SELECT * FROM payment_methods WHERE cod_novedad=" + id;
	    	
	    	PaymentMethod paymentMethod = new PaymentMethod();
			Cursor cursor = helper.customQuery(sql, null);
			
			// With no match the caller gets a blank PaymentMethod, not null; when several rows
			// match, only the first is read.
			if (cursor == null) {return paymentMethod;}
	
			if(cursor.getCount() == 0){
				cursor.close();
				return paymentMethod;
			}
			
			cursor.moveToFirst();
			
			int idPayment =
				cursor.getInt(cursor
					.getColumnIndex(PaymentMethod.COLS[0]));
			
			int codigo =
					cursor.getInt(cursor
						.getColumnIndex(PaymentMethod.COLS[1]));
			
			String nombre =
					cursor.getString(cursor
						.getColumnIndex(PaymentMethod.COLS[2]));
			
			paymentMethod.setId(idPayment);
			paymentMethod.setCodigo(codigo);
			paymentMethod.setNombre(nombre);
			cursor.close();
			
			return paymentMethod;
	    }	

}
