package co.allalio.mventasg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDAOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    @Test
    public void conversationHoldsBothDirectionsAndUnreadOnlyReceived() {
        MessageDAO dao = new MessageDAO(context);
        assertTrue(dao.guardar(message("301", "101", "Hola", "1", "2024-01-02 09:00:00")));
        assertTrue(dao.guardar(message("101", "301", "Buenos dias", "0", "2024-01-02 09:05:00")));
        assertTrue(dao.guardar(message("302", "101", "Otro", "1", "2024-01-02 09:06:00")));

        List<Message> conversation = dao.list("301", "");
        assertEquals(2, conversation.size());
        assertEquals("Hola", conversation.get(0).getBody());
        assertEquals(1, dao.list("301", "dias").size());
        Message notSent = dao.getNotSent();
        assertEquals("Buenos dias", notSent.getBody());
        assertTrue(dao.updateMysqlId(notSent.getId(), "555"));
        assertNull(dao.getNotSent());

        assertEquals(2, dao.listNoRead().size());
        assertTrue(dao.updateStateRead(conversation.get(0).getId()));
        assertEquals("Otro", dao.listNoRead().get(0).getBody());
        assertNull(dao.getFlagMessage("301"));
    }

    @Test
    public void downloadKeepsTheUsersCounters() {
        MessageUserDAO dao = new MessageUserDAO(context);
        dao.add_messageUser(Collections.singletonList(user("Gerente")));
        assertTrue(dao.updateCountAndDate("301", 3, "2024-01-02 09:00:00"));
        dao.add_messageUser(Collections.singletonList(user("Gerente nuevo")));
        MessageUser stored = dao.list("Ger").get(0);
        assertEquals(3, stored.getNewMessages());
        assertEquals("2024-01-02 09:00:00", stored.getLastMessage());
        assertTrue(dao.updateCount("301", 0));
        assertEquals(0, dao.list("").get(0).getNewMessages());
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
