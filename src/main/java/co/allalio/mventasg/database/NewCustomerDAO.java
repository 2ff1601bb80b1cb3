/*
 * Keeps customers registered on the device in new_customer_report and runs their upload in two
 * stages. guardar inserts a row, getNewCustomer hands out the oldest row with status 0, and
 * updateStatus sets it to 1 once sent. getPendingPhotos then picks the newest row with status 1
 * whose customer_local_image is not 'done', and updateStatusPhoto writes 'done' to close it. So
 * updateStatus must run before a row can reach the photo stage. Both getters read through first(),
 * which maps one row or gives null.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewCustomer;

import java.util.ArrayList;

/**
 * Reads and writes the customers created on the device. A customer waits with status 0 until it
 * is sent; its photo waits until customer_local_image is 'done'.
 */
public class NewCustomerDAO {

    /**
     * Every query and write in this class goes through this helper's customQuery or
     * getWritableDatabase.
     */
    private PersistenceHelper helper;

    public NewCustomerDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", NewCustomer.SQL_CREATE_TABLE,
                NewCustomer.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Writes every column but the id, which is left to the database. Fields left null take the
     * column default.
     */
    public boolean guardar(NewCustomer customer) {
        ContentValues values = new ContentValues();
        values.put(NewCustomer.COLS[1], customer.getCode());
        values.put(NewCustomer.COLS[2], customer.getFirstName());
        values.put(NewCustomer.COLS[3], customer.getAddress());
        values.put(NewCustomer.COLS[4], customer.getImage());
        values.put(NewCustomer.COLS[5], customer.getCustomerId());
        values.put(NewCustomer.COLS[6], customer.getIdType());
        values.put(NewCustomer.COLS[7], customer.getIdTypeChar());
        values.put(NewCustomer.COLS[8], customer.getZoneName());
        values.put(NewCustomer.COLS[9], customer.getDay());
        values.put(NewCustomer.COLS[10], customer.getSequence());
        values.put(NewCustomer.COLS[11], customer.getZoneId());
        values.put(NewCustomer.COLS[12], customer.getQuota());
        values.put(NewCustomer.COLS[13], customer.getCustomerType());
        values.put(NewCustomer.COLS[14], customer.getCityId());
        values.put(NewCustomer.COLS[15], customer.getLastName());
        values.put(NewCustomer.COLS[16], customer.getCCImage());
        values.put(NewCustomer.COLS[17], customer.getRutImage());
        values.put(NewCustomer.COLS[18], customer.getIdcImage());
        values.put(NewCustomer.COLS[19], customer.getOtsImage());
        values.put(NewCustomer.COLS[20], customer.getPhone());
        values.put(NewCustomer.COLS[21], customer.getEmail());
        values.put(NewCustomer.COLS[22], customer.isStatus());
        values.put(NewCustomer.COLS[23], customer.getCustomerGroup());
        values.put(NewCustomer.COLS[24], customer.getCustomerSubGroup());
        values.put(NewCustomer.COLS[25], customer.getBuysContact());
        values.put(NewCustomer.COLS[26], customer.getCustomerPotential());
        values.put(NewCustomer.COLS[27], customer.getPhone2());
        values.put(NewCustomer.COLS[28], customer.getDistributors());
        values.put(NewCustomer.COLS[29], customer.getPdvAlias());
        values.put(NewCustomer.COLS[30], customer.getLocalCustomerImage());
        values.put(NewCustomer.COLS[31], customer.getCustomerImage());
        values.put(NewCustomer.COLS[32], customer.getContacto1());
        values.put(NewCustomer.COLS[33], customer.getContacto2());
        values.put(NewCustomer.COLS[34], customer.getContacto3());
        values.put(NewCustomer.COLS[35], customer.getProspect());
        values.put(NewCustomer.COLS[36], customer.getIdTemp());
        values.put(NewCustomer.COLS[37], customer.getBarrio());
        // The key set is copied into a new list first, because removing from ContentValues while
        // iterating its own key set would throw ConcurrentModificationException.
        for (String key : new ArrayList<>(values.keySet())) {
            // Dropping null entries leaves those columns out of the INSERT, so SQLite fills them
            // with the column default rather than NULL; a null phone2, for example, gets the
            // table's default for that column.
            if (values.get(key) == null) {
                values.remove(key);
            }
        }
        // Gives false when insert returns -1, with no exception reaching the caller.
        return helper.getWritableDatabase().insert(NewCustomer.TABLE_NAME, null, values) > -1;
    }

    //Cantidad de clientes nuevos sin enviar
    public int countNewCustomer() {
        int count = 0;
        // count(*) always returns exactly one row, so count stays 0 only when the cursor is null
        // or no row has status 0.
        Cursor c = helper.customQuery("SELECT count(*) FROM new_customer_report where status = 0", null);
        if (c != null) {
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
            c.close();
        }
        return count;
    }

    //El cliente nuevo más antiguo sin enviar, o null
    public NewCustomer getNewCustomer() {
        // The where text carries its own order by, and first() appends limit 1, so the row with
        // the lowest _id, the oldest waiting customer, is returned.
        return first("status = 0 order by _id asc");
    }

    //El último cliente nuevo enviado cuya foto falta por enviar, o null
    public NewCustomer getPendingPhotos() {
        // Sorting by _id descending puts the most recently sent customer first. A NULL
        // customer_local_image fails the <> test, so such a row is never returned.
        return first("customer_local_image <> 'done' and status = 1 order by _id desc");
    }

