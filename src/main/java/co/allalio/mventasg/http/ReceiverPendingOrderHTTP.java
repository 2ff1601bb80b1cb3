/*
 * Fetches records from a server with an HTTP GET and hands each line of the response, parsed as a
 * JSON object, to a ReceiverHTTPListener. Callers pass the base URL to the constructor, then call
 * setApiKey, setCustomerId, setParameter and setListener before running it, usually on its own
 * thread. run builds the query URL, sets the headers, reports the TotalRegs header count, and
 * passes the body to readStream. readStream unwraps gzip, decodes the charset and feeds the
 * listener one line at a time. Failures go to handleError, and endReceiveData follows whenever
 * readStream finishes.
 */
package co.allalio.mventasg.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/*Transacción para recibir las órdenes pendientes desde el servidor hacia el dispositivo móvil*/
public class ReceiverPendingOrderHTTP implements Runnable {

    /**
     * Query string being built; it starts as "?" so setParameter can tell whether a parameter was
     * already added by checking for a length above 1.
     */
    private String urlParam = "?";
    private String surl = "";
    /**
     * Set only by run; getResponseCode, getTotalRegs, getInputStream and readStream all need run
     * to have opened it first.
     */
    private HttpURLConnection con = null;
    /**
     * Must be set before run, because every outcome path calls it without a null check.
     */
    private ReceiverHTTPListener listener = null;
    private String apiKey = "";
    private String customerId="";


    public ReceiverPendingOrderHTTP(String url) {
        Log.d("ReceiverHTTP.java","surl = "+ url);
        surl = url;
    }
    
    public void setApiKey(String key) {
        apiKey = key;
    }

    public void setCustomerId(String key) {
        customerId = key;
    }


    /**
     * For example, setParameter("a","x y") gives "?a=x+y", then setParameter("b","1") gives
     * "?a=x+y&b=1". Keys are appended unencoded, and if UTF-8 encoding fails only spaces in the
     * value are replaced.
     */
    public void setParameter(String key, String value) {
        if (urlParam.length() > 1) {
            urlParam = urlParam + "&";
        }
        // The value is URL-encoded; spaces become "+".
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            value = value.replace(' ', '+');
        }
        urlParam = urlParam + key + "=" + value;
    }

    public int getResponseCode() throws IOException {
        Log.d("ReceiverHTTP.java", "responseCode = " + con.getResponseCode());
        return con.getResponseCode();
    }

    /**
     * Reads the TotalRegs header, which becomes 0 when it is absent or not numeric, and also
     * pushes the count to the listener.
     */
    public int getTotalRegs() {
        int tr = con.getHeaderFieldInt("TotalRegs", 0);
        listener.setTotalRec(tr);
        return tr;
    }

    public InputStream getInputStream() throws IOException {
        return con.getInputStream();
    }

    public void setListener(ReceiverHTTPListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            URL url = new URL(surl + urlParam);
            Log.d("ReceiverHTTP.java", "url = " + url.toString());

            con = (HttpURLConnection) url.openConnection();

            // timeout para la lectura del inputstream
            con.setReadTimeout(150000 /* milliseconds */);
            // timeout para la conexión
            con.setConnectTimeout(150000 /* milliseconds */);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Authorizations", apiKey);
            con.setRequestProperty("customer_id", customerId);
            // Reading a header field makes HttpURLConnection send the request, so the settings
            // above must come first; this call also gives the listener the record count before any
            // record arrives.
            Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
            readStream(getInputStream());

        } catch (IOException e) {
            //Ej: "Unable to resolve host"
            Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
            e.printStackTrace();
            // On failure, the error stream is closed and the connection dropped before the
            // listener is told; endReceiveData is not called on this path.
            if (con != null) {
                InputStream es = con.getErrorStream();
                if (es != null) {
                    try {
                        es.close();
                    } catch (IOException ce) {
                        ce.printStackTrace();
                    }
                }
                con.disconnect();
            }
            listener.handleError("No se puede establecer Conexión RPendingOrder", e.getMessage());
        }

    }

    private void readStream(InputStream is) {
        BufferedReader reader = null;
        String line = "";
        boolean isFinish = false;
        try {
            InputStream is1 = is;
            String encoding = con.getContentEncoding();
            if (encoding != null)
                Log.d("ReceiverHTTP.java", "CODIFICACION: " + encoding);
            else
                Log.d("ReceiverHTTP.java", "CODFIFICACION NO TIENE");
            // Only a "gzip" Content-Encoding, in any letter case, is unwrapped; any other body is
            // read as it arrives.
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                is1 = new GZIPInputStream(is);
            }
            // The charset comes from a custom Charset-encoding header and falls back to UTF-8.
            String charset = this.con.getHeaderField("Charset-encoding");
            if (charset == null) {
                charset = "UTF-8";
            }
            InputStreamReader isr = new InputStreamReader(is1, charset);
            reader = new BufferedReader(isr);
            isFinish = false;
            // Tras un error de formato se lee una línea más y se termina
            while (((line = reader.readLine()) != null) && !isFinish) {
                Log.d("ReceiverHTTP.java", "LLEGA: " + line);
                try {
                    JSONObject resp = new JSONObject(line);
                    listener.processRecord(resp);
                } catch (JSONException e) {
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
                    // A message containing "Value 0" suppresses the error report, but reading
                    // still stops.
                    if (e.getMessage().indexOf("Value 0") == -1) {
                        listener.handleError("Error procesando información", "El formato de la información es incorrecto.");
                    }
                    isFinish = true;
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceiverHTTP.java", "Error procesando información IOException");
            listener.handleError("Error procesando información", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ReceiverHTTP.java", "Error procesando información reader.close()");
                    e.printStackTrace();
                }
            }
            // Both branches call endReceiveData, so the listener gets it once each time readStream
            // ends, whether reading succeeded or not.
            if (this.con != null) {
                this.con.disconnect();
                this.listener.endReceiveData();
            } else {
                this.listener.endReceiveData();
            }
        }
    }

}
