/*
 * Checks how new customers are sent. Each test logs in as the seller, stores a customer form
 * through NewCustomerDAO, and runs a send service to its end while collecting one kind of
 * broadcast. SendNewCustomerService reports a refusal through a status and a message.
 * SendCreateCustomerService must announce NEW_CUSTOMER_CREATE only once nothing is left pending.
 */
package co.allalio.mventasg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendNewCustomerServiceTest {

    private Context context;
    private NewCustomerDAO newCustomerDAO;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PersistenceHelper.closeAnyInstance();
        context = RuntimeEnvironment.getApplication();
        // As in the other send tests, the login follows the reset in StubServer.start, because
        // that reset forgets keys.
        new DataUtil(context).putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
        newCustomerDAO = new NewCustomerDAO(context);
    }

    /** As AddCustomerActivity.sendCustomer stores the form before it starts the service. */
    private void saveNewCustomer(String identification) {
        NewCustomer newCustomer = new NewCustomer();
        newCustomer.setCode("vendedor");
        newCustomer.setFirstName("Rosa");
        newCustomer.setLastName("Pérez");
        newCustomer.setCustomerId(identification);
        newCustomer.setAddress("Carrera 7 # 45-10");
        newCustomer.setImage("0");
        newCustomer.setIdType(1);
        newCustomer.setIdTypeChar("C");
        newCustomer.setZoneName("Chapinero");
        newCustomer.setSequence(1);
        newCustomer.setZoneId(11);
        newCustomer.setQuota(500000);
        newCustomer.setCustomerType((byte) 1);
        newCustomer.setCustomerGroup(1);
        newCustomer.setCustomerSubGroup(1);
        newCustomer.setPdvAlias("");
        newCustomer.setPhone("3005550000");
        newCustomer.setEmail("");
        newCustomer.setCCImage("NC_CC_vendedor_20250701_100000.jpg");
        newCustomer.setRutImage("nodisponible.jpg");
        newCustomer.setIdcImage("nodisponible.jpg");
        newCustomer.setOtsImage("nodisponible.jpg");
        newCustomer.setStatus(false);
        newCustomer.setBuysContact("Rosa");
        newCustomer.setPhone2("");
        // The form has to be stored, since the services send only what the table holds.
        assertTrue(newCustomerDAO.guardar(newCustomer));
    }

    @Test
    public void knownIdentificationIsRefusedAndStaysPending() throws Exception {
        saveNewCustomer("80123001");

        List<Intent> results = ServiceRun.run(SendNewCustomerService.class, new Intent().putExtra("notify_all", true),
                AllaLioSystem.Status.NEW_CUSTOMER);

        // Status 0 together with the server's message marks the refusal; the default of 100 keeps
        // a result without the extra from passing.
        assertEquals(0, results.get(0).getIntExtra("status", 100));
        assertEquals("Customer ya existe", results.get(0).getStringExtra("message"));
        // The refused customer is still counted as pending.
        assertEquals(1, newCustomerDAO.countNewCustomer());
    }

    /**
     * The synchronisation's send: NEW_CUSTOMER_CREATE restarts synchronizeAll, so it comes only
     * once the customers are sent, never after a failure (that would start the send again at once).
     */
    @Test
    public void syncSendAnnouncesCreateOnlyWhenAllAreSent() throws Exception {
        saveNewCustomer("80123001");
        Intent start = new Intent().putExtra("notify_all", true);
        // Because 80123001 is refused, this run must end without a single NEW_CUSTOMER_CREATE
        // broadcast.
        assertEquals(0, ServiceRun.run(SendCreateCustomerService.class, start, AllaLioSystem.Status.NEW_CUSTOMER_CREATE).size());

        // Left in place, the refused row would be sent again and fail again. So the helper is
        // closed first, the AllaLio database file is deleted, and a new DAO then works on an empty
        // database.
        PersistenceHelper.closeAnyInstance();
        RuntimeEnvironment.getApplication().deleteDatabase("AllaLio");
        newCustomerDAO = new NewCustomerDAO(context);
        saveNewCustomer("1099888777");
        // The same start intent is reused. With only 1099888777 pending, the send goes through and
        // exactly one announcement follows.
        List<Intent> results = ServiceRun.run(SendCreateCustomerService.class, start, AllaLioSystem.Status.NEW_CUSTOMER_CREATE);
        assertEquals(1, results.size());
        // No customer is counted as pending once the send has succeeded.
        assertEquals(0, newCustomerDAO.countNewCustomer());
    }
}