    //Marca el cliente nuevo como enviado
    public boolean updateStatus(int id) {
        ContentValues values = new ContentValues();
        // COLS[22] is the column guardar fills from isStatus and first reads into setStatus. It is
        // stored as 1, which takes the row out of getNewCustomer and lets getPendingPhotos see it.
        values.put(NewCustomer.COLS[22], true);
        return helper.getWritableDatabase().update(NewCustomer.TABLE_NAME, values,
                "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    //Marca la foto del cliente nuevo como enviada
    public boolean updateStatusPhoto(int id) {
        ContentValues values = new ContentValues();
        // COLS[30] is the local image column, and writing 'done' into it fails the <> 'done' test
        // in getPendingPhotos, so the row leaves that queue.
        values.put(NewCustomer.COLS[30], "done");
        return helper.getWritableDatabase().update(NewCustomer.TABLE_NAME, values,
                "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * True when a customer with this identification was created on the device.
     */
    public boolean findByIdentification(String identification) {
        Cursor c = helper.customQuery("SELECT _id FROM new_customer_report where customer_id = ? limit 1",
                new String[]{identification});
        // A failed query counts as not found.
        if (c == null) {
            return false;
        }
        // limit 1 keeps the count at 0 or 1, so this only tests whether such a customer exists.
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    private NewCustomer first(String where) {
        // where goes in unchanged before limit 1, so it may end with an order by clause, as both
        // callers' filters do. No arguments are bound, so the text must be a complete filter on
        // its own.
        Cursor c = helper.customQuery("SELECT * FROM new_customer_report where " + where + " limit 1", null);
        if (c == null) {
            return null;
        }
        // An empty result closes the cursor here, because the close below is never reached on this
        // path.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        NewCustomer customer = new NewCustomer();
        customer.setId(c.getInt(c.getColumnIndex(NewCustomer.COLS[0])));
        customer.setCode(c.getString(c.getColumnIndex(NewCustomer.COLS[1])));
        customer.setFirstName(c.getString(c.getColumnIndex(NewCustomer.COLS[2])));
        customer.setAddress(c.getString(c.getColumnIndex(NewCustomer.COLS[3])));
        customer.setImage(c.getString(c.getColumnIndex(NewCustomer.COLS[4])));
        customer.setCustomerId(c.getString(c.getColumnIndex(NewCustomer.COLS[5])));
        customer.setIdType(c.getInt(c.getColumnIndex(NewCustomer.COLS[6])));
        customer.setIdTypeChar(c.getString(c.getColumnIndex(NewCustomer.COLS[7])));
        customer.setZoneName(c.getString(c.getColumnIndex(NewCustomer.COLS[8])));
        customer.setDay(c.getInt(c.getColumnIndex(NewCustomer.COLS[9])));
        customer.setSequence(c.getInt(c.getColumnIndex(NewCustomer.COLS[10])));
        customer.setZoneId(c.getLong(c.getColumnIndex(NewCustomer.COLS[11])));
        customer.setQuota(c.getDouble(c.getColumnIndex(NewCustomer.COLS[12])));
        // The customer type is read as an int and cast to byte, so only its low 8 bits survive: 3
        // stays 3, while 300 would become 44.
        customer.setCustomerType((byte) c.getInt(c.getColumnIndex(NewCustomer.COLS[13])));
        customer.setCityId(c.getInt(c.getColumnIndex(NewCustomer.COLS[14])));
        customer.setLastName(c.getString(c.getColumnIndex(NewCustomer.COLS[15])));
        customer.setCCImage(c.getString(c.getColumnIndex(NewCustomer.COLS[16])));
        customer.setRutImage(c.getString(c.getColumnIndex(NewCustomer.COLS[17])));
        customer.setIdcImage(c.getString(c.getColumnIndex(NewCustomer.COLS[18])));
        customer.setOtsImage(c.getString(c.getColumnIndex(NewCustomer.COLS[19])));
        customer.setPhone(c.getString(c.getColumnIndex(NewCustomer.COLS[20])));
        customer.setEmail(c.getString(c.getColumnIndex(NewCustomer.COLS[21])));
        // Status comes back as an integer and becomes a boolean by testing above 0, so 1 reads as
        // sent.
        customer.setStatus(c.getInt(c.getColumnIndex(NewCustomer.COLS[22])) > 0);
        customer.setCustomerGroup(c.getInt(c.getColumnIndex(NewCustomer.COLS[23])));
        customer.setCustomerSubGroup(c.getInt(c.getColumnIndex(NewCustomer.COLS[24])));
        customer.setBuysContact(c.getString(c.getColumnIndex(NewCustomer.COLS[25])));
        customer.setCustomerPotential(c.getInt(c.getColumnIndex(NewCustomer.COLS[26])));
        customer.setPhone2(c.getString(c.getColumnIndex(NewCustomer.COLS[27])));
        customer.setDistributors(c.getString(c.getColumnIndex(NewCustomer.COLS[28])));
        customer.setPdvAlias(c.getString(c.getColumnIndex(NewCustomer.COLS[29])));
        customer.setLocalCustomerImage(c.getString(c.getColumnIndex(NewCustomer.COLS[30])));
        customer.setCustomerImage(c.getString(c.getColumnIndex(NewCustomer.COLS[31])));
        customer.setContacto1(c.getString(c.getColumnIndex(NewCustomer.COLS[32])));
        customer.setContacto2(c.getString(c.getColumnIndex(NewCustomer.COLS[33])));
        customer.setContacto3(c.getString(c.getColumnIndex(NewCustomer.COLS[34])));
        customer.setProspect(c.getInt(c.getColumnIndex(NewCustomer.COLS[35])));
        customer.setIdTemp(c.getInt(c.getColumnIndex(NewCustomer.COLS[36])));
        customer.setBarrio(c.getString(c.getColumnIndex(NewCustomer.COLS[37])));
        c.close();
        return customer;
    }
}
