/*
 * Checks that a delivery report the server refuses is kept for a later send. The test logs in as
 * the distributor against StubServer, stores a load and its report through LoadDAO, runs
 * SendDeliveryService until it stops itself, and reads the one result it broadcast. In setUp,
 * StubServer.start must come before the login, because its reset forgets keys; the key the login
 * returns is then stored under CONFIG_ID for the service to use.
 */
package co.allalio.mventasg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.database.LoadDAO;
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
public class SendDeliveryServiceTest {

    private Context context;
    private LoadDAO loadDAO;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // the database helper is a singleton: a fresh one on this test's files
        PersistenceHelper.closeAnyInstance();
        context = RuntimeEnvironment.getApplication();
        new DataUtil(context).putSaveString("CONFIG_ID", StubServer.login("distribuidor", "1234"));
        loadDAO = new LoadDAO(context);
    }

    /** A load of distribution/loads, reported as DeliveryListActivity.organizar does. */
    private void reportLoad(int id, String customer) {
        Load load = new Load();
        load.setId(id);
        load.setCustomerId(customer);
        load.setUniqueCode("FAC-" + id);
        load.setEstadoEntrega("N");
        load.setEstadoRecaudo("N");
        load.setAddressSecuence(1);
        load.setDeliverySequence(1);
        load.setRankingCode("R01");
        loadDAO.guardar(load);
        // The report is a second Load that carries the id and the delivery fields; updateById
        // applies it to the row saved just above, and the test stops here if that update reports
        // failure.
        Load report = new Load();
        report.setId(id);
        report.setDeliveryType("E");
        report.setStatus("C");
        report.setPhotoName("distribuidor_20250701_100000.jpg");
        report.setReceivierName("Ana");
        report.setReceiverTelephone("3001234567");
        report.setObservation("--");
        report.setReportDate("2025-07-01 10:00:00");
        report.setRankingTime(5);
        report.setRankingProduct(4);
        report.setRankingUser(5);
        assertTrue(loadDAO.updateById(report));
    }

    private Intent send() throws InterruptedException {
        List<Intent> results = ServiceRun.run(SendDeliveryService.class, new Intent().putExtra("notify_all", true),
                AllaLioSystem.Status.SEND_DELIVERY_RESULT);
        // Exactly one SEND_DELIVERY_RESULT broadcast must arrive before the service stops;
        // ServiceRun waits up to 15000 ms times AppDriver's patience of 10.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void refusedLoadStaysPending() throws Exception {
        // load 3 is the courier's, not this distributor's
        reportLoad(3, "1002");

        // With true as the default, a result without the extra also fails, so only an explicit
        // false passes.
        assertFalse(send().getBooleanExtra("result", true));
        // A row still to send shows the refused load was not marked as sent.
        assertNotNull(loadDAO.getDistributionToSend());
    }
}
