/*
 * Checks under Robolectric that MessageUserDAO keeps a user's unread count and last-message date
 * when the same user code is downloaded again. It also checks that the count can be reset, and
 * that an update for a code not stored returns false. tearDown closes the PersistenceHelper
 * instance after each test.
 */
package co.allalio.mventasg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.data.MessageUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    @Test
    public void downloadKeepsTheUsersCounters() {
        MessageUserDAO dao = new MessageUserDAO(context);
        dao.add_messageUser(Collections.singletonList(user("Gerente")));
        assertTrue(dao.updateCountAndDate("301", 3, "2024-01-02 09:00:00"));
        // The second download sends code 301 again with the all-zero last-message date from the
        // user helper. The stored count 3 and date must still survive it.
        dao.add_messageUser(Collections.singletonList(user("Gerente nuevo")));
        MessageUser stored = dao.list("Ger").get(0);
        assertEquals(3, stored.getNewMessages());
        assertEquals("2024-01-02 09:00:00", stored.getLastMessage());
        // Resetting the count to 0 must succeed for the stored code, and list with an empty filter
        // then shows 0.
        assertTrue(dao.updateCount("301", 0));
        assertEquals(0, dao.list("").get(0).getNewMessages());
        // No user 999 exists, so updateCount reports false.
        assertFalse(dao.updateCount("999", 1));
    }

    private Message message(String from, String to, String body, String sent, String date) {
        Message message = new Message();
        message.setFromCode(from);
        message.setToCode(to);
        message.setBody(body);
        message.setSent(sent);
        message.setDate(date);
        return message;
    }

    private MessageUser user(String name) {
        MessageUser user = new MessageUser();
        user.setCode("301");
        user.setName(name);
        user.setRole(3);
        user.setLastMessage("0000-00-00 00:00:00");
        return user;
    }
}
