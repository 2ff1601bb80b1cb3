/*
 * Keeps customer addresses in customer_addresses and finds them by customer, by customer and
 * sequence, by having coordinates, or by the address an order points to. Every read goes through
 * query(), which adds the filter to a fixed SELECT, sorts by customer and then sequence, and maps
 * each row, so a "first" match is the lowest sequence. Writes map fields through values(), and
 * both public update forms end in the private update keyed on cod_cliente and secuencia. Lookups
 * of a single address that miss return an address from empty(), except findCoordenadasCustomers,
 * which returns null.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.CustomerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the addresses of the customers. An address is found by its customer
 * (cod_cliente) and its sequence (secuencia).
 */
public class CustomerAddressDAO {

    public PersistenceHelper helper;

    public CustomerAddressDAO(Context context) {
        this.helper = PersistenceHelper.getInstance(context, "AllaLio", CustomerAddress.SQL_CREATE_TABLE,
                CustomerAddress.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Inserts one full address built by values(), giving false when insert returns -1 and throwing
     * nothing.
     */
    public boolean save(CustomerAddress address) {
        return helper.getWritableDatabase().insert(CustomerAddress.TABLE_NAME, null, values(address)) > -1;
    }

    /**
     * Writes all addresses in one transaction: one failure stores none of them.
     */
    public void addCustomerAddressses(List<CustomerAddress> addresses) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CustomerAddress address : addresses) {
                // Any failing row throws before setTransactionSuccessful is reached, so
                // endTransaction rolls back every address already inserted in this batch, and the
                // exception still reaches the caller.
                db.insertOrThrow(CustomerAddress.TABLE_NAME, null, values(address));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites the address with the customer and sequence of the one given.
     */
    public boolean update(CustomerAddress address) {
        // Writes all columns, codigo and secuencia included, taken from the same address that
        // picks the row, so those two keep their values.
        return update(String.valueOf(address.getCodigo()), String.valueOf(address.getSecuencia()), values(address));
    }

    /**
     * Stores new coordinates for one address of a customer; only latitud and longitud are taken
     * from the address given.
     */
    public boolean update(String customerCode, String sequence, CustomerAddress address) {
        ContentValues values = new ContentValues();
        // latitud and longitud are kept as strings, which is why the coordinate filters compare
        // them with '0' and ''.
        values.put(CustomerAddress.COLS[2], address.getLatitud());
        values.put(CustomerAddress.COLS[3], address.getLongitud());
        // These values hold only two keys, so every other column of the row is left untouched.
        return update(customerCode, sequence, values);
    }

    public boolean getExistAddress(long customerCode, int sequence) {
        // Maps every matching row only to test whether any exist; gives false also when the query
        // fails, because query() then returns an empty list.
        return !query("cod_cliente = ? and secuencia = ?",
                new String[]{String.valueOf(customerCode), String.valueOf(sequence)}).isEmpty();
    }

    //Direcciones de un cliente por secuencia
    public List<CustomerAddress> list(String customerCode) {
        return query("cod_cliente = ?", new String[]{customerCode});
    }

    public List<CustomerAddress> findAll() {
        // The filter 1 is always true, so this returns every stored address in customer and
        // sequence order.
        return query("1", null);
    }

    /**
     * The first address of a customer that has coordinates, or null.
     */
    public CustomerAddress findCoordenadasCustomers(long customerCode) {
        // A NULL coordinate also fails the <> tests, so only rows with both latitud and longitud
        // set and not '0' match, and list.get(0) is the lowest such sequence.
        List<CustomerAddress> list = query("cod_cliente = ? and latitud <> '0' and latitud <> ''"
                + " and longitud <> '0' and longitud <> ''", new String[]{String.valueOf(customerCode)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * One address of a customer. When there is none, an address with empty texts and
     * coordinates "0" is returned, never null.
     */
    public CustomerAddress getAddressbyCustomerSequence(String customerCode, String sequence) {
        List<CustomerAddress> list = query("cod_cliente = ? and secuencia = ?", new String[]{customerCode, sequence});
        return list.isEmpty() ? empty() : list.get(0);
    }

    /**
     * The address an order of the customer was taken at (the order keeps the address sequence in
     * direccion); never null, as getAddressbyCustomerSequence.
     */
    public CustomerAddress listByOrderAndCustomer(String customerCode, String orderId) {
        // When no order has this _id the subquery yields NULL, secuencia = NULL matches nothing,
        // and empty() is returned.
        List<CustomerAddress> list = query("cod_cliente = ? and secuencia ="
                + " (SELECT direccion FROM orders where _id = ?)", new String[]{customerCode, orderId});
        return list.isEmpty() ? empty() : list.get(0);
    }

    private boolean update(String customerCode, String sequence, ContentValues values) {
        // True when at least one row changed; if several rows share the customer and sequence, all
        // of them are updated.
        return helper.getWritableDatabase().update(CustomerAddress.TABLE_NAME, values,
                "cod_cliente = ? and secuencia = ?", new String[]{customerCode, sequence}) > 0;
    }

    private ContentValues values(CustomerAddress address) {
        ContentValues values = new ContentValues();
        values.put(CustomerAddress.COLS[1], address.getCodigo());
        values.put(CustomerAddress.COLS[2], address.getLatitud());
        values.put(CustomerAddress.COLS[3], address.getLongitud());
        values.put(CustomerAddress.COLS[4], address.getSecuencia());
        values.put(CustomerAddress.COLS[5], address.getDireccion());
        values.put(CustomerAddress.COLS[6], address.getPhone());
        values.put(CustomerAddress.COLS[7], address.getCityName());
        values.put(CustomerAddress.COLS[8], address.getGroup());
        values.put(CustomerAddress.COLS[9], address.getSubGroup());
        values.put(CustomerAddress.COLS[10], address.getEmail());
        values.put(CustomerAddress.COLS[11], address.getContact());
        values.put(CustomerAddress.COLS[12], address.getPhone2());
        values.put(CustomerAddress.COLS[13], address.getFax());
        values.put(CustomerAddress.COLS[14], address.getContacto1());
        values.put(CustomerAddress.COLS[15], address.getContacto2());
        values.put(CustomerAddress.COLS[16], address.getContacto3());
        values.put(CustomerAddress.COLS[17], address.getMsqlId());
        values.put(CustomerAddress.COLS[18], address.getZoneId());
        return values;
    }

    /**
     * Only the text fields and the two coordinates are set; id, codigo, secuencia, group,
     * subgroup, msqlId and zoneId keep whatever the CustomerAddress constructor gives.
     */
    private CustomerAddress empty() {
        CustomerAddress address = new CustomerAddress();
        address.setLatitud("0");
        address.setLongitud("0");
        address.setDireccion("");
        address.setPhone("");
        address.setCityName("");
        address.setEmail("");
        address.setContact("");
        address.setPhone2("");
        address.setFax("");
        address.setContacto1("");
        address.setContacto2("");
        address.setContacto3("");
        return address;
    }

    private List<CustomerAddress> query(String where, String[] args) {
        List<CustomerAddress> list = new ArrayList<>();
        // The where text is pasted into the SQL unchanged, and every caller passes a fixed filter
        // with its values in args. The order by keeps results in the same order on every call.
        Cursor c = helper.customQuery("SELECT * FROM customer_addresses where " + where
                + " order by cod_cliente, secuencia", args);
        // A null cursor from customQuery becomes an empty list, which is why every lookup above
        // treats failure as not found.
        if (c == null) {
            return list;
        }
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            CustomerAddress address = new CustomerAddress();
            address.setId(c.getInt(c.getColumnIndex(CustomerAddress.COLS[0])));
            address.setCodigo(c.getLong(c.getColumnIndex(CustomerAddress.COLS[1])));
            address.setLatitud(c.getString(c.getColumnIndex(CustomerAddress.COLS[2])));
            address.setLongitud(c.getString(c.getColumnIndex(CustomerAddress.COLS[3])));
            address.setSecuencia(c.getInt(c.getColumnIndex(CustomerAddress.COLS[4])));
            address.setDireccion(c.getString(c.getColumnIndex(CustomerAddress.COLS[5])));
            address.setPhone(c.getString(c.getColumnIndex(CustomerAddress.COLS[6])));
            address.setCityName(c.getString(c.getColumnIndex(CustomerAddress.COLS[7])));
            address.setGroup(c.getInt(c.getColumnIndex(CustomerAddress.COLS[8])));
            address.setSubGroup(c.getInt(c.getColumnIndex(CustomerAddress.COLS[9])));
            address.setEmail(c.getString(c.getColumnIndex(CustomerAddress.COLS[10])));
            address.setContact(c.getString(c.getColumnIndex(CustomerAddress.COLS[11])));
            address.setPhone2(c.getString(c.getColumnIndex(CustomerAddress.COLS[12])));
            address.setFax(c.getString(c.getColumnIndex(CustomerAddress.COLS[13])));
            address.setContacto1(c.getString(c.getColumnIndex(CustomerAddress.COLS[14])));
            address.setContacto2(c.getString(c.getColumnIndex(CustomerAddress.COLS[15])));
            address.setContacto3(c.getString(c.getColumnIndex(CustomerAddress.COLS[16])));
            address.setMsqlId(c.getLong(c.getColumnIndex(CustomerAddress.COLS[17])));
            address.setZoneId(c.getLong(c.getColumnIndex(CustomerAddress.COLS[18])));
            list.add(address);
        }
        c.close();
        return list;
    }
}
