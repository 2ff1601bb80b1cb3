/*
 * Feeds each download handler a JSONObject shaped like the server's reply, with error set to the
 * string False, and calls processRecord. The stored rows are then read back through DAOs. Each
 * handler is given setContext and setListener2 before processRecord. Most share one Synchronizer,
 * while MessageHandler gets a SynchronizerInbox. An MvUtil is built with the test context before
 * each test, and tearDown closes the PersistenceHelper instance.
 */
package co.allalio.mventasg.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.data.SurveyQuestion;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CollectionDetailDAO;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.MessageUserDAO;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.database.SurveyQuestionDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each download handler is fed the response line the server gives and the
 * rows are read back through the DAOs the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerStoresTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One listener shared by every handler here except MessageHandler.
     */
    private final Synchronizer synchronizer = new Synchronizer();

    @Before
    public void setUp() {
        new MvUtil(context);
    }

    @After
    public void tearDown() {
        PersistenceHelper.closeAnyInstance();
    }

    @Test
    public void addressesKeepTheirDefaultsAndAreUpdatedByTheNextDownload() throws Exception {
        CustomerAddressHandler handler = new CustomerAddressHandler();
        handler.setContext(context);
        handler.setListener2(synchronizer);
        // Template for one address of customer 1001, sequence 1, where %s receives the street, so
        // the two downloads differ only there.
        String address = "{\"c\":1001,\"customer_address_id\":55,\"la\":\"4.6\",\"lo\":\"-74.1\",\"s\":1,"
                + "\"a\":\"%s\",\"ph\":\"3001\",\"cina\":\"Bogota\",\"cg\":2,\"csg\":3,\"ph1\":\"3002\",\"fax\":\"\"}";
        assertTrue(handler.processRecord(new JSONObject("{\"error\":\"False\",\"addresses\":["
                + String.format(address, "Calle 1") + "]}")));
        assertTrue(handler.processRecord(new JSONObject("{\"error\":\"False\",\"addresses\":["
                + String.format(address, "Calle 9") + "]}")));
        // Both records carry customer 1001 and sequence 1, so the second updates the first and
        // leaves one row with street Calle 9.
        List<CustomerAddress> addresses = new CustomerAddressDAO(context).list("1001");
        assertEquals(1, addresses.size());
        CustomerAddress stored = addresses.get(0);
        assertEquals("Calle 9", stored.getDireccion());
        // Email and contact are not sent, and the stored row holds mail and contact for them.
        assertEquals("mail", stored.getEmail());
        assertEquals("contact", stored.getContact());
        assertEquals("3002", stored.getPhone2());
        // ph1 ends up as the second phone and cg as the group, and with no zone sent the zone id
        // stays 0.
        assertEquals(2, stored.getGroup());
        assertEquals(0, stored.getZoneId());
    }

    @Test
    public void collectionsAreStoredSentForTheSalesmanWithTheirDetails() throws Exception {
        DataUtil prefs = new DataUtil(context);
        // The JSON has no salesman field, so the expected salesman id 101 must come from the cod
        // saved here before the handler runs.
        prefs.putString("cod", "101");
        prefs.savePreferences();
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        CollectionHandler handler = new CollectionHandler();
        handler.setContext(context);
        handler.setListener2(synchronizer);
        // The collection has id 40, today's date and is_consigned 0. collections_detail nests its
        // details one list deeper, here one detail for collection 40 with accounting_id 7.
        assertTrue(handler.processRecord(new JSONObject("{\"error\":\"False\",\"collections\":[{\"id\":40,"
                + "\"customer_id\":\"1001\",\"collection_date\":\"" + today + "\",\"value\":5000,\"payment_method_id\":\"1\","
                + "\"check_number\":\"\",\"bank_name\":\"\",\"bank_number\":\"\",\"consignment_number\":\"\","
                + "\"collection_observation\":\"ok\",\"collection_type\":\"1\",\"is_consigned\":0}],"
                + "\"collections_detail\":[[{\"collection_id\":40,\"value\":\"5000\",\"accounting_id\":7,\"status\":\"T\"}]]}")));
        List<Collection> pending = new CollectionDAO(context).listSentNotConsigned();
        assertEquals(1, pending.size());
        assertEquals("101", pending.get(0).getSalesmanId());
        // The server id 40 is kept as the gotten id, in string form.
        assertEquals("40", pending.get(0).getGottenId());
        // accounting_id comes back as the detail's invoice id.
        assertEquals(7, new CollectionDetailDAO(context).listByCollectionid(40).get(0).getInvoiceId());
    }

    @Test
    public void receivedMessageIsUnreadAndCountedForItsSender() throws Exception {
        MessageUserHandler users = new MessageUserHandler();
        users.setContext(context);
        users.setListener2(synchronizer);
        users.setUserRole(3);
        // Sender 301 is stored first, so the message below has a user whose new-message counter
        // can go up.
        assertTrue(users.processRecord(new JSONObject("{\"error\":\"False\",\"users\":[{\"id\":\"301\",\"name\":\"Gerente\"}]}")));

        MessageHandler handler = new MessageHandler();
        handler.setContext(context);
        handler.setListener2(new SynchronizerInbox(context));
        // userId 101 becomes the recipient code of the received message, and nowDate is fixed for
        // the run.
        handler.setUserId("101");
        handler.setNowDate("2024-01-02 09:00:00");
        assertTrue(handler.processRecord(new JSONObject("{\"error\":\"False\",\"messages\":[{\"user_id\":\"301\","
                + "\"msg\":\"Hola\",\"mysqlid\":\"88\"}]}")));
        List<Message> unread = new MessageDAO(context).listNoRead();
        assertEquals(1, unread.size());
        assertEquals("101", unread.get(0).getToCode());
        assertEquals("88", unread.get(0).getMysqlid());
        // The one message from 301 is stored unread for 101 with server id 88, and the sender's
        // new-message count rises from 0 to 1.
        assertEquals(1, new MessageUserDAO(context).list("").get(0).getNewMessages());
    }

    @Test
    public void surveyQuestionsAreListedWithTheirAnswers() throws Exception {
        SurveyQuestionsHandler questions = new SurveyQuestionsHandler();
        questions.setContext(context);
        questions.setListener2(synchronizer);
        // Question 31 belongs to survey 9, and its im value 1 shows up as the mandatory flag.
        assertTrue(questions.processRecord(new JSONObject("{\"error\":\"False\",\"lists\":[{\"id\":31,\"si\":9,"
                + "\"po\":1,\"ti\":2,\"ds\":\"Exhibidor\",\"im\":1,\"sq\":\"Tiene exhibidor?\"}]}")));
        SurveyQuestionsAnswersHandler answers = new SurveyQuestionsAnswersHandler();
        answers.setContext(context);
        answers.setListener2(synchronizer);
        // Both answers point at question 31, sent with positions 2 then 1. The option listed first
        // is Si, position 1, so options come back in position order, not download order.
        assertTrue(answers.processRecord(new JSONObject("{\"error\":\"False\",\"lists\":[{\"id\":1,\"si\":31,"
                + "\"po\":2,\"ds\":\"No\"},{\"id\":2,\"si\":31,\"po\":1,\"ds\":\"Si\"}]}")));
        List<SurveyQuestion> list = new SurveyQuestionDAO(context).getSurveyQuestionsBySurveyId("9", "");
        assertEquals(1, list.size());
        assertEquals("Tiene exhibidor?", list.get(0).getQuestion());
        assertEquals(1, list.get(0).getMandatory());
        assertEquals("Si", list.get(0).getAnswersOptions().get(0).getDescription());
    }
}
