package co.allalio.mventasg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendEditProspectTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PersistenceHelper.closeAnyInstance();
        context = RuntimeEnvironment.getApplication();
        new DataUtil(context).putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
    }

    @Test
    public void editedProspectReachesTheServerOnce() throws Exception {
        // the seed's prospect 1008, as downloaded, then edited as EditPropectActivity saves it
        CustomerDAO customerDAO = new CustomerDAO(context);
        Customer customer = new Customer();
        customer.setMysqlId(1008);
        customer.setName("Cafetería Camila");
        customer.setAddress("");
        customer.setDocumentId("1012345678");
        customer.setDocumentIdTypeShortName("C");
        customer.setZoneName("Chap");
        customer.setProspect("1");
        customerDAO.save(customer);
        CustomerAddress address = new CustomerAddress();
        address.setCodigo(1008);
        address.setSecuencia(1);
        address.setDireccion("Calle 59 # 10-11");
        address.setLatitud("4.6580");
        address.setLongitud("-74.0620");
        new CustomerAddressDAO(context).save(address);
        customer.setFname("Camila");
        customer.setLname("Suárez Gil");
        customer.setName("Camila Suárez Gil");
        customer.setBuyContact("Camila");
        assertTrue(customerDAO.updateCustomer(customer));

        List<Intent> results = ServiceRun.run(SendEditProspect.class, new Intent().putExtra("notify_all", true),
                AllaLioSystem.Status.NEW_CUSTOMER_CREATE);

        assertEquals(1, results.get(0).getIntExtra("status", 100));
        JSONArray arrived = StubServer.received("customers/prospect");
        assertEquals(1, arrived.length());
        JSONObject body = arrived.getJSONObject(0).getJSONObject("body");
        assertEquals(1008, body.getLong("cid"));
        assertEquals("Suárez Gil", body.getString("lname"));
        assertEquals("Calle 59 # 10-11", body.getString("address"));
        assertNull(customerDAO.getCustomerProspectEdit());
    }
}
