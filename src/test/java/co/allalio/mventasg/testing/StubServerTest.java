package co.allalio.mventasg.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.ReceiverHTTP;
import co.allalio.mventasg.http.ReceiverHTTPListener;
import co.allalio.mventasg.http.ReceiverStockHTTP;
import co.allalio.mventasg.http.SenderBestBuyHTTP;
import co.allalio.mventasg.http.SenderHTTP;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server through the app's own http/ classes, over HTTPS inside Robolectric: the
 * host names resolve to the stub and its certificate is trusted (with Conscrypt installed too).
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void eachRoleLogsInAndDownloadsAsItsUser() throws Exception {
        String[][] users = {{"vendedor", "4"}, {"autoventa", "21"}, {"distribuidor", "9"}, {"mensajero", "11"}, {"agronomo", "4"}};
        for (String[] user : users) {
            String key = StubServer.login(user[0], "1234");
            assertNotNull(user[0], key);
            JSONObject current = get("users/current", key);
            assertEquals(user[0], user[1], current.getString("roleId"));
        }
        String key = StubServer.login("agronomo", "1234");
        assertEquals("187", get("config", key).getString("idr"));
        // a distributor's customers are those of his loads
        key = StubServer.login("distribuidor", "1234");
        JSONArray customers = get("customers/distributions", key).getJSONArray("customers");
        assertEquals(2, customers.length());
    }

    @Test
    public void wrongPasswordAndUnknownKeyAreRefused() throws Exception {
        assertNull(StubServer.login("vendedor", "clave-mala"));
        assertEquals("True", get("customers", "no-es-una-llave").getString("error"));
        // user/apikey says "false", which VerifyApiKeyHandler turns into the re-login screen
        JSONObject check = get("user/apikey", "no-es-una-llave");
        assertEquals("False", check.getString("error"));
        assertEquals("false", check.getString("verification"));
        assertEquals("true", get("user/apikey", StubServer.login("vendedor", "1234")).getString("verification"));
    }

    @Test
    public void catalogueComesInPagesOfTheAskedSize() throws Exception {
        String key = StubServer.login("vendedor", "1234");
        List<JSONObject> rows = new ArrayList<>();
        int init = 0;
        JSONArray page;
        // as Synchronizer.getHandlerlimit: ask the next page while a page comes full
        do {
            page = get("catalogs?limit=10&init=" + init, key).getJSONArray("lists");
            for (int i = 0; i < page.length(); i++) rows.add(page.getJSONObject(i));
            init += 10;
        } while (page.length() == 10);
        assertEquals(30, rows.size());
        assertEquals(30, rows.stream().map(r -> r.optInt("idProduct")).distinct().count());
        assertEquals("P001", rows.get(0).getString("r"));
        assertTrue(rows.get(0).has("i"));
    }

    @Test
    public void anOrderIsStoredAnsweredWithItsIdAndTakesStock() throws Exception {
        String key = StubServer.login("vendedor", "1234");
        JSONObject line = new JSONObject().put("reference", "P001").put("quantity", 3).put("uprice", 2500)
                .put("tprice", 7500).put("tvat", 375).put("tgross", 7500).put("ptype", 0).put("qty", 3)
                .put("catalog_id", "1").put("cellar_id", 0);
        JSONObject order = new JSONObject().put("user", "101").put("cus_id", "1001").put("tsale", 7500)
                .put("sdate", "2025-07-01 10:00:00").put("detail", new JSONArray().put(line));

        JSONObject check = post("verifyStockOrder", key, new JSONObject().put("detail", new JSONArray().put(line)));
        assertEquals("500", check.getJSONArray("discount").getJSONObject(0).getString("stk"));

        JSONObject answer = post("orders", key, order);
        assertEquals("False", answer.getString("error"));
        String orderId = answer.getString("order_id");
        JSONArray arrived = StubServer.received("orders");
        assertEquals(1, arrived.length());
        assertEquals("1001", arrived.getJSONObject(0).getJSONObject("body").getString("cus_id"));
        assertEquals(orderId, arrived.getJSONObject(0).getString("answer"));

        ReceiverStockHTTP stock = new ReceiverStockHTTP(AllaLioSystem.Constants.API_URL + "stock");
        stock.setApiKey(key);
        stock.setProductId("P001");
        stock.setCellarId("");
        assertEquals(497, read(stock).getLong("stk"));

        // an order for a customer the company does not have is refused
        assertEquals("True", post("orders", key, order.put("cus_id", "999")).getString("error"));
    }

    @Test
    public void paymentGatewayAddressIsTheStubs() throws Exception {
        assertTrue(AllaLioSystem.Constants.URL_TOKEN_BEST_BUY, AllaLioSystem.Constants.URL_TOKEN_BEST_BUY.startsWith(
                "http://" + System.getProperty("stub.address") + ":8080/"));
        JSONObject token = new JSONObject(send(new SenderBestBuyHTTP(AllaLioSystem.Constants.URL_TOKEN_BEST_BUY, ""),
                null, new JSONObject().put("command", "GET_TOKEN")
                        .put("user", new JSONObject().put("usuario", "YOUR_USERNAME").put("password", "YOUR_PASSWORD"))));
        assertEquals("1", token.getString("codMensaje"));
        JSONObject paid = new JSONObject(send(new SenderBestBuyHTTP(AllaLioSystem.Constants.URL_DOCS_BEST_BUY, ""), null,
                new JSONObject().put("command", "PAY_DOC_WS").put("token", token.getString("token"))
                        .put("idSesion", token.getString("idSesion")).put("pagos", new JSONArray())));
        assertEquals("202", paid.getString("codMensaje"));
    }

    /** A ReceiverHTTP GET as Synchronizer runs it; the last record it handed over. */
    private static JSONObject get(String action, String key) {
        ReceiverHTTP receiver = new ReceiverHTTP(AllaLioSystem.Constants.API_URL, action);
        receiver.setApiKey(key);
        return read(receiver, receiver::setListener);
    }

    private static JSONObject read(ReceiverStockHTTP receiver) {
        return read(receiver, receiver::setListener);
    }

    private static JSONObject read(Runnable receiver, java.util.function.Consumer<ReceiverHTTPListener> setListener) {
        List<JSONObject> records = new ArrayList<>();
        String[] error = {null};
        setListener.accept(new ReceiverHTTPListener() {
            @Override public void setTotalRec(int totalRegs) { }
            @Override public boolean processRecord(JSONObject record) { records.add(record); return true; }
            @Override public void endReceiveData() { }
            @Override public void handleError(String title, String description) { error[0] = title + " " + description; }
        });
        receiver.run();
        assertNull(error[0], error[0]);
        return records.get(records.size() - 1);
    }

    private static JSONObject post(String action, String key, JSONObject body) throws Exception {
        return new JSONObject(send(new SenderHTTP(AllaLioSystem.Constants.API_URL, action), key, body));
    }

    /** SenderHTTP and SenderBestBuyHTTP end in Looper.loop(): run them on their own thread, as the services do. */
    private static String send(Runnable sender, String key, JSONObject body) throws Exception {
        String[] response = {null};
        CountDownLatch done = new CountDownLatch(1);
        ListenerSenderHTTP listener = (text, ok) -> {
            response[0] = ok ? text : "failed: " + text;
            done.countDown();
        };
        if (sender instanceof SenderHTTP) {
            ((SenderHTTP) sender).setApiKey(key);
            ((SenderHTTP) sender).setDataToSend(body.toString());
            ((SenderHTTP) sender).setListener(listener);
        } else {
            ((SenderBestBuyHTTP) sender).setDataToSend(body.toString());
            ((SenderBestBuyHTTP) sender).setListener(listener);
        }
        Thread thread = new Thread(sender);
        thread.setDaemon(true);
        thread.start();
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return response[0];
    }
}
