/*
 * Stand-in server (stubs/server), not part of the app. The company's server cannot be had, so this
 * small replacement, written from what the app sends and parses, answers the
 * app's calls on the JDK alone: HTTPS on port 443 for the host names the app uses, HTTP on port 80,
 * the payment gateway on port 8080 and, on port 53, the public DNS server whose TCP port the app
 * connects to as its internet check, all bound to one loopback address. Api does the work; this
 * class is the transport: it reads requests (with a lenient multipart reader) and writes answers.
 *
 * Run: java -cp <test classes> stubserver.Server <address> <seed.json> <keystore.p12> <password> <work dir>
 * It stops when its standard input closes, i.e. when the JVM that started it ends.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {

    /** One request, as Api sees it. */
    public static final class Request {
        public String method;
        public String host;
        public int port;
        /** The path without leading, trailing or doubled slashes: "/customers//addresses?" gives "customers/addresses". */
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public HttpExchange exchange;
        public byte[] body;

        public String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The parts of a multipart/form-data body; the closing boundary may be missing, as the app writes it. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type");
            int b = type.indexOf("boundary=");
            if (b < 0) return parts;
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
                int end = chunk.indexOf("\r\n\r\n");
                if (end < 0) continue;
                Part p = new Part();
                String head = chunk.substring(0, end);
                p.name = attribute(head, "name");
                p.fileName = attribute(head, "filename");
                String content = chunk.substring(end + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                p.data = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.add(p);
            }
            return parts;
        }

        private static String attribute(String head, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    public static final class Part {
        public String name;
        public String fileName;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type and bytes. */
    public static final class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** One compact JSON line, as the app's line readers want it. */
        public static Response json(int status, Object value) {
            return new Response(status, "application/json; charset=utf-8",
                    (Json.write(value) + "\n").getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        String address = args[0];
        Api api = new Api(new File(args[1]), new File(args[4]));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            ks.load(in, args[3].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[3].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        HttpServer gateway = HttpServer.create(new InetSocketAddress(address, 8080), 50);
        for (HttpServer s : new HttpServer[] {https, http, gateway}) {
            s.createContext("/", exchange -> serve(api, exchange));
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        // The internet check (Connectivity) only opens a connection: each one is accepted and closed.
        ServerSocket dns = new ServerSocket(53, 50, java.net.InetAddress.getByName(address));
        Thread probe = new Thread(() -> {
            while (true) {
                try (Socket s = dns.accept()) {
                    // nothing to answer
                } catch (IOException e) {
                    return;
                }
            }
        });
        probe.setDaemon(true);
        probe.start();
        System.out.println("stub server: listening on " + address + " (443 https, 80 and 8080 http, 53 tcp)");

        // Ends with the process that started it: that process holds our standard input.
        while (System.in.read() >= 0) {
            // nothing to read: the pipe only tells when the parent is gone
        }
        System.exit(0);
    }

    private static void serve(Api api, HttpExchange exchange) throws IOException {
        Response r;
        Request q = new Request();
        try {
            q.exchange = exchange;
            q.method = exchange.getRequestMethod();
            String host = exchange.getRequestHeaders().getFirst("Host");
            q.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            q.port = exchange.getLocalAddress().getPort();
            // A request line whose path begins with "//" (API_URL + "/visits/photos") is read by
            // URI as an authority and a path: the two together are the path.
            String authority = exchange.getRequestURI().getRawAuthority();
            q.path = ((authority == null ? "" : "/" + authority) + exchange.getRequestURI().getRawPath())
                    .replaceAll("/+", "/").replaceAll("^/|/$", "");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    q.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            q.body = exchange.getRequestBody().readAllBytes();
            r = api.handle(q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", "True");
            error.put("message", "Error del servidor: " + e);
            r = Response.json(200, error);
        }
        System.out.println(q.method + " " + q.host + ":" + q.port + "/" + q.path + " -> " + r.status + " " + r.body.length + "b");
        exchange.getResponseHeaders().set("Content-Type", r.type);
        exchange.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(r.body);
        }
    }
}
