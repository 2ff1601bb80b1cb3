/*
 * Fetches order history as line-delimited JSON with a GET to surl plus the query built by
 * setParameter. The API key, customer, catalog, cellar and limit travel as request headers. run
 * reads the TotalRegs header first, which sends the request and passes the count to setTotalRec.
 * It then streams each line to processRecord. All setters and setListener must be called before
 * run.
 */
package co.allalio.mventasg.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverOrderHistoryHTTP implements Runnable {
    /**
     * Starts as "?", and setParameter relies on this to know whether the next pair needs a leading
     * "&".
     */
    private String urlParam = "?";
    private String surl = "";

    private HttpURLConnection con = null;
    private ReceiverHTTPListener listener = null;
    private String apiKey = "";
    private String customerId = "";
    private String catalogId = "";
    private String cellarId = "";
    private int limit = 0;

    public ReceiverOrderHistoryHTTP(String url) {
        Log.d("ReceiverHTTP.java", "surl = " + url);
        this.surl = url;
    }

    public void setApiKey(String key) {
        apiKey = key;
    }

    public void setCustomerId(String key) {
        customerId = key;
    }

    public void setCatalogId(String key) {
        catalogId = key;
    }

    public void setCellarId(String key) {
        cellarId = key;
    }

    public void setLimit(int key) {
        limit = key;
    }

    /**
     * For example, ("a","x y") turns "?" into "?a=x+y". A following ("b","1") then gives
     * "?a=x+y&b=1".
     */
    public void setParameter(String param, String val) {
        if (urlParam.length() > 1)
            urlParam += "&";
        try {
            val = URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Only used if UTF-8 were unsupported. It replaces spaces and leaves every other
            // character as is.
            val = val.replace(' ', '+');
        }
        urlParam += param + "=" + val;
    }

    /**
     * Only valid after run has created con. It queries the response code twice, once for the log
     * and once for the return value.
     */
    public int getResponseCode() throws IOException {
        Log.d("ReceiverHTTP.java","responseCode = " + con.getResponseCode());
        return con.getResponseCode();
    }

    /**
     * getHeaderFieldInt returns 0 when TotalRegs is missing or not an integer. Reading the header
     * sends the request, and the value is forwarded to the listener.
     */
    public int getTotalRegs() {
        int totalRegs = con.getHeaderFieldInt("TotalRegs", 0);
        listener.setTotalRec(totalRegs);
        return totalRegs;
    }


    public InputStream getInputStream() throws IOException {
        return con.getInputStream();
    }

    public void setListener(ReceiverHTTPListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {

        try {
            URL url = new URL(surl + urlParam);
            Log.d("ReceiverHTTP.java", "url = " + url.toString());

            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Authorizations", apiKey);
            con.setRequestProperty("customer-id", customerId);
            con.setRequestProperty("catalog-id", catalogId);
            con.setRequestProperty("cellar-id", cellarId);
            con.setRequestProperty("limit", String.valueOf(limit));
            // This is set before getTotalRegs opens the connection, so it applies to the connect.
            // No read timeout is set, so the platform default applies.
            con.setConnectTimeout(2000);

            // getTotalRegs has side effects here: it connects and calls setTotalRec. Removing this
            // log line would skip both.
            Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
            readStream(getInputStream());
        } catch (IOException e) {

            Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
            if (con != null)
                con.disconnect();

            e.printStackTrace();
            // The exception message becomes the description. endReceiveData is not called on this
            // path.
            listener.handleError("No se puede establecer Conexión RecOrderHisto ", e.getMessage());
        }
    }

    /**
     * Each line must be one complete JSON object. Unlike ReceiverHTTP.readStream, a lone "{" is
     * not joined with the lines after it.
     */
    private void readStream(InputStream in) {
        BufferedReader reader = null;
        boolean exit = false;
        try {
            String contentEncoding = con.getContentEncoding();

            if (contentEncoding != null) {
                Log.d("ReceiverHTTP.java", "CODIFICACION: " + contentEncoding);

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
            while (!exit && (line = reader.readLine()) != null) {
                Log.d("ReceiverHTTP.java", "LLEGA: " + line);

                try {
                    JSONObject jsonRecord = new JSONObject(line);

                    listener.processRecord(jsonRecord);

                } catch (JSONException e) {
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
                    exit = true;
                    if (e.getMessage().indexOf("Value 0") == -1)
                        listener.handleError("Error procesando información", "El formato de la información es incorrecto.");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceiverHTTP.java", "Error procesando información IOException");
            // The finally block still runs afterwards, so an I/O failure here is followed by
            // endReceiveData.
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
            // endReceiveData runs after every read, whether it succeeded, hit bad JSON, or hit an
            // I/O error.
            if (con != null) {
                con.disconnect();
                listener.endReceiveData();
            } else {
                listener.endReceiveData();
            }
        }
    }

}
