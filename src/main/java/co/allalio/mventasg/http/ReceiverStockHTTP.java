/*
 * Fetches stock data with one GET request and streams the reply, line by line, into a
 * ReceiverHTTPListener. Callers set the API key, product id, cellar id, optional sync date and
 * query parameters, attach a listener, and then call run. run builds the URL, sends those values
 * as request headers, reports the TotalRegs header through getTotalRegs, and hands the body to
 * readStream. readStream unwraps gzip when the server declares it, parses each line as a JSON
 * object and finishes with endReceiveData. The open connection is kept in a field that these steps
 * share.
 */
package co.allalio.mventasg.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverStockHTTP implements Runnable {

    /**
     * Query string built by setParameter. It starts as "?" alone, and run appends it to surl even
     * when no parameter was added.
     */
    private String urlParam = "?";
    private String surl = "";
    /**
     * Opened in run and read by getResponseCode, getTotalRegs and getInputStream, so those three
     * only work after run has opened it.
     */
    private HttpURLConnection con = null;
    private ReceiverHTTPListener listener = null;
    private String apiKey = "";
    private String productId = "";
    private String cellarid = "";
    private String dateSync = "";

    public ReceiverStockHTTP(String urlcomplete) {
        Log.d("ReceiverHTTP.java", "surl = " + urlcomplete);
        surl = urlcomplete;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setProductId(String productId){  this.productId = productId; }

    public void setCellarId(String cellarid){  this.cellarid = cellarid; }

    public void setDateSync(String dateSync){  this.dateSync = dateSync; }

    /**
     * Appends name=value and adds "&" only once something follows the initial "?". Only spaces are
     * replaced, by "+": for example setParameter("q","a b") then setParameter("p","1") gives
     * "?q=a+b&p=1".
     */
    public void setParameter(String name,String value){
        if(urlParam.length()>1) urlParam += "&";
        value = value.replace(' ','+');
        urlParam += name+"="+value;
    }

    public int getResponseCode() throws IOException {
        Log.d("ReceiverHTTP.java", "responseCode = " + con.getResponseCode());
        return con.getResponseCode();
    }

    /**
     * Reads the TotalRegs response header, using 0 when it is absent or not an int, and forwards
     * the value to the listener before returning it, so a listener must be set first.
     */
    public int getTotalRegs() {
        int total = con.getHeaderFieldInt("TotalRegs",0);
        listener.setTotalRec(total);
        return total;
    }

    public InputStream getInputStream() throws IOException {
        return con.getInputStream();
    }

    public void setListener(ReceiverHTTPListener list){
        listener = list;
    }

    @Override
    public void run() {
        try{
            URL url = new URL(surl+urlParam);
            Log.d("ReceiverHTTP.java", "url = " + url.toString());
            con = (HttpURLConnection)url.openConnection();
            // Both timeouts are 2000 ms, so a slow server surfaces as an IOException handled by
            // the catch below.
            con.setReadTimeout(2000);
            con.setConnectTimeout(2000);
            con.setRequestMethod("GET");
            //Petición que solicita la respuesta en formato comprimido
            con.setRequestProperty("Accept-Encoding","gzip");
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Authorizations", this.apiKey);
            con.setRequestProperty("product-id", this.productId);
            con.setRequestProperty("cellar-id", this.cellarid);
            //Propiedad adicional para consulta por fecha
            if(!this.dateSync.equalsIgnoreCase("")){
                // An empty dateSync leaves this header out of the request.
                con.setRequestProperty("date-Sync",this.dateSync);
            } //Fin de la condicional
            // Reading a header field makes HttpURLConnection send the request, so this call is
            // what connects; getInputStream then reads the body of that same response.
            Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: "+getTotalRegs());
            readStream(getInputStream());
        }catch(IOException e){
            // Connection or read failures disconnect and report a generic retry message to the
            // listener. readStream is not reached, so endReceiveData is not called on this path.
            Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
            e.printStackTrace();
            if(con!=null) con.disconnect();
            listener.handleError("Error de conexión, intente de nuevo.",e.getMessage());
        } //Fin del bloque try - catch
    } //Función run

    /**
     * Decodes the body and hands the listener one JSON object per line, stopping after the first
     * line that fails to parse.
     */
    private void readStream(InputStream stream){
        BufferedReader reader = null;
        boolean error = false;
        try{
            String respContentEncoding = this.con.getContentEncoding();
            //Caso de validación si respContentEncoding NO es Null (Contiene información)
            if(respContentEncoding!=null){
                Log.d("ReceiverHTTP.java", "CODIFICACION: " +respContentEncoding );
            }
            else{
                Log.d("ReceiverHTTP.java", "CODFIFICACION NO TIENE");
            } //Fin del else if

            InputStream inputStream;
            // Gzip is unwrapped only when the server declares it in Content-Encoding; otherwise
            // the raw stream is read as is.
            if ((respContentEncoding!=null) && (respContentEncoding.equalsIgnoreCase("gzip"))) {
                inputStream = new GZIPInputStream(stream);
            } else {
                inputStream = stream;
            } //Fin de la condición respContentEncoding !=null
            // The charset comes from a custom Charset-encoding response header and falls back to
            // UTF-8.
            InputStreamReader in = new InputStreamReader(inputStream,
                    con.getHeaderField("Charset-encoding") != null ? con.getHeaderField("Charset-encoding") : "UTF-8");
            reader = new BufferedReader(in);
            String line = "";
            // The line is read before error is tested, so after a parse failure one further line
            // is consumed but not parsed.
            while( (line = reader.readLine()) != null  && !error ){
                Log.d("ReceiverHTTP.java","LLEGA: " + line);
                try{
                    JSONObject obj = new JSONObject(line);
                    listener.processRecord(obj);
                }catch(JSONException e){
                    Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
                    // Parse errors whose message contains "Value 0" are not reported, but they
                    // still set error and end the loop.
                    if(e.getMessage().indexOf("Value 0")==-1){
                        listener.handleError("Error procesando información","El formato de la información es incorrecto.");
                    } //Fin de la condicional
                    error = true;
                } //Fin del bloque Try-Catch
            } //Fin del while
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReceiverHTTP.java", "Error procesando información IOException");
            listener.handleError("Error de conexión, intente de nuevo.",e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ReceiverHTTP.java", "Error procesando información reader.close()");
                    e.printStackTrace();
                }
            }
            // This sits in the finally block and both branches call endReceiveData, so the
            // listener is told the data has ended whether reading succeeded or failed.
            if(con!=null){
                con.disconnect();
                listener.endReceiveData();
            } else {
                listener.endReceiveData();
            } //Fin de la validación con != null
        }
    } //Función readStream

}
