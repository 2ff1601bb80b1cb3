/*
 * Checks, under Robolectric, the DAOs that store downloaded zones and customer distributors. A
 * second download of the same server code must update the existing row instead of adding one. A
 * distributor's checkbox mark is temporary data that clearAllTemporalData resets without deleting
 * the distributors. tearDown closes the PersistenceHelper instance after each test.
 */
package co.allalio.mventasg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.allalio.mventasg.data.CustomerDistributor;
import co.allalio.mventasg.data.Zone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTablesDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    /** A list downloaded again replaces the rows with the same server code. */
    @Test
    public void downloadedCodesAreReplacedNotRepeated() {
        ZoneDAO zones = new ZoneDAO(context);
        zones.add_Zones(Arrays.asList(zone(11, "Norte"), zone(12, "Sur")));
        // Zone 11 arrives again with a new name, so the list keeps two rows and the first now
        // reads Norte 2.
        zones.add_Zones(Arrays.asList(zone(11, "Norte 2")));
        List<Zone> list = zones.list();
        assertEquals(2, list.size());
        assertEquals("Norte 2", list.get(0).getName());
        assertEquals(12, zones.getZone());

        CustomerDistributorDAO distributors = new CustomerDistributorDAO(context);
        distributors.add_CustomerDistributor(Arrays.asList(distributor(5, "Mayorista"), distributor(6, "Aliado")));
        // Resending distributor 5 unchanged must still leave two rows.
        distributors.add_CustomerDistributor(Arrays.asList(distributor(5, "Mayorista")));
        assertEquals(2, distributors.list().size());
    }

    @Test
    public void distributorMarksAreClearedButDistributorsStay() {
        CustomerDistributorDAO dao = new CustomerDistributorDAO(context);
        dao.add_CustomerDistributor(Arrays.asList(distributor(5, "Mayorista"), distributor(6, "Aliado")));
        int code = dao.getDistributorCodeByName("Mayorista");
        assertEquals(5, code);
        // The code found by name is the one marked, and the test expects the marked row at index 1
        // of list().
        assertTrue(dao.updateCheckBox(code, true));
        assertTrue(dao.list().get(1).isChecked());
        dao.clearAllTemporalData();
        List<CustomerDistributor> list = dao.list();
        assertEquals(2, list.size());
        assertFalse(list.get(1).isChecked());
        // An unknown name gives code 0 rather than an exception.
        assertEquals(0, dao.getDistributorCodeByName("Nadie"));
    }

    private Zone zone(int code, String name) {
        Zone zone = new Zone();
        zone.setCode(code);
        zone.setName(name);
        return zone;
    }

    private CustomerDistributor distributor(int code, String name) {
        CustomerDistributor distributor = new CustomerDistributor();
        distributor.setCodigo(code);
        distributor.setNombre(name);
        return distributor;
    }
}
