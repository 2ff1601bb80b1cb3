/*
 * Exercises CustomerAddressDAO against the Robolectric application's database: addresses built by
 * the address helper are saved, then read back by customer, sequence, order and zone. Order and
 * customer rows are written straight through their helpers with insertAll, so the order and zone
 * lookups have rows to match. tearDown closes the PersistenceHelper instance after each test.
 */
package co.allalio.mventasg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Addresses are found by customer and sequence; the screens use the result without a null check.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    @Test
    public void addressIsFoundByCustomerAndSequenceOrEmpty() {
        CustomerAddressDAO dao = new CustomerAddressDAO(context);
        assertTrue(dao.save(address(1001, 1, "Calle 1", "0")));
        assertTrue(dao.save(address(1001, 2, "Calle 2", "4.61")));
        assertEquals("Calle 2", dao.getAddressbyCustomerSequence("1001", "2").getDireccion());
        // Sequence 0 was never saved, yet the DAO returns an object with an empty contact and
        // latitude 0 instead of null.
        CustomerAddress missing = dao.getAddressbyCustomerSequence("1001", "0");
        assertEquals("", missing.getContact());
        assertEquals("0", missing.getLatitud());
        assertEquals(2, dao.list("1001").size());
        assertTrue(dao.getExistAddress(1001, 1));
        assertFalse(dao.getExistAddress(1002, 1));

        // only addresses with coordinates are drawn on the route
        assertEquals(2, dao.findCoordenadasCustomers(1001).getSecuencia());
        CustomerAddress located = new CustomerAddress();
        located.setLatitud("4.7");
        located.setLongitud("-74.2");
        // The update object carries only latitude and longitude, and the check below shows the
        // street of sequence 1 is kept.
        assertTrue(dao.update("1001", "1", located));
        CustomerAddress first = dao.getAddressbyCustomerSequence("1001", "1");
        assertEquals("4.7", first.getLatitud());
        assertEquals("Calle 1", first.getDireccion());
        // With both sequences located, the test expects sequence 1, and customer 1002, having no
        // addresses, gets null.
        assertEquals(1, dao.findCoordenadasCustomers(1001).getSecuencia());
        assertNull(dao.findCoordenadasCustomers(1002));
    }

    @Test
    public void orderAndCustomerQueriesReadTheAddressColumns() {
        CustomerAddressDAO dao = new CustomerAddressDAO(context);
        dao.addCustomerAddressses(java.util.Arrays.asList(address(1001, 1, "Calle 1", "4.6"),
                address(1001, 2, "Calle 2", "4.6")));
        // The only order row holds 2 in direccion, the sequence of Calle 2, which the first lookup
        // returns. The lookup with 5 yields an address with an empty street instead of null.
        insertAll(new OrderDAO(context).helper, Order.TABLE_NAME, Order.COLS, "direccion", "2");
        assertEquals("Calle 2", dao.listByOrderAndCustomer("1001", "1").getDireccion());
        assertEquals("", dao.listByOrderAndCustomer("1001", "5").getDireccion());

        CustomerDAO customers = new CustomerDAO(context);
        // The customer row gets mysql_id 1001 to match the saved addresses, both in zone 11. The
        // zone query gives that customer once, while listCustomersIdAndSecuence gives one entry
        // per address.
        insertAll(customers.helper, Customer.TABLE_NAME, Customer.COLS, "mysql_id", "1001");
        List<Customer> inZone = customers.getCustomersByZone(11);
        assertEquals(1, inZone.size());
        assertEquals(1001, inZone.get(0).getMysqlId());
        assertEquals(2, customers.listCustomersIdAndSecuence().size());
    }

    /** One row with every column "0" but _id and the one given. */
    private void insertAll(PersistenceHelper helper, String table, String[] cols, String col, String value) {
        ContentValues values = new ContentValues();
        for (String name : cols) {
            values.put(name, "0");
        }
        // Leaving _id out keeps the row from being written with id 0.
        values.remove("_id");
        values.put(col, value);
        helper.insert(table, values);
    }

    private CustomerAddress address(long customer, int sequence, String street, String latitude) {
        CustomerAddress address = new CustomerAddress();
        address.setCodigo(customer);
        address.setSecuencia(sequence);
        address.setDireccion(street);
        address.setLatitud(latitude);
        // An address saved with latitude 0 also gets longitude 0, so it counts as having no
        // coordinates, and every address goes into zone 11.
        address.setLongitud(latitude.equals("0") ? "0" : "-74.1");
        address.setZoneId(11);
        return address;
    }
}
