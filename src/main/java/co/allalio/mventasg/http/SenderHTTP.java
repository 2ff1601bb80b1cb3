/*
 * Posts a JSON string to url+action with Accept and Authorizations headers and a configurable
 * timeout, then reports the reply to a listener as text plus a success flag. Before that request,
 * run calls serveIsActive, which POSTs to a fixed serverIsActive endpoint through the same con
 * field. Through readStreamServerIsActive that check may rewrite url and the shared
 * AllaLioSystem.Constants API_URL and SERVER values. On an I/O failure it sets url and SERVER to
 * Server1 values instead. Setters and setListener must be called before the Runnable runs.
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

public class SenderHTTP implements Runnable {


    private HttpURLConnection con = null;
    /**
     * Base address, which serveIsActive may overwrite before run appends action to it.
     */
    private String url;
    private ListenerSenderHTTP listener;
    /**
     * Sent as the Authorizations header on both the availability check and the main request.
     */
    private String apiKey;
    private String data;

    private String action;

    private OutputStream os = null;
    private String surl;

    /**
     * In milliseconds, applied to the connect and read timeouts of the main request only; the
     * availability check uses its own 150000 ms.
     */
    private int timeOut = 150000; //time out por defecto

    public SenderHTTP(String url, String action){


        this.url=url;
        this.action=action;

        Log.d("SenderHTTP.java", "surl = " +url+action);
    }

    public void setApiKey(String apiKey){
        this.apiKey = apiKey;
    }
    /**
     * Under HttpURLConnection zero means no timeout, while a negative value makes setReadTimeout
     * throw IllegalArgumentException, which run reports as "Excepción" with false.
     */
    public void setTimeOut(int timeOut){
        this.timeOut = timeOut;
    }
    /**
     * Written verbatim in UTF-8; a null value makes writer.write throw NullPointerException,
     * reported as "Null pointer exception" with false.
     */
    public void setDataToSend(String data){
        this.data = data;
    }




    @Override
    public void run() {


        // The check's return value is always true, but it must still run before the URL is built,
        // because it can rewrite url and AllaLioSystem.Constants. It also uses the shared con
        // field, which is disconnected and then reassigned below.
        if(serveIsActive()) {
            Log.i(
                    "ReceiverHTTP.java",
                    "Servidor 2 is active");
        }

        // Outside the try, so a thread that already has a Looper gets a RuntimeException here and
        // no listener call happens.
        Looper.prepare();

        try {

            // url is whatever serveIsActive left, for example the API_URL read from the check,
            // followed directly by action with no separator.
            URL loginUrl = new URL(url+action );


            con = (HttpURLConnection) loginUrl.openConnection();

            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");

            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Authorizations",apiKey);

            con.setReadTimeout(timeOut);
            con.setConnectTimeout(timeOut);

            con.connect();

            os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(data);
            // Closing the writer flushes the body before the response is requested.
            writer.close();
            os.close();

            String jsonResult = "";

            // Sends the request and waits; an HTTP status of 400 or above throws an IOException,
            // which the IOException branch reports with its message.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String decodedString;
            StringBuilder responseOutput = new StringBuilder();

            // Lines are joined without separators, so "{" and "}" on two lines become "{}".
            while ((decodedString = in.readLine()) != null) {
                responseOutput.append(decodedString);
            }
            in.close();

            jsonResult = responseOutput.toString();

            if (jsonResult != null) {




                // Only a non-empty body other than exactly "0" counts as success; "" or "0" is
                // passed back with false.
                if(jsonResult.length()>0 && !jsonResult.equals("0") ) {

                    listener.handleResponse(jsonResult, true);
                }else{
                    listener.handleResponse(jsonResult, false);
                }

            } else {
                listener.handleResponse("respuesta nula", false);
            }

        } catch (NullPointerException e) {

            e.printStackTrace();
            Log.e("SenderHTTP.java", "NULL POINTER EXCEPTION");
            listener.handleResponse("Null pointer exception", false);
        } catch (MalformedURLException e){

            e.printStackTrace();

            Log.e("SenderHTTP.java", "URL MALFORMADA: "+ e.getMessage());
            listener.handleResponse("Url mal formada", false);
        }

        catch (ConnectException e) {

            // ConnectException, UnknownHostException and SocketTimeoutException are IOException
            // subclasses, so their catches must stay above the IOException one to compile.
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
            // Covers remaining I/O failures, such as an error HTTP status; the exception message,
            // possibly null, is passed on.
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
            if (con != null) con.disconnect();
        }
        // myLooper is non-null because prepare ran on this thread above.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void setListener(ListenerSenderHTTP listener){
        this.listener = listener;
    }


    /**
     * Returns true on every path; what matters are its effects on url, con and
     * AllaLioSystem.Constants. Nothing is written to the output stream, so the POST goes out with
     * an empty body when getInputStream is called.
     */
    private boolean serveIsActive() {

        try {
            URL request = new URL("https://api.server.example/serverIsActive");
            Log.d("ReceiverHTTP.java", "url = "+request.toString());
            con = (HttpURLConnection) request.openConnection();

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setReadTimeout(150000);
            con.setConnectTimeout(150000);

            con.setRequestMethod("POST");
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****");
            con.setRequestProperty("Authorizations", apiKey);

            // readStreamServerIsActive disconnects con in its finally block, so run has to open a
            // fresh connection afterwards.
            readStreamServerIsActive(getInputStream());

        } catch (IOException e) {

            // Any I/O failure, including an error status from getInputStream, lands here. Only url
            // and SERVER are reset, and API_URL keeps its previous value.
            Log.d("ReceiverHTTP.java", "No se puede establecer Conexión confirmando is_actived server 2");
            Log.d("ReceiverHTTP.java", "IOException = "+e.getMessage());
            if (con != null) con.disconnect();


            url= "https://api.server.example/";
            AllaLioSystem.Constants.SERVER = "Server1";


        }

        return true;
    }
    /**
     * Reads the check's reply one line at a time. The stream is unwrapped with GZIP when
     * Content-Encoding is gzip and decoded with the Charset-encoding header's charset, or UTF-8.
     * Each line is parsed as a JSON object whose serverIsActive flag selects the constants.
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
                    // A missing or non-boolean serverIsActive key throws JSONException and stops
                    // the loop like unparseable text.
                    boolean valor = jsonObject.getBoolean("serverIsActive");

                    // Both branches assign the same API_URL and SERVER values; only the true
                    // branch logs.
                    if(valor){
                        AllaLioSystem.Constants.API_URL = "https://api.server.example/";
                        AllaLioSystem.Constants.SERVER = "Server2";
                        Log.d("ReceiverHTTP.java", "Cambio de servidor: " + AllaLioSystem.Constants.API_URL);
                    }else{
                        AllaLioSystem.Constants.API_URL = "https://api.server.example/";
                        AllaLioSystem.Constants.SERVER = "Server2";
                    }

                    Log.d("ReceiverHTTP.java", "LLEGA: "+line);

                    // Each parsed line resets url from API_URL, which run then uses as the base
                    // for url+action.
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
            // This ends the check's connection before run reassigns con for the main request.
            if (con != null) con.disconnect();
        }

    }

    /**
     * Gives the stream of whichever connection con currently holds, sending the request first if
     * it has not been sent.
     */
    public InputStream getInputStream() throws IOException {
        return con.getInputStream();
    }

}
