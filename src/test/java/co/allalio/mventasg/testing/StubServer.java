package co.allalio.mventasg.testing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test harness for the stand-in server (stubs/server, see README): starts it and reads what reached
 * it. The server runs in its own JVM, started by the first test that calls {@link #start()} and
 * ended with the test JVM; every Robolectric sandbox (and a second test JVM on the same
 * stub.address) finds it by asking it, so there is one server however the test classes are loaded.
 * The app reaches it through the hosts file and trust store that surefire's argLine sets.
 */
public final class StubServer {

    /** Any host the hosts file maps to the server; the harness's own calls go to this one. */
    private static final String BASE = "https://mobile.vendorapp.example/";

    private StubServer() {
    }

    /**
     * Makes sure the server runs, then puts its data back to the seed and forgets the keys and what
     * arrived. Call it before each test; log in inside the test.
     */
    public static synchronized void start() {
        try {
            if (!answers()) launch();
            call("POST", BASE + "_stub/reset", null, new byte[0], "");
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server does not answer: " + e, e);
        }
    }

    /** Logs in as the app does (multipart POST login) and gives the key, or null when refused. */
    public static String login(String user, String password) throws IOException, JSONException {
        String body = "--*****\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n" + user + "\r\n"
                + "--*****\r\nContent-Disposition: form-data; name=\"password\"\r\n\r\n" + password + "\r\n--*****\r\n";
        JSONObject answer = new JSONObject(call("POST", BASE + "login", "multipart/form-data;boundary=*****",
                body.getBytes(StandardCharsets.UTF_8), ""));
        return answer.getString("error").equalsIgnoreCase("True") ? null : answer.getString("apiKey");
    }

    /**
     * What reached the server at a path ("orders", "visits/photos", "recovery/email" ...), oldest
     * first. Each item: path, user (his cod), key, body (the JSON sent; for an upload name, file,
     * size and the other form fields), answer (the id given), time.
     */
    public static JSONArray received(String path) throws IOException, JSONException {
        String json = call("GET", BASE + "_stub/received?path=" + URLEncoder.encode(path, "UTF-8"), null, null, "");
        return new JSONObject(json).getJSONArray("received");
    }

    private static boolean answers() {
        try {
            return call("GET", BASE + "_stub/ping", null, null, "").contains("allalio");
        } catch (IOException e) {
            return false;
        }
    }

    private static void launch() throws IOException {
        File dir = new File(setting("stub.dir", "target/stub"));
        dir.mkdirs();
        File log = new File(dir, "server.log");
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmx256m",
                "-Djava.awt.headless=true", "-cp", setting("stub.classes", "target/test-classes"), "stubserver.Server",
                setting("stub.address", "127.0.0.1"), setting("stub.seed", "stubs/seed.json"),
                setting("stub.keystore", "stubs/server/stub.p12"), "stubserver", dir.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        // The server reads its standard input until it closes: holding the pipe open in a live
        // thread keeps it running until this JVM ends.
        Thread holder = new Thread(() -> {
            try {
                server.waitFor();
            } catch (InterruptedException e) {
                server.destroy();
            }
        }, "stub-server");
        holder.setDaemon(true);
        holder.start();
        for (int i = 0; i < 300; i++) {
            if (answers()) return;
            // Another test JVM may have bound the address first: its server is as good as ours.
            if (!server.isAlive() && i > 20) break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new IOException("it did not start; see " + log + ":\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    private static String setting(String name, String otherwise) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static String call(String method, String url, String type, byte[] body, String key) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(2000);
        con.setReadTimeout(10000);
        con.setRequestMethod(method);
        con.setRequestProperty("Authorizations", key);
        if (body != null) {
            con.setDoOutput(true);
            if (type != null) con.setRequestProperty("Content-Type", type);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
