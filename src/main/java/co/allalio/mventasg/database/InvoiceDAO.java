/*
 * Stores and reads rows of the SQLite table accountings, turning each cursor row into an Invoice
 * by looking up the column names kept in Invoice.COLS. Parameterised reads go through rawQuery,
 * which binds ? arguments in order; other reads go through helper.customQuery with SQL built by
 * string concatenation. Every list method follows the same pattern: return an empty list on a null
 * or empty cursor, otherwise walk exactly getCount() rows and close the cursor. listDocEntry and
 * listDocEntryByCustomer both hand their grouped cursor to getRange, which fills a fixed table of
 * five labelled balance buckets. Writes cover single inserts, a transactional bulk replace and
 * updates keyed by doc_mv_id or customer id.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Invoice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceDAO {
    /**
     * Shared by every method here; all reads, writes and transactions in this class go through
     * this one helper.
     */
    public PersistenceHelper helper;
    /**
     * Filled only by listWithBalanceFilter and kept between calls, so each value outlives the call
     * that set it.
     */
    private String docType, rangeDate;

    public InvoiceDAO(Context context) {
        // Gets the helper from PersistenceHelper.getInstance, passing the database name, this
        // table's create statement and the schema version.
        helper = PersistenceHelper.getInstance(context, "AllaLio", Invoice.SQL_CREATE_TABLE, Invoice.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Guardar cartera en la base de datos
     */
    public boolean guardar (Invoice invoice) {
        // Writes only COLS[1] to COLS[10]; COLS[0] is not supplied here, and COLS[11] to COLS[16]
        // are left to whatever the table gives them.
        ContentValues values = new ContentValues();

        values.put(Invoice.COLS[1], invoice.getDocumentType());
        values.put(Invoice.COLS[2], invoice.getDocumentId());
        values.put(Invoice.COLS[3], invoice.getCustomerId());
        values.put(Invoice.COLS[4], invoice.getValue());
        values.put(Invoice.COLS[5], invoice.getBalance());
        values.put(Invoice.COLS[6], invoice.getExpirationDate());
        values.put(Invoice.COLS[7], invoice.getDocumentMvId());
        values.put(Invoice.COLS[8], invoice.getGenerationDate());
        values.put(Invoice.COLS[9], invoice.getCreated());
        values.put(Invoice.COLS[10], invoice.getModified());

        long code = helper.insert(Invoice.TABLE_NAME, values);

        // Any row id above -1 counts as success, so the method returns false only when the helper
        // reports -1.
        return code > -1;
    }

    /**
     * Lista las carteras de un cliente con balance  > 0 cuyo doc_id contiene el texto buscado
     */
    public List<Invoice> listAllWithBalance(String balanceing, String idCustomer) {
        // El texto buscado y el cliente se pasan como parámetros de la consulta
        String search = String.valueOf(balanceing);
        String sql = "SELECT * FROM accountings where doc_id like ? and balance > 0 and customer_id = ?"
                + " order by expiration_date asc, balance desc";

        List<Invoice> invoices = new ArrayList<>();

        // Wrapping the term in % turns LIKE into a substring match; for example the term 12
        // matches a doc_id of FAC-0012. A % or _ typed by the user also acts as a wildcard.
        Cursor cur = rawQuery(sql, "%" + search + "%", String.valueOf(idCustomer));

        // A null cursor and an empty cursor both give an empty list, so callers never receive
        // null.
        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        // The loop runs exactly count times from the first row, so each moveToNext is matched by
        // one read and no row is skipped.
        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            // Only id, type, document id, balance and expiration date are filled; every other
            // Invoice field keeps its default.
            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }

    public String[][] listDocEntryByCustomer(String idCustomer){
        // Each call builds a fresh table of five label and amount pairs; buckets with no matching
        // row keep the text 0,00.
        String[][] cartas = { { "CARTERA CORRIENTE", "0,00" },
                { "CARTERA DIAS 30", "0,00" },
                { "CARTERA DIAS 60", "0,00" },
                { "CARTERA DIAS 90", "0,00" },
                { "CARTERA DIAS 91 O MAS", "0,00" }
        };
        // Only FAC and ND rows with a positive balance are summed, one sum per doc_entry, and
        // doc_entry must hold the same texts as the labels above for a bucket to be filled.
        String sql = "SELECT doc_entry,sum(balance) as balance,day_limit FROM accountings where balance > 0 and customer_id = ?"
                + " and (doc_type = 'FAC' or doc_type = 'ND') group by doc_entry order by expiration_date asc, balance desc";


        Cursor cur = rawQuery(sql, String.valueOf(idCustomer));
        return getRange(cartas, cur);
    }

    /**
     * Binds each element of args to the matching ? in order; it opens the database through
     * getWritableDatabase even for reads.
     */
    private Cursor rawQuery(String sql, String... args) {
        return helper.getWritableDatabase().rawQuery(sql, args);
    }

    public String[][] listDocEntry(){
        String[][] cartas = { { "CARTERA CORRIENTE", "0,00" },
                { "CARTERA DIAS 30", "0,00" },
                { "CARTERA DIAS 60", "0,00" },
                { "CARTERA DIAS 90", "0,00" },
                { "CARTERA DIAS 91 O MAS", "0,00" }
        };
        // Same grouping as listDocEntryByCustomer, but with no customer filter, so each bucket
        // totals the positive FAC and ND balances across all customers.
        String sql = "SELECT doc_entry,sum(balance) as balance,day_limit FROM accountings where balance > 0  and (doc_type = 'FAC' or doc_type = 'ND') group by doc_entry order by expiration_date asc, balance desc";


        Cursor cur = helper.customQuery(sql, null);
        return getRange(cartas, cur);
    }

    /**
     * Asigna a cada rango de cartera la suma de saldos leída del cursor
     */
    public String[][] getRange(String[][] cartas, Cursor cur) {
        // Takes ownership of the cursor: it is closed on every path except a null cursor, so
        // callers must not reuse it.
        if (cur == null) {
            return cartas;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return cartas;
        }

        int count = cur.getCount();
        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            // The pattern #.00 always prints two decimals and drops a zero integer part, so 1234.5
            // becomes 1234.50 and 0.5 becomes .50, with the decimal separator taken from the
            // default locale.
            DecimalFormat decimalFormat=new DecimalFormat("#.00");
            // The grouped queries alias sum(balance) as "balance", so this lookup by COLS[5] still
            // works. The sum is read as double, so the full value reaches the format.
            double balance = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            // The text at COLS[16] picks the bucket and is compared to each label ignoring case; a
            // value that matches no label changes nothing.
            String day_limit = cur.getString(cur.getColumnIndex(Invoice.COLS[16]));
            int int_day_limit = cur.getInt(cur.getColumnIndex(Invoice.COLS[15]));

            for (int j = 0; j < cartas.length; j++) {
                // The assignment overwrites the bucket, so if more than one row carried the same
                // label, the last row read would decide the amount.
                if(cartas[j][0].equalsIgnoreCase(day_limit)){
                    cartas[j][1]=decimalFormat.format(balance);
                }
            }
            cur.moveToNext();
        }

        cur.close();

        return cartas;
    }

    /**
     * Lista todas las carteras de un cliente con balance  > 0
     */
    public List<Invoice> listWithBalance(String idCustomer) {
        // Includes FAC, NC and ND rows of one customer with a positive balance, ordered by
        // earliest expiration date first and, for equal dates, by largest balance first.
        String sql = "SELECT * FROM accountings where balance > 0 and customer_id = ?"
                + " and (doc_type = 'FAC' or doc_type = 'NC' or doc_type = 'ND') order by expiration_date asc, balance desc";

        List<Invoice> invoices = new ArrayList<>();

        Cursor cur = rawQuery(sql, String.valueOf(idCustomer));

        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            // Unlike listAllWithBalance, this mapping also fills value, doc_mv_id, created,
            // modified and the COLS[15] and COLS[16] columns, so callers that need doc_mv_id
            // should use this method.
            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double value  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[4]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));
            long docMvId  = cur.getLong(cur.getColumnIndex(Invoice.COLS[7]));
            String created  = cur.getString(cur.getColumnIndex(Invoice.COLS[9]));
            String modified  = cur.getString(cur.getColumnIndex(Invoice.COLS[10]));
            int day_limit  = cur.getInt(cur.getColumnIndex(Invoice.COLS[15]));
            String doc_entry  = cur.getString(cur.getColumnIndex(Invoice.COLS[16]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setValue(value);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);
            invoice.setDocumentMvId(docMvId);
            invoice.setCreated(created);
            invoice.setModified(modified);
            invoice.setDayLimit(day_limit);
            invoice.setDocEntry(doc_entry);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }


    /**
     * Lista las carteras de un cliente con balance  > 0, filtradas por tipo de documento y rango de días
     */
    public List<Invoice> listWithBalanceFilter(String idCustomer, String filter1, String filter2) {

        // Switching on a null filter1 throws NullPointerException; a label outside the two cases
        // leaves docType as an earlier call set it, or null on the first call.
        switch(filter1){
            case "Factura":
                docType = "FAC";
                break;
            case "Nota crédito":
                docType = "NC";
                break;
        }

        String typeFilter = "";
        String rangeFilter = "";

        // An empty filter1 adds no type condition, so all document types with a positive balance
        // are returned.
        if(!filter1.equals("") ){
           typeFilter = " and doc_type = '" + docType + "'";
        }

        // Maps the on-screen range label to the bucket text stored in doc_entry; for example 60
        // días becomes CARTERA DIAS 60.
        switch(filter2){
            case "Corriente":
                rangeDate = "CARTERA CORRIENTE";
                break;
            case "30 días":
                rangeDate = "CARTERA DIAS 30";
                break;
            case "60 días":
                rangeDate = "CARTERA DIAS 60";
                break;
            case "90 días":
                rangeDate = "CARTERA DIAS 90";
                break;
            case "Más días":
                rangeDate = "CARTERA DIAS 91 O MAS";
                break;
        }

        // The range condition is added only when filter2 is non-empty; both filters are joined
        // with AND, so using both narrows the result.
        if(!filter2.equals("") ){
            rangeFilter = " and doc_entry = '" + rangeDate + "'";
        }

        // The customer id is bound as a parameter, while the type and range values are placed in
        // the SQL text from the fixed strings above.
        String sql = "SELECT * FROM accountings where balance > 0 and customer_id = ?" + typeFilter + rangeFilter
                + " order by expiration_date asc, balance desc";

        List<Invoice> invoices = new ArrayList<>();

        Cursor cur = rawQuery(sql, String.valueOf(idCustomer));

        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double value  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[4]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));
            long docMvId  = cur.getLong(cur.getColumnIndex(Invoice.COLS[7]));
            String created  = cur.getString(cur.getColumnIndex(Invoice.COLS[9]));
            String modified  = cur.getString(cur.getColumnIndex(Invoice.COLS[10]));
            int day_limit  = cur.getInt(cur.getColumnIndex(Invoice.COLS[15]));
            String doc_entry  = cur.getString(cur.getColumnIndex(Invoice.COLS[16]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setValue(value);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);
            invoice.setDocumentMvId(docMvId);
            invoice.setCreated(created);
            invoice.setModified(modified);
            invoice.setDayLimit(day_limit);
            invoice.setDocEntry(doc_entry);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }

    /**
     * Lista las notas crédito de un cliente con balance > 0
     */
    public List<Invoice> listCreditNotesWithBalance(String idCustomer) {
        // Restricted to NC rows, and the mapping adds doc_mv_id on top of the basic fields.
        String sql = "SELECT * FROM accountings where balance > 0 and customer_id = ?"
                + " and (doc_type = 'NC') order by expiration_date asc, balance desc";

        List<Invoice> invoices = new ArrayList<>();

        Cursor cur = rawQuery(sql, String.valueOf(idCustomer));

        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));
            long docMvId  = cur.getLong(cur.getColumnIndex(Invoice.COLS[7]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);
            invoice.setDocumentMvId(docMvId);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }

    /**
     * Lista las facturas con balance > 0 con expirationDate < la fecha actual
     */
    public List<Invoice> listInvoicesWithBalanceAndExpired(String idCustomer) {
        // expiration_date is compared as text with date(CURRENT_DATE), which gives YYYY-MM-DD, so
        // only dates stored in that same form compare correctly. The order is the latest due date
        // first, unlike the other lists.
        String sql = "SELECT * FROM accountings where balance > 0 and customer_id = ?"
                + " and expiration_date < date(CURRENT_DATE) and  doc_type = 'FAC' order by expiration_date desc, balance desc";

        List<Invoice> invoices = new ArrayList<>();

        Cursor cur = rawQuery(sql, String.valueOf(idCustomer));

        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }

    /**
     * Actualiza el balance de una cartera dado su doc_mv_id
     */
    public boolean updateBalanceById(long docMvId, double balance) {
        ContentValues values = new ContentValues();

        values.put(Invoice.COLS[5], balance);

        // The long id is put straight into the WHERE text; every row with that doc_mv_id gets the
        // new balance, not just one.
        String where = "doc_mv_id = " + docMvId;

        return helper.updateColumn(Invoice.TABLE_NAME, values, where);
    }

    /**
     * Actualiza una cartera en la BD
     */
    public boolean updateInvoice(Invoice invoice) {
        ContentValues values = new ContentValues();

        // doc_mv_id (COLS[7]) is not written because it is the key in the WHERE clause; COLS[11]
        // to COLS[16] also stay as stored.
        values.put(Invoice.COLS[1], invoice.getDocumentType());
        values.put(Invoice.COLS[2], invoice.getDocumentId());
        values.put(Invoice.COLS[3], invoice.getCustomerId());
        values.put(Invoice.COLS[4], invoice.getValue());
        values.put(Invoice.COLS[5], invoice.getBalance());
        values.put(Invoice.COLS[6], invoice.getExpirationDate());
        values.put(Invoice.COLS[8], invoice.getGenerationDate());
        values.put(Invoice.COLS[9], invoice.getCreated());
        values.put(Invoice.COLS[10], invoice.getModified());

        String where = "doc_mv_id = " + invoice.getDocumentMvId();

        // The result is whatever helper.updateColumn reports for this table, values and condition.
        return helper.updateColumn(Invoice.TABLE_NAME, values, where);
    }

    public Invoice getOneBySqliteId(String id) {
        // Looks up by the _id column with a bound argument; limit 1 means at most one Invoice is
        // built.
        String sql = "SELECT * FROM accountings where _id = ? limit 1 ";
        Cursor cur = rawQuery(sql, String.valueOf(id));

        if (cur == null) {
            return null;
        }

        // Returns null rather than an empty Invoice when no row has this _id, so callers must
        // check for null.
        if (cur.getCount() <= 0) {
            cur.close();

            return null;
        }

        cur.moveToFirst();

        Invoice invoice = new Invoice();

        int sqliteId = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
        String docType = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
        String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
        double balance = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
        double value =   cur.getDouble(cur.getColumnIndex(Invoice.COLS[4]));
        String expirationDate = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));
        String generationDate = cur.getString(cur.getColumnIndex(Invoice.COLS[8]));
        // Only this lookup reads COLS[11] to COLS[14], which add_Carteras is the only method here
        // to write.
        String week =  cur.getString(cur.getColumnIndex(Invoice.COLS[11]));
        String itemName =  cur.getString(cur.getColumnIndex(Invoice.COLS[12]));
        String quantity =   cur.getString(cur.getColumnIndex(Invoice.COLS[13]));
        String observation =   cur.getString(cur.getColumnIndex(Invoice.COLS[14]));

        invoice.setId(sqliteId);
        invoice.setDocumentType(docType);
        invoice.setDocumentId(docId);
        invoice.setBalance(balance);
        invoice.setValue(value);
        invoice.setExpirationDate(expirationDate);
        invoice.setGenerationDate(generationDate);
        invoice.setWeek(week);
        invoice.setItemName(itemName);
        invoice.setQuantity(quantity);
        invoice.setObservation(observation);

        cur.close();

        return invoice;
    }

    public Invoice getOneByMvId(long id) {
        // The numeric id is concatenated into the SQL and run through customQuery; it returns null
        // when no row matches.
        String sql = "SELECT * FROM accountings where doc_mv_id = " +  id + " limit 1 ";
        Cursor cur = helper.customQuery(sql, null);

        if (cur == null) {
            return null;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return null;
        }

        cur.moveToFirst();

        Invoice invoice = new Invoice();

        int sqliteId = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
        String docType = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
        String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
        double balance = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
        double value =   cur.getDouble(cur.getColumnIndex(Invoice.COLS[4]));
        String expirationDate = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));
        String generationDate = cur.getString(cur.getColumnIndex(Invoice.COLS[8]));

        invoice.setId(sqliteId);
        invoice.setDocumentType(docType);
        invoice.setDocumentId(docId);
        invoice.setBalance(balance);
        invoice.setValue(value);
        invoice.setExpirationDate(expirationDate);
        invoice.setGenerationDate(generationDate);

        cur.close();

        return invoice;
    }

    public List<Invoice> getInvoiceByColeccion(int idCollection) {
        List<Invoice> invoices = new ArrayList<>();

        // Joins accountings to collection_details on _id and keeps the rows whose collection_id
        // equals the given number, mapping only the basic fields.
        String sql = "SELECT * FROM accountings ac INNER JOIN collection_details cd ON ac._id=cd._id " +
                "   WHERE cd.collection_id = " +  idCollection;

        Cursor cur = helper.customQuery(sql, null);

        if (cur == null) {
            return invoices;
        }

        if (cur.getCount() <= 0) {
            cur.close();

            return invoices;
        }

        int count = cur.getCount();

        cur.moveToFirst();

        for (int i = 0; i < count; i++) {
            Invoice invoice = new Invoice();

            int id = cur.getInt(cur.getColumnIndex(Invoice.COLS[0]));
            String documentType  = cur.getString(cur.getColumnIndex(Invoice.COLS[1]));
            String docId = cur.getString(cur.getColumnIndex(Invoice.COLS[2]));
            double balance  = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));
            String expirationDate  = cur.getString(cur.getColumnIndex(Invoice.COLS[6]));

            invoice.setId(id);
            invoice.setDocumentType(documentType);
            invoice.setDocumentId(docId);
            invoice.setBalance(balance);
            invoice.setExpirationDate(expirationDate);

            invoices.add(invoice);

            cur.moveToNext();
        }

        cur.close();

        return invoices;
    }

    /** Agregar Carteras */
    public void add_Carteras(List<Invoice> data) {
        // All items are written inside one transaction: either every replace is committed, or none
        // is if an exception escapes the loop.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues object is reused, which is correct only because every key from
            // COLS[1] to COLS[16] is put again on each item, overwriting the previous item's
            // values.
            ContentValues values = new ContentValues();
            for (Invoice item : data) {
                values.put(Invoice.COLS[1], item.getDocumentType() );
                values.put(Invoice.COLS[2], item.getDocumentId() );
                values.put(Invoice.COLS[3], item.getCustomerId() );
                values.put(Invoice.COLS[4], item.getValue() );
                values.put(Invoice.COLS[5], item.getBalance() );
                values.put(Invoice.COLS[6], item.getExpirationDate() );
                values.put(Invoice.COLS[7], item.getDocumentMvId() );
                values.put(Invoice.COLS[8], item.getGenerationDate() );
                values.put(Invoice.COLS[9], item.getCreated() );
                values.put(Invoice.COLS[10], item.getModified() );
                values.put(Invoice.COLS[11], item.getWeek() );
                values.put(Invoice.COLS[12], item.getItemName() );
                values.put(Invoice.COLS[13], item.getQuantity() );
                values.put(Invoice.COLS[14], item.getObservation() );
                values.put(Invoice.COLS[15], item.getDayLimit() );
                values.put(Invoice.COLS[16], item.getDocEntry() );

                // replace inserts the row, or deletes a row that clashes with a unique or primary
                // key constraint and inserts this one in its place.
                db.replace(Invoice.TABLE_NAME, null, values);
            }
            // Without this call endTransaction rolls back, so it must stay after the loop and
            // inside the try.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean updateCustomerTempId(long idCustomer, String idCustomerTemp) {
        ContentValues values = new ContentValues();

        values.put(Invoice.COLS[3], idCustomer);

        // Rows whose COLS[3] column equals the temporary id are moved to the permanent customer id
        // given in idCustomer.
        String where = Invoice.COLS[3] + "= ?";

        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns true when at least one row was changed, and false when no row had the temporary
        // id.
        return db.update(Invoice.TABLE_NAME, values, where, new String[] { String.valueOf(idCustomerTemp) }) > 0;
    }

    /**
     * Suma del balance de todas las carteras
     * @return total de balances
     */
    public Double getTotalInvoices() {
        // Reads every row, across all customers and document types, with no balance filter.
        String sql = "SELECT balance FROM accountings";
        Double data = 0.0;
        Cursor cur = helper.customQuery(sql, null);
        if (cur == null) {
            return data;
        }
        if (cur.getCount() <= 0) {
            cur.close();
            return data;
        }
        int count = cur.getCount();
        cur.moveToFirst();
        for (int i = 0; i < count; i++) {
            // Balances are added in row order starting from 0.0; for example 100.0 and 50.5 give
            // 150.5, and an empty table gives 0.0.
            Double balance = cur.getDouble(cur.getColumnIndex(Invoice.COLS[5]));

            data = data + balance;

            cur.moveToNext();
        }

        cur.close();
        return data;
    }
}
