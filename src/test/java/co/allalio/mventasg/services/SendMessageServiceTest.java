/*
 * Checks that a message the server refuses stays unsent. The test logs in as the seller, stores a
 * message the way the screen does, runs SendMessageService until it stops itself, and reads its
 * one MESSAGE_SEND_RESULT broadcast.
 */
package co.allalio.mventasg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.MessageDAO;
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
public class SendMessageServiceTest {

    private Context context;
    private MessageDAO messageDAO;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PersistenceHelper.closeAnyInstance();
        context = RuntimeEnvironment.getApplication();
        // The reset in StubServer.start forgets keys, so the login comes after it, and its key is
        // stored under CONFIG_ID for the service.
        new DataUtil(context).putSaveString("CONFIG_ID", StubServer.login("vendedor", "1234"));
        messageDAO = new MessageDAO(context);
    }

    /** As ListMessagesActivity.send stores a message before it starts the service. */
    private int sendTo(String toCode) throws InterruptedException {
        Message data = new Message();
        data.setFromCode("101");
        data.setFromName("");
        data.setToCode(toCode);
        data.setSubject("");
        data.setBody("Pedido listo");
        data.setSent("0");
        data.setDate("2025-07-01 10:00:00");
        messageDAO.guardar(data);
        List<Intent> results = ServiceRun.run(SendMessageService.class, new Intent().putExtra("notify_all", true),
                AllaLioSystem.Status.MESSAGE_SEND_RESULT);
        assertEquals(1, results.size());
        // The default of 100 keeps a result without a status extra from passing as the 0 the test
        // expects.
        return results.get(0).getIntExtra("status", 100);
    }

    @Test
    public void refusedMessageStaysPending() throws Exception {
        assertEquals(0, sendTo("999"));
        // A message still found unsent shows that the refusal left the stored row pending.
        assertNotNull(messageDAO.getNotSent());
    }
}
