/*
 * Reads and writes rows of the collections table through a shared PersistenceHelper, turning each
 * cursor row into a Collection and each Collection into ContentValues keyed by Collection.COLS.
 * Rows move through two flags: getConfirmed hands out the newest confirmed row with status 0, and
 * updateStatusAndGottenId flips it to status 1 with its gotten_id. The sent lists and
 * updateIsConsigned then track consignment of those rows. Photos follow a separate pass:
 * getPendingPhotos picks a sent row whose photo_local_name isn't 'done', and updateCollectionPhoto
 * sets it to 'done'. Bulk loads go through addInsert, and getData joins a collection to its
 * accountings rows through collection_details.
 */
package co.allalio.mventasg.database;

import static co.allalio.mventasg.data.Collection.COLS;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.Invoice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectionDAO {

	/**
	 * Set once by the constructor from PersistenceHelper.getInstance; every query and update here
	 * goes through it, and addInsert takes its writable database directly.
	 */
	public PersistenceHelper helper;

	public CollectionDAO(Context ctx) {
		// Opens the shared "AllaLio" database at version 2 with this table's create statement.
		// CollectionDetailDAO passes the same name and version.
		helper = PersistenceHelper.getInstance(ctx, "AllaLio", Collection.SQL_CREATE_TABLE, Collection.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
	}

	/**
	 * Returns the largest _id in collections, read by column position rather than by its alias.
	 * Returns 0 when the table is empty or no cursor comes back.
	 */
	public int lastId() {
		int lastid = 0;

		String query = "SELECT _id as lastid FROM collections order by _id desc limit 1";

		Cursor c = helper.customQuery(query, null);
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			lastid = c.getInt(0);
		}
		if (c != null) c.close();

		return lastid;
	}
	
	/**
	 * Puts every column from COLS[0] to COLS[18], including the row's own id, so the caller
	 * chooses the _id. Returns true for any id of zero or more from helper.insert and false for a
	 * negative one.
	 */
	public boolean save(Collection row) {		
		ContentValues linea = new ContentValues();
		linea.put(COLS[0], row.getId());
		linea.put(COLS[1], row.getSalesmanId());
		linea.put(COLS[2], row.getCustomerId());
		linea.put(COLS[3], row.getValue());
		linea.put(COLS[4], row.getTerm());
		linea.put(COLS[5], row.getDate());		
		// Booleans go in through ContentValues' Boolean put, which SQLite stores as 1 or 0; the
		// readers below turn them back with > 0.
		linea.put(COLS[6], row.isStatus());
		linea.put(COLS[7], row.isConfirmation());
		linea.put(COLS[8], row.getGottenId());
		linea.put(COLS[9], row.isConsigned());
		linea.put(COLS[10], row.getCheckNumber());
		linea.put(COLS[11], row.getBankName());
		linea.put(COLS[12], row.getBankNumber());
		linea.put(COLS[13], row.getConsignmentNum());
		linea.put(COLS[14], row.getRecaudoObservation());
		linea.put(COLS[15], row.getPhotoName());
		linea.put(COLS[16], row.getPhotoLocalName());
		linea.put(COLS[17], row.getCollection_type());
		linea.put(COLS[18], row.getConsignment_date());

		long newid = helper.insert(Collection.TABLE_NAME, linea);
		if (newid > -1) return true;
		return false;
	}

	/**
	 * Returns the newest row (highest _id) with confirmation 1 and status 0, or null when there is
	 * none. The order and limit travel inside the selection text handed to queryByColumn.
	 */
	public Collection getConfirmed() {
		Collection cln = new Collection();

		String query = COLS[7] + " = 1 and status = 0 order by _id DESC limit 1";
				
		Cursor cur = helper.queryByColumn(true, Collection.TABLE_NAME, COLS, query);
		
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) cur.close();
			return null;
		}
		
		cur.moveToFirst();

		// Fills columns 0 to 15, 17 and 18. The photo local name (COLS[16]) is not read, so that
		// field keeps the Collection default.
		cln.setId(cur.getInt(cur.getColumnIndex(COLS[0])));
		cln.setSalesmanId(cur.getString(cur.getColumnIndex(COLS[1])));
		cln.setCustomerId(cur.getString(cur.getColumnIndex(COLS[2])));
		cln.setValue(cur.getDouble(cur.getColumnIndex(COLS[3])));
		cln.setTerm(cur.getString(cur.getColumnIndex(COLS[4])));
		cln.setDate(cur.getString(cur.getColumnIndex(COLS[5])));		
		cln.setStatus(cur.getInt(cur.getColumnIndex(COLS[6])) > 0);
		cln.setConfirmation(cur.getInt(cur.getColumnIndex(COLS[7])) > 0);
		cln.setGottenId(cur.getString(cur.getColumnIndex(COLS[8])));
		cln.setConsigned(cur.getInt(cur.getColumnIndex(COLS[9])) > 0);
		cln.setCheckNumber(cur.getString(cur.getColumnIndex(COLS[10])));
		cln.setBankName(cur.getString(cur.getColumnIndex(COLS[11])));
		cln.setBankNumber(cur.getString(cur.getColumnIndex(COLS[12])));
		cln.setConsignmentNum(cur.getString(cur.getColumnIndex(COLS[13])));
		cln.setRecaudoObservation(cur.getString(cur.getColumnIndex(COLS[14])));
		cln.setPhotoName(cur.getString(cur.getColumnIndex(COLS[15])));
		cln.setCollection_type(cur.getString(cur.getColumnIndex(COLS[17])));
		cln.setConsignment_date(cur.getString(cur.getColumnIndex(COLS[18])));

		cur.close();

		return cln;
	}

	/**
	 * Marks a row sent by storing gotten_id and setting status to 1, but only while status is
	 * still 0. A second call for the same id therefore changes nothing, and the first gotten_id
	 * stays. Once this runs, getConfirmed no longer returns that row.
	 */
	public boolean updateStatusAndGottenId(int collectionId, String gotten_id) {
		ContentValues values = new ContentValues();
		values.put(Collection.COLS[8], gotten_id);
		values.put(Collection.COLS[6], true);
		return helper.updateColumn(Collection.TABLE_NAME, values, "status = '0' and _id=" + collectionId);
	}
	
	/**
	 * Returns every row dated from the start of the day two days back, with only columns 0 to 13
	 * filled. Returns an empty list when nothing matches or no cursor comes back.
	 */
	public List<Collection> list() {
		//Ultimos 2 dias
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_WEEK, -2);
		Date currentDate = c.getTime();

		// The cutoff is a yyyy-MM-dd string that SQLite's Datetime turns into midnight of that
		// day. A call at any time on day D gives 'D-2 00:00:00', and each row's date is compared
		// against it with >=.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
		Log.i("prueba",date);
		String where = "SELECT * FROM collections";
		where += " WHERE  "+COLS[5]+" >= Datetime('"+ date +"')";

		
		List<Collection> list = new ArrayList<Collection>();		
		
		Cursor cur = helper.customQuery(where, null);
		
		if (cur == null) return list;
		if(cur.getCount() <= 0){
			cur.close();
			return list;
		}
		
		int totalRows = cur.getCount();
		
		cur.moveToFirst();
		
		// Walks exactly getCount rows from the first, advancing once per pass.
		for (int i = 0; i < totalRows; i++) {
			Collection cln = new Collection();
			cln.setId(cur.getInt(cur.getColumnIndex(COLS[0])));
			cln.setSalesmanId(cur.getString(cur.getColumnIndex(COLS[1])));
			cln.setCustomerId(cur.getString(cur.getColumnIndex(COLS[2])));
			cln.setValue(cur.getDouble(cur.getColumnIndex(COLS[3])));
			cln.setTerm(cur.getString(cur.getColumnIndex(COLS[4])));
			cln.setDate(cur.getString(cur.getColumnIndex(COLS[5])));		
			cln.setStatus(cur.getInt(cur.getColumnIndex(COLS[6])) > 0);
			cln.setConfirmation(cur.getInt(cur.getColumnIndex(COLS[7])) > 0);
			cln.setGottenId(cur.getString(cur.getColumnIndex(COLS[8])));
			cln.setConsigned(cur.getInt(cur.getColumnIndex(COLS[9])) > 0);
			cln.setCheckNumber(cur.getString(cur.getColumnIndex(COLS[10])));
			cln.setBankName(cur.getString(cur.getColumnIndex(COLS[11])));
			cln.setBankNumber(cur.getString(cur.getColumnIndex(COLS[12])));
			cln.setConsignmentNum(cur.getString(cur.getColumnIndex(COLS[13])));
			list.add(cln);
			cur.moveToNext();
		}
		cur.close();
		
		return list;
	}
	
	
	/**
	 * Same cutoff and field mapping as list, narrowed to sent rows (status 1) that are not yet
	 * consigned and whose term is neither 3 nor 4.
	 */
	public List<Collection> listSentNotConsigned() {
		//Ultimos 2 dias
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_WEEK, -2);
		Date currentDate = c.getTime();

		String date = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
		Log.i("prueba",date);

		String where = "SELECT * FROM collections";
		where += " where status = 1 and is_consigned = 0 and term <> 4 and term <> 3";
		where += " and "+COLS[5]+" >= Datetime('"+ date +"')";
		
		List<Collection> list = new ArrayList<Collection>();		
		
		Cursor cur = helper.customQuery(where, null);
		
		if (cur == null) return list;
		if(cur.getCount() <= 0){
			cur.close();
			return list;
		}
		
		int totalRows = cur.getCount();
		
		cur.moveToFirst();
		
		for (int i = 0; i < totalRows; i++) {
			Collection cln = new Collection();
			cln.setId(cur.getInt(cur.getColumnIndex(COLS[0])));
			cln.setSalesmanId(cur.getString(cur.getColumnIndex(COLS[1])));
			cln.setCustomerId(cur.getString(cur.getColumnIndex(COLS[2])));
			cln.setValue(cur.getDouble(cur.getColumnIndex(COLS[3])));
			cln.setTerm(cur.getString(cur.getColumnIndex(COLS[4])));
			cln.setDate(cur.getString(cur.getColumnIndex(COLS[5])));		
			cln.setStatus(cur.getInt(cur.getColumnIndex(COLS[6])) > 0);
			cln.setConfirmation(cur.getInt(cur.getColumnIndex(COLS[7])) > 0);
			cln.setGottenId(cur.getString(cur.getColumnIndex(COLS[8])));
			cln.setConsigned(cur.getInt(cur.getColumnIndex(COLS[9])) > 0);
			cln.setCheckNumber(cur.getString(cur.getColumnIndex(COLS[10])));
			cln.setBankName(cur.getString(cur.getColumnIndex(COLS[11])));
			cln.setBankNumber(cur.getString(cur.getColumnIndex(COLS[12])));
			cln.setConsignmentNum(cur.getString(cur.getColumnIndex(COLS[13])));
			list.add(cln);
			cur.moveToNext();
		}
		cur.close();
		
		return list;
	}
	
	/**
	 * Same cutoff as list, narrowed to sent, unconsigned rows with term 1 or 2. Unlike the other
	 * lists, it also fills the observation (COLS[14]).
	 */
	public List<Collection> listCheckSentNotConsigned() {
		//Ultimos 2 dias
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_WEEK, -2);
		Date currentDate = c.getTime();

		String date = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
		Log.i("prueba",date);

		String where = "SELECT * FROM collections";
		where += " where status = 1 and is_consigned = 0 and term in(1,2)";
		where += " and "+COLS[5]+" >= Datetime('"+ date +"')";
		
		List<Collection> list = new ArrayList<Collection>();		
		
		Cursor cur = helper.customQuery(where, null);
		
		if (cur == null) return list;
		if(cur.getCount() <= 0){
			cur.close();
			return list;
		}
		
		int totalRows = cur.getCount();
		
		cur.moveToFirst();
		
		for (int i = 0; i < totalRows; i++) {
			Collection cln = new Collection();
			cln.setId(cur.getInt(cur.getColumnIndex(COLS[0])));
			cln.setSalesmanId(cur.getString(cur.getColumnIndex(COLS[1])));
			cln.setCustomerId(cur.getString(cur.getColumnIndex(COLS[2])));
			cln.setValue(cur.getDouble(cur.getColumnIndex(COLS[3])));
			cln.setTerm(cur.getString(cur.getColumnIndex(COLS[4])));
			cln.setDate(cur.getString(cur.getColumnIndex(COLS[5])));		
			cln.setStatus(cur.getInt(cur.getColumnIndex(COLS[6])) > 0);
			cln.setConfirmation(cur.getInt(cur.getColumnIndex(COLS[7])) > 0);
			cln.setGottenId(cur.getString(cur.getColumnIndex(COLS[8])));
			cln.setConsigned(cur.getInt(cur.getColumnIndex(COLS[9])) > 0);
			cln.setCheckNumber(cur.getString(cur.getColumnIndex(COLS[10])));
			cln.setBankName(cur.getString(cur.getColumnIndex(COLS[11])));
			cln.setBankNumber(cur.getString(cur.getColumnIndex(COLS[12])));
			cln.setConsignmentNum(cur.getString(cur.getColumnIndex(COLS[13])));
			cln.setRecaudoObservation(cur.getString(cur.getColumnIndex(COLS[14])));
			list.add(cln);
			cur.moveToNext();
		}
		cur.close();
		
		return list;
	}
	
	/**
	 * Sets the consigned flag on every row sharing this gotten_id, whatever its status. The id is
	 * quoted with sqlEscapeString, and a null gotten_id becomes the text 'null', which matches
	 * only rows holding that text.
	 */
	public boolean updateIsConsigned(String gotten_id, boolean is_consigned) {
		ContentValues values = new ContentValues();
		values.put(Collection.COLS[9], is_consigned);
		return helper.updateColumn(Collection.TABLE_NAME, values, "gotten_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(gotten_id)));
	}
	
	/**
	 * Returns the newest sent row whose photo_local_name differs from 'done', or null. A row whose
	 * photo_local_name is NULL is not matched, since SQL's <> yields NULL there. Fills columns 0
	 * to 16 but not the type or the consignment date.
	 */
	public Collection getPendingPhotos() {
		Collection cln = new Collection();

		String query = "photo_local_name <> 'done' and status = 1 order by _id DESC limit 1";
		
		Log.d("CollectionDAO","query: "+ query);
				
		Cursor cur = helper.queryByColumn(true, Collection.TABLE_NAME, COLS, query);
		
		if (cur == null) {
			return null;
		}
		
		if (cur.getCount() == 0) {
			cur.close();
			return null;
		}
		
		cur.moveToFirst();

		cln.setId(cur.getInt(cur.getColumnIndex(COLS[0])));
		cln.setSalesmanId(cur.getString(cur.getColumnIndex(COLS[1])));
		cln.setCustomerId(cur.getString(cur.getColumnIndex(COLS[2])));
		cln.setValue(cur.getDouble(cur.getColumnIndex(COLS[3])));
		cln.setTerm(cur.getString(cur.getColumnIndex(COLS[4])));
		cln.setDate(cur.getString(cur.getColumnIndex(COLS[5])));		
		cln.setStatus(cur.getInt(cur.getColumnIndex(COLS[6])) > 0);
		cln.setConfirmation(cur.getInt(cur.getColumnIndex(COLS[7])) > 0);
		cln.setGottenId(cur.getString(cur.getColumnIndex(COLS[8])));
		cln.setConsigned(cur.getInt(cur.getColumnIndex(COLS[9])) > 0);
		cln.setCheckNumber(cur.getString(cur.getColumnIndex(COLS[10])));
		cln.setBankName(cur.getString(cur.getColumnIndex(COLS[11])));
		cln.setBankNumber(cur.getString(cur.getColumnIndex(COLS[12])));
		cln.setConsignmentNum(cur.getString(cur.getColumnIndex(COLS[13])));
		cln.setRecaudoObservation(cur.getString(cur.getColumnIndex(COLS[14])));
		cln.setPhotoName(cur.getString(cur.getColumnIndex(COLS[15])));
		cln.setPhotoLocalName(cur.getString(cur.getColumnIndex(COLS[16])));

		cur.close();

		return cln;
	}
	
	/**
	 * Sets photo_local_name to 'done' on the row with this _id, which takes it out of
	 * getPendingPhotos' selection.
	 */
	public boolean updateCollectionPhoto(int collectionId) {
		ContentValues values = new ContentValues();
		values.put(Collection.COLS[16], "done");
		return helper.updateColumn(Collection.TABLE_NAME, values, "_id =" + collectionId);
	}
	
	/**
	 * Repoints every collection whose customer column equals temp_id to the numeric customer id.
	 * For example, called with (345, "abc"), rows holding customer 'abc' get 345.
	 */
	public boolean updateCustomerTempId(long id,String temp_id) {
		ContentValues cv = new ContentValues();
		cv.put(Collection.COLS[2], id);

		return helper.updateColumn(Collection.TABLE_NAME, cv, Collection.COLS[2] + "= " + DatabaseUtils.sqlEscapeString(String.valueOf(temp_id)));
	}

	/**
	 * Writes the whole list in one transaction. An exception rolls back every row, while a row
	 * that insert rejects without throwing is skipped and the rest still commit.
	 */
	public void addInsert(List<Collection> list){
		SQLiteDatabase conn = helper.getWritableDatabase();
		conn.beginTransaction();
		try {
			// One ContentValues is reused for every row. This works because each pass puts the
			// same keys and so overwrites all of the previous row's values; a key put only for
			// some rows would carry over into the following ones.
			ContentValues values = new ContentValues();

			for(Collection row : list){
				values.put(COLS[0], row.getId());
				values.put(COLS[1], row.getSalesmanId());
				values.put(COLS[2], row.getCustomerId());
				values.put(COLS[3], row.getValue());
				values.put(COLS[4], row.getTerm());
				values.put(COLS[5], row.getDate());
				values.put(COLS[6], row.isStatus());
				values.put(COLS[7], row.isConfirmation());
				values.put(COLS[8], row.getGottenId());
				values.put(COLS[9], row.isConsigned());
				values.put(COLS[10], row.getCheckNumber());
				values.put(COLS[11], row.getBankName());
				values.put(COLS[12], row.getBankNumber());
				values.put(COLS[13], row.getConsignmentNum());
				values.put(COLS[14], row.getRecaudoObservation());
				values.put(COLS[17], row.getCollection_type());

				// A row already stored under this id is updated, so COLS 15, 16 and 18, which are
				// not set here, keep its photo names and consignment date. Any other row is inserted.
				if (conn.update(Collection.TABLE_NAME, values, COLS[0] + " = ?", new String[]{String.valueOf(row.getId())}) == 0)
					conn.insert(Collection.TABLE_NAME, null, values);
			}

			// Without this mark, endTransaction rolls every row back even when the loop finished.
			conn.setTransactionSuccessful();
		}
		finally{
			conn.endTransaction();
		}
	}

	/**
	 * Returns the accountings rows linked to this collection: each collection_details row with
	 * this collection_id yields the accountings rows whose doc_mv_id equals its invoice_id.
	 * Returns an empty list when none match.
	 */
	public ArrayList<Invoice> getData(Collection collection) {
		Invoice invoice;
		ArrayList<Invoice> listTable = new ArrayList<Invoice>();

		// Selecting only a.* keeps the result's columns those of accountings, so name lookups by
		// Invoice.COLS can't land on a same-named column of collection_details or collections.
		String sql = "SELECT a.* FROM accountings a,collection_details b,collections c ";
		sql += " WHERE a.doc_mv_id = b.invoice_id and  c._id = b.collection_id ";
		sql += " and b.collection_id = '"+collection.getId()+"'";

		Cursor c = helper.customQuery(sql, null);
		if (c != null && c.getCount() != 0) {
			int totalRows = c.getCount();
			Log.w("listTable", String.valueOf(totalRows));

			c.moveToFirst();

			c.moveToFirst();
			for (int i = 0; i < totalRows; i++) {
				invoice = new Invoice();

				// Reads Invoice.COLS 0, 1, 2, 4 to 10, 15 and 16; the other fields keep the
				// Invoice defaults.
				int id = c.getInt(c.getColumnIndex(Invoice.COLS[0]));
				invoice.setId(id);

				String documentType = c.getString(c.getColumnIndex(Invoice.COLS[1]));
				invoice.setDocumentType(documentType);

				String documentId = c.getString(c.getColumnIndex(Invoice.COLS[2]));
				invoice.setDocumentId(documentId);

				double value = c.getDouble(c.getColumnIndex(Invoice.COLS[4]));
				invoice.setValue(value);

				double balance = c.getDouble(c.getColumnIndex(Invoice.COLS[5]));
				invoice.setBalance(balance);

				String expirationDate = c.getString(c.getColumnIndex(Invoice.COLS[6]));
				invoice.setExpirationDate(expirationDate);

				long documentMvId = c.getLong(c.getColumnIndex(Invoice.COLS[7]));
				invoice.setDocumentMvId(documentMvId);

				String created = c.getString(c.getColumnIndex(Invoice.COLS[9]));
				invoice.setCreated(created);

				String modified = c.getString(c.getColumnIndex(Invoice.COLS[10]));
				invoice.setModified(modified);

				int dayLimit = c.getInt(c.getColumnIndex(Invoice.COLS[15]));
				invoice.setDayLimit(dayLimit);

				String docEntry = c.getString(c.getColumnIndex(Invoice.COLS[16]));
				invoice.setDocEntry(docEntry);

				String generation_date = c.getString(c.getColumnIndex(Invoice.COLS[8]));
				invoice.setGenerationDate(generation_date);


				listTable.add(invoice);

				Log.e("INFO",String.valueOf(invoice.getGenerationDate()));

				c.moveToNext();
			}
		}
		if (c != null) c.close();
		return listTable;
	}


	/****
	 * @description sets isConsigned of the collection with the given id
	 * @param collection_id
	 * @param is_consigned
	 */

	public boolean updateIsConsignedColletion(Integer collection_id, boolean is_consigned) {
		// Sets the consigned flag by _id, unlike updateIsConsigned, which matches by gotten_id and
		// can reach several rows.
		ContentValues values = new ContentValues();
		values.put(Collection.COLS[9], is_consigned);
		return helper.updateColumn(Collection.TABLE_NAME, values, "_id = '" + collection_id + "'");
	}


}
