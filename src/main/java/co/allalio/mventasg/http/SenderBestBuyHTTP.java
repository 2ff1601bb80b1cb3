/*
 * Sends a string body as a JSON POST to url+action on the thread that runs it, and reports the
 * outcome to a listener. The listener gets the response text with true when that text is non-empty
 * and not "0", and otherwise the text or a short error message with false. The body and listener
 * must be set before the Runnable runs, because run reads both fields directly. The connection
 * lives in the shared con field, which getInputStream and the stream reader also use. The
 * availability check here returns true without any network call.
 */
package co.allalio.mventasg.http;

import android.os.Looper;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SenderBestBuyHTTP implements Runnable {


    /**
     * Assigned in run and disconnected in its finally block; getInputStream and
     * readStreamServerIsActive dereference it, so both throw NullPointerException if called before
     * run assigns it.
     */
    private HttpURLConnection con = null;
    /**
     * The request goes to url followed directly by action with no separator added, so any slash
     * between them must come from one of the two strings.
     */
    private String url;
    private ListenerSenderHTTP listener;
    private String apiKey;
    private String data;

    private String action;

    private OutputStream os = null;
    private String surl;

    public SenderBestBuyHTTP(String url, String action){


        this.url=url;
        this.action=action;

        Log.d("SenderHTTP.java", "surl = " +url+action);
    }

    public void setApiKey(String apiKey){
        this.apiKey = apiKey;
    }

    /**
     * Written as-is in UTF-8 under an application/json Content-Type; a null value makes
     * writer.write throw NullPointerException, which run reports as "Null pointer exception" with
     * false.
     */
    public void setDataToSend(String data){
        this.data = data;
    }


    @Override
    public void run() {


        if(serveIsActive()) {
            Log.i(
                    "ReceiverHTTP.java",
                    "Servidor 2 is active");
        }

        // Looper.prepare is outside the try, so a thread that already has a Looper gets a
        // RuntimeException here and the listener is not called.
        Looper.prepare();

        try {

            URL loginUrl = new URL(url+action );


            con = (HttpURLConnection) loginUrl.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            // Both timeouts are fixed at 150000 ms, that is 150 seconds.
            con.setReadTimeout(150000);
            con.setConnectTimeout(150000);

            con.connect();

            os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(data);
            // Closing the writer flushes the buffered body into the connection before the response
            // is requested.
            writer.close();
            os.close();

            String jsonResult = "";

            // getInputStream completes the request and waits for the reply; an HTTP status of 400
            // or above makes it throw an IOException, handled by the IOException branch below.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String decodedString;
            StringBuilder responseOutput = new StringBuilder();

            // Lines are appended without separators, so a body of the two lines "{" and "}"
            // becomes "{}".
            while ((decodedString = in.readLine()) != null) {
                responseOutput.append(decodedString);
            }
            in.close();

            jsonResult = responseOutput.toString();

            if (jsonResult != null) {

                // An empty body or exactly "0" is passed back with false; anything else, such as
                // "{}", is passed with true.
                if(jsonResult.length()>0 && !jsonResult.equals("0") ) {


                    listener.handleResponse(jsonResult, true);
                }else{
                    listener.handleResponse(jsonResult, false);
                }
            } else {
                listener.handleResponse("respuesta nula", false);
            }

        } catch (NullPointerException e) {

            // Each failure branch calls the listener once with false and a fixed message; the
            // three IOException subclasses must stay above the IOException catch, or the code does
            // not compile.
            e.printStackTrace();
            Log.e("SenderHTTP.java", "NULL POINTER EXCEPTION");
            listener.handleResponse("Null pointer exception", false);
        } catch (MalformedURLException e){

            e.printStackTrace();

            Log.e("SenderHTTP.java", "URL MALFORMADA: "+ e.getMessage());
            listener.handleResponse("Url mal formada", false);
        }

        catch (ConnectException e) {

            e.printStackTrace();

            Log.e("SenderHTTP.java", "ERROR DE CONEXIÓN(ConnectException): "+ e.getMessage());
            listener.handleResponse("Error de conexión", false);
        }catch (UnknownHostException e) {

            Log.e("SenderHTTP.java", "ERROR DE CONEXIÓN(UnknownHostException): "+ e.getMessage());

            listener.handleResponse("Error de conexión (UnknownHostException)", false);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            listener.handleResponse("Error timeout.", false);
            Log.e("SenderHTTP.java", "EXCEPTION(IOException): "+ e.getMessage());
        } catch (IOException e) {
            // Reached for I/O failures not caught above, such as an error HTTP status; the
            // exception's own message, which may be null, goes to the listener.
            e.printStackTrace();
            Log.e("SenderHTTP.java", "EXCEPTION(IOException): "+ e.getMessage());
            listener.handleResponse(e.getMessage(), false);
        }catch (NegativeArraySizeException e) {

            e.printStackTrace();
            Log.e("SenderHTTP.java", " EXCEPTION(NegativeArraySizeException): "+"Sin respuesta del servidor");
            listener.handleResponse("Excepción(NegativeArraySizeException)", false);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("SenderHTTP.java", " Exception");
            listener.handleResponse("Excepción", false);
        } finally {
            // The connection is released before Looper.loop, which runs what is already queued on
            // this thread and returns, since its Looper is quit first.
            if (con != null) con.disconnect();
        }
        // myLooper is non-null here because prepare ran earlier on this same thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void setListener(ListenerSenderHTTP listener){
        this.listener = listener;
    }


    /**
     * Reads a reply from con holding one JSON object per line. The stream is unwrapped with GZIP
     * when Content-Encoding is gzip and decoded with the Charset-encoding header's charset, or
     * UTF-8. Each line's serverIsActive flag updates AllaLioSystem.Constants and then url.
     */
    private void readStreamServerIsActive(InputStream is) {

        BufferedReader reader = null;
        boolean isJSONException = false;
        try {
            String encoding = con.getContentEncoding();
            Log.d("ReceiverHTTP.java", "CODIFICACION: "+(encoding!=null?encoding:" NO TIENE"));
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }

            reader = new BufferedReader(new InputStreamReader(is, con.getHeaderField("Charset-encoding")!=null?con.getHeaderField("Charset-encoding"):"UTF-8"));
            String line;


            while ((line = reader.readLine()) != null && !isJSONException) {

                Log.d("ReceiverHTTP.java", "LLEGA: "+line);

                try {
                    JSONObject jsonObject = new JSONObject(line);
                    // getBoolean throws JSONException when the key is missing or not a boolean,
                    // which ends the loop like a parse error.
                    boolean valor = jsonObject.getBoolean("serverIsActive");

                    // Both branches assign the same API_URL and SERVER values; only the true
                    // branch logs the change.
                    if(valor){
                        AllaLioSystem.Constants.API_URL = "https://api.server.example/";
                        AllaLioSystem.Constants.SERVER = "Server2";
                        Log.d("ReceiverHTTP.java", "Cambio de servidor: " + AllaLioSystem.Constants.API_URL);
                    }else{
                        AllaLioSystem.Constants.API_URL = "https://api.server.example/";
                        AllaLioSystem.Constants.SERVER = "Server2";
                    }

                    Log.d("ReceiverHTTP.java", "LLEGA: "+line);

                    // Copying API_URL into url changes the base that run combines with action.
                    url = AllaLioSystem.Constants.API_URL;

                } catch (JSONException e) {
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
                    e.getMessage().indexOf("Value 0");
                    // stop reading after the first unparseable line
                    isJSONException = true;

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
            if (con != null) con.disconnect();
        }

    }

    /**
     * Hands back the stream of the current con; on a connection not yet connected this call sends
     * the request first.
     */
    public InputStream getInputStream() throws IOException {
        return con.getInputStream();
    }

    // no availability check is made for this sender
    private boolean serveIsActive() {
        return true;
    }

}
