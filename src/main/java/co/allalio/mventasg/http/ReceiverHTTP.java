/*
 * Fetches line-delimited JSON from url plus action and hands each parsed object to a
 * ReceiverHTTPListener. run checks connectivity and then calls serveIsActive, which may replace
 * this.url and the shared AllaLioSystem.Constants.API_URL. It then sends a gzip-accepting GET that
 * carries the API key. run2 and run3 instead query a fixed host with customer ids. All requests
 * reuse the single con field, so the status probe must finish before the main request reassigns
 * con. A listener must be set before running, because every failure path calls handleError.
 */
package co.allalio.mventasg.http;

import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverHTTP implements Runnable {
    private String urlParam = "?";
    private String surl = "";
    /**
     * Base address that action is appended to. serveIsActive may overwrite it before the request
     * URL is built.
     */
    private String url;
    private String action;

    /**
     * Shared by the status probe, the main request and the stream readers. readStream disconnects
     * whatever connection is current at that moment.
     */
    private HttpURLConnection con = null;
    private ReceiverHTTPListener listener = null;
    private String apiKey = "";

    public ReceiverHTTP(String url, String action) {
        this.url = url;
        this.action = action;
        Log.d("ReceiverHTTP.java", "surl = " + url + action);

    }

    public void setApiKey(String key) {
        apiKey = key;
    }

    public void setUrlParam(String params) {
        urlParam = params;
    }

    /**
     * For HttpURLConnection, getInputStream sends the request and throws IOException on connection
     * failure or an error status such as 404.
     */
    public InputStream getInputStream() throws IOException {
        System.out.println("Entra al input stream");
        return con.getInputStream();
    }

    public void setListener(ReceiverHTTPListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {

        try {
            // The connectivity check can itself throw IOException. The outer catch reports that
            // with the same connection-error message.
            boolean flag = Connectivity.isInternetAvailable();
            if (flag == true) {
                // The returned flag is only logged. What matters is that this.url may be updated
                // here, which is why the URL below is built only after this call.
                boolean isActive = serveIsActive();

               if(isActive == true){
                    Log.i("ReceiverHTTP.java","Servidor 2 is active");
                }


                try {
                    URL url = new URL(this.url+action);
                    con = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 150000 ms, which is 150 seconds.
                    con.setReadTimeout(150000 /*milliseconds*/);
                    con.setConnectTimeout(150000 /* milliseconds */);
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Accept-Encoding", "gzip");
                    con.setRequestProperty("Connection", "close");
                    con.setRequestProperty("Authorizations", apiKey);
                    readStream(getInputStream());
                } catch (IOException e) {

                    Log.d("ReceiverHTTP.java","IOException = " + e.getMessage());
                    // On this path the listener receives handleError but never endReceiveData.
                    if (con != null) con.disconnect();

                    e.printStackTrace();
                    listener.handleError("Se prensentó un error de conexión a internet. Por favor verifique e intente de nuevo.", "");
                }
            } else {
                listener.handleError("Se prensentó un error de conexión a internet. Por favor verifique e intente de nuevo.", "");
            }
        } catch (IOException e) {

            e.printStackTrace();
            listener.handleError("Se prensentó un error de conexión a internet. Por favor verifique e intente de nuevo.", "");
        }

    }

    /**
     * Unlike run, this sets no timeouts and no API key header. When the device is offline or the
     * connectivity check throws, no listener callback is made; the exception is only printed.
     */
    public void run2(int customer_id) {

        try {
            boolean flag = Connectivity.isInternetAvailable();
            if (flag == true) {
                try {
                    URL url = new URL("http://203.0.113.10:5002/"+action + "?customer_id="+customer_id);
                    Log.i("ReceiverHTTP.java","url Productos_sugeridos: " + url);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Accept-Encoding", "gzip");
                    con.setRequestProperty("Connection", "close");
                    readStream(getInputStream());
                } catch (IOException e) {

                    Log.d("ReceiverHTTP.java","IOException = " + e.getMessage());

                    e.printStackTrace();
                    listener.handleError("No se puede establecer Conexión con sugeridos ", e.getMessage());
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

    }
    /**
     * The list is appended through List.toString without URL encoding. For example, ids 4 and 7
     * produce "?customer_id=[4, 7]". No request body is written even though the method is POST.
     */
    public void run3(List<Integer> customer_id) {

        try {
            boolean flag = Connectivity.isInternetAvailable();
            if (flag == true) {
                try {
                    URL url = new URL("http://203.0.113.10:5002/"+action + "?customer_id="+customer_id);
                    Log.i("ReceiverHTTP.java","url Productos_sugeridos: " + url);
                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Accept-Encoding", "gzip");
                    con.setRequestProperty("Connection", "close");
                    readStream(getInputStream());
                } catch (IOException e) {

                    Log.d("ReceiverHTTP.java","IOException = " + e.getMessage());

                    e.printStackTrace();
                    listener.handleError("No se puede establecer Conexión con sugeridos ", e.getMessage());
                }
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Unzips the body when Content-Encoding is gzip and decodes it with the charset from a
     * "Charset-encoding" header, falling back to UTF-8. Each line is parsed as one JSON object and
     * passed to processRecord.
     */
    private void readStream(InputStream in) {
        System.out.println("entra al readstream");
        BufferedReader reader = null;
        boolean failed = false;
        try {

            boolean exit = false;
            String contentEncoding = con.getContentEncoding();

            if (contentEncoding != null) {
                Log.d("ReceiverHTTP.java","CODIFICACION: " + contentEncoding);

            } else {
                Log.d("ReceiverHTTP.java", "CODFIFICACION NO TIENE");
            }
            String charSet = null;

            if (contentEncoding != null) {
                if (contentEncoding.equalsIgnoreCase("gzip")) {
                    in = new GZIPInputStream(in);
                }
            }

            charSet = con.getHeaderField("Charset-encoding");
            if (charSet != null) {

            } else {
                charSet = "UTF-8";
            }

            InputStreamReader inputStreamReader = new InputStreamReader(in, charSet);
            reader = new BufferedReader(inputStreamReader);
            String line = null;

            // This initial value is replaced by readLine before it is ever used.
            line = "{";
            while (!exit && (line= reader.readLine()) !=null) {
                Log.d("ReceiverHTTP.java","LLEGA2: " + line);
                // A lone "{" starts a multi-line object: join the rest of the body into one record
                if (line != null && line.equals("{")) {
                    String line2;
                    while( (line2 = reader.readLine()) != null) {
                        line += line2;
                    }
                    line = line.trim();
                    Log.d("ReceiverHTTP.java","line2 = " + line);

                }

                Log.i("prueba paso***",line);

                try {
                    JSONObject jsonRecord = new JSONObject(line);

                    // The boolean result is ignored. A JSONException thrown inside processRecord,
                    // such as a missing key, lands in the catch below and ends the loop.
                    listener.processRecord(jsonRecord);

                } catch (JSONException e) {
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException" + e);
                    exit = true;
                    // Any JSON failure stops reading. Only failures whose message lacks "Value 0"
                    // are also reported through handleError.
                    if (e.getMessage().indexOf("Value 0") == -1)
                        listener.handleError("Error procesando información","2El formato de la información es incorrecto.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceiverHTTP.java", "Error procesando información IOException");
            // Setting failed suppresses endReceiveData, so an I/O failure produces only
            // handleError. A JSON failure, by contrast, still gets endReceiveData after its
            // handleError.
            failed = true;
            listener.handleError("Se prensentó un error de conexión a internet. Por favor verifique e intente de nuevo.", "");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ReceiverHTTP.java", "Error procesando información reader.close()");

                    e.printStackTrace();
                }
            }
            // The null check only guards disconnect. Both branches call endReceiveData unless the
            // read failed.
            if (con != null) {
                con.disconnect();
                if (!failed) listener.endReceiveData();
            } else if (!failed) {
                listener.endReceiveData();
            }
        }
    }

    /**
     * POSTs a multipart content type to a status endpoint with no body, and lets
     * readStreamServerIsActive apply the reply. On IOException it sets this.url to a fixed base.
     * Both paths return true. It leaves con pointing at its own connection until run replaces it.
     */
    private boolean serveIsActive(){

        final String BOUNDARY = "*****";

        try {
            URL url = new URL("https://mobile.salesapp.example/serverIsActive");
            Log.d("ReceiverHTTP.java", "url = " + url.toString());

            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setReadTimeout(150000 /*milliseconds*/);
            con.setConnectTimeout(150000 /* milliseconds */);
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            con.setRequestProperty("Authorizations", apiKey);

            readStreamServerIsActive(getInputStream());

        } catch (IOException e) {
            Log.d("ReceiverHTTP.java", "No se puede establecer Conexión confirmando is_actived server 2");

            Log.d("ReceiverHTTP.java","IOException = " + e.getMessage());
            if (con != null) con.disconnect();

            this.url = "https://mobile.salesapp.example/";
            return true;
        }
        return true;
    }


    /**
     * Reads lines of the form {"serverIsActive": bool}. Whichever branch runs, the shared API_URL
     * is then copied into this.url, so the main request in run uses it.
     */
    private void readStreamServerIsActive(InputStream in) {
        BufferedReader reader = null;
        try {

            boolean exit = false;
            String contentEncoding = con.getContentEncoding();

            Log.d("ReceiverHTTP.java","CODIFICACION: " + (contentEncoding != null ? contentEncoding : " NO TIENE") );

            String charSet = null;

            if (contentEncoding != null) {
                if (contentEncoding.equalsIgnoreCase("gzip")) {
                    in = new GZIPInputStream(in);
                }
            }

            charSet = con.getHeaderField("Charset-encoding");
            if (charSet != null) {

            } else {
                charSet = "UTF-8";
            }

            InputStreamReader inputStreamReader = new InputStreamReader(in, charSet);
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            while (!exit && (line = reader.readLine()) != null) {

                Log.d("ReceiverHTTP.java","LLEGA1: " + line);

                try {
                    // getBoolean throws JSONException if the key is absent or not a boolean. That
                    // ends the loop with a log entry only, because this reader never calls the
                    // listener.
                    JSONObject jsonRecord = new JSONObject(line);

                    if(jsonRecord.getBoolean("serverIsActive") == true){

                        AllaLioSystem.Constants.API_URL = "https://mobile.salesapp.example/";
                        Log.d("ReceiverHTTP.java","Cambio de servidor: "+ AllaLioSystem.Constants.API_URL);

                    } else
                    {
                        AllaLioSystem.Constants.API_URL = "https://mobile.salesapp.example/";
                    }
                    Log.d("ReceiverHTTP.java","LLEGA12: " + line);
                    this.url = AllaLioSystem.Constants.API_URL;

                } catch (JSONException e) {
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
                    exit = true;
                    if (e.getMessage().indexOf("Value 0") == -1)
                        Log.e("ReceivierHTTP.java", "1El formato de la información es incorrecto.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceiverHTTP.java", "Error procesando información IOException");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ReceiverHTTP.java", "Error procesando información reader.close()");

                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Resolves the host and treats it as reachable if InetAddress.isReachable answers within 500
     * ms.
     */
    public static boolean isInternetAvailable() throws IOException {
        String host = "8.8.8.8";
        boolean state = false;

        InetAddress address = InetAddress.getByName(host);
        System.out.println("Sending Ping Request to " + host);
        if (address.isReachable(500)){
            System.out.println("Host is reachable");
            state = true;
        } else {
            System.out.println("Sorry ! We can't reach to this host");
            state = false;
        }
        return state;
    }


}
