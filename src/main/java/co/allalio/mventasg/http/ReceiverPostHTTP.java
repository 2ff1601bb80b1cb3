/*
 * Posts client and device data to a remote server and passes the reply to a ReceiverHTTPListener
 * as JSON records. run first probes a status endpoint that may replace the base URL and the global
 * server label. It then sends a multipart form of credentials and device fields. run2 and
 * runSuggested instead send a JSON body of customer ids, chosen by a type code. All three share
 * the single con field, push the "TotalRegs" header to the listener and hand the body to
 * readStream, which parses it, disconnects and signals the end of the receive, so setters and
 * setListener must be called before any run method.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverPostHTTP implements Runnable {

	/**
	 * Base address; requests are built as url + action + urlParam, so the "?" in urlParam is
	 * always appended, even with no query parameters.
	 */
	private String url = "";
	private String action = "";
	private String urlParam = "?";
	/**
	 * Full URL that run2 and runSuggested use for type codes other than 1 and 2; the two-argument
	 * constructor sets it equal to url.
	 */
	private String surl = "";
	/**
	 * The one connection shared by every request method; serveIsActive, the run methods,
	 * getTotalRegs, getInputStream and readStream all act on whichever connection was opened last,
	 * so calls on one instance must not overlap.
	 */
	private HttpURLConnection con = null;
	private ReceiverHTTPListener listener = null;
	private String user = "";
	private String password = "";
	private String apiKey = "";
	/**
	 * Device fields default to "na" and are sent as-is when their setters are not called.
	 */
	private String appVersion = "na";
	private String deviceId = "na";
	private String deviceInfo = "na";
	private String tokenFCM = "na";
	private Context ctx;
	/**
	 * Leaves url and action empty, so only surl-based requests (run2 and runSuggested with a type
	 * other than 1 or 2) get a full address; ctx is needed by CustomerDAO and DataUtil in those
	 * methods.
	 */
	public ReceiverPostHTTP( String surl, Context ctx ){
		Log.d("ReceiverHTTP.java", "surl = "+ surl);
		this.surl = surl;
		this.ctx=ctx;
	}

	/**
	 * Leaves ctx null; run needs no context, while run2 and runSuggested pass ctx to CustomerDAO.
	 */
	public ReceiverPostHTTP(String url, String action){
		this.url = url;
		this.action = action;
		Log.d("ReceiverHTTP.java", "surl = "+ surl);
		this.surl = url;
	}
	public void setUser(String user){
		this.user = user;
	}

	public void setPassword(String password){
		this.password = password;
	}
	public void setApiKey(String apiKey){
		this.apiKey = apiKey;
	}
	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
	public void setDeviceInfo(String deviceInfo){
		this.deviceInfo = deviceInfo;
	}
	public void setTokenFCM(String tokenFCM){ this.tokenFCM = tokenFCM;}


	public int getTotalRegs(){
		// Reading a header makes HttpURLConnection send the request and wait for the response, so
		// any body must already be written; a missing or non-numeric TotalRegs header yields 0,
		// which the listener also receives.
		int totalRec = con.getHeaderFieldInt("TotalRegs", 0);
		listener.setTotalRec(totalRec);
		return totalRec;
    }

	public InputStream getInputStream() throws IOException {
		// For an error status HttpURLConnection throws IOException here, which lands in the
		// caller's catch block.
		return con.getInputStream();
	}	
			
	public void setListener( ReceiverHTTPListener _listener ){
		listener = _listener;
	}

	/**
	 * The server check must run first: it reuses con and may replace this.url.
	 */
	public void run() {

		// serveIsActive returns true on every path, so this line is logged on each run; the call
		// matters for its effect on con and this.url.
		if(serveIsActive()) {
			Log.i("ReceiverHTTP.java", "Servidor 2 is active");
		}
		try {

			// Built after the check so it uses any url set by serveIsActive; the local variable
			// shadows the field.
			URL url = new URL(this.url + action + urlParam);
			Log.d("ReceiverHTTP.java", "url = " + url.toString());
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// Read and connect timeouts of 150000 ms, that is 150 seconds each.
			con.setReadTimeout(150000);
			con.setConnectTimeout(150000);
			con.setRequestMethod("POST");
			String twoHyphens = "--";
			// Must match the boundary declared in Content-Type: each part opens with "--*****" and
			// the body ends with "--*****--".
			String boundary = "*****";
			String lineEnd = "\r\n";
			con.setRequestProperty("Accept-Encoding", "gzip");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			// The API key travels in a custom "Authorizations" header, not the standard
			// Authorization header.
			con.setRequestProperty("Authorizations", apiKey);

			DataOutputStream dos = new DataOutputStream(con.getOutputStream());

			dos.writeBytes(twoHyphens + boundary + lineEnd);
			// Each part is the header line, a blank line, the value, then the delimiter that opens
			// the next part, or the closing delimiter after the last part.
			String st = "form-data; name=\"user_id\"" + lineEnd + lineEnd + user + lineEnd + twoHyphens + boundary + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			st = "form-data; name=\"password\"" + lineEnd + lineEnd + password + lineEnd + twoHyphens + boundary + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			st = "form-data; name=\"version\"" + lineEnd + lineEnd + appVersion + lineEnd + twoHyphens + boundary + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			st = "form-data; name=\"device-id\"" + lineEnd + lineEnd + deviceId + lineEnd + twoHyphens + boundary + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			st = "form-data; name=\"token-fcm\"" + lineEnd + lineEnd + tokenFCM + lineEnd + twoHyphens + boundary + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			// The last part ends with the closing delimiter, boundary plus two hyphens, giving
			// "--*****--\r\n".
			st = "form-data; name=\"device-model\"" + lineEnd + lineEnd + deviceInfo + lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
			dos.writeBytes("Content-Disposition: " + st);
			dos.flush();
			// Overwrites, in the listener, the TotalRegs value taken from the status check's
			// response.
			Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
			InputStream is = getInputStream();
			readStream(is);
			dos.close();
		} catch (IOException e) {
			Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
			e.printStackTrace();

			if (con != null) {
				con.disconnect();
			}
			// On failure the listener gets handleError but not endReceiveData, since readStream's
			// finally block never ran.
			listener.handleError("No se puede establecer Conexión RpostHttp", e.getMessage());
			return;
		}
	}

	/**
	 * Types 1 and 2 post to url + action + urlParam, others to surl; the body is
	 * {"customers_id_list": [...]} filled according to type.
	 */
	public void run2(int type) {
		System.out.println("protocol url = "+ surl);
		try {

			URL url = new URL(surl);
			if (type==2||type==1){
				url = new URL(this.url + action + urlParam);
			}
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setReadTimeout(150000);
			con.setConnectTimeout(150000);
			con.setRequestMethod("POST");
			con.setRequestProperty("Accept-Encoding", "gzip");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Authorizations", apiKey);

			// Calling getOutputStream opens the connection; the next line wraps the same stream.
			System.out.println("entrrea acaaaa: "+con.getOutputStream());
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			JSONArray jsonArray = new JSONArray();
			JSONObject params = new JSONObject();
            CustomerDAO customerDAO = new CustomerDAO(ctx);
			// Loaded for every type, but only type 2 sends these ids.
			List<String> customerId = customerDAO.listCustomersId();
            System.out.println("customrsid lenchgt!!!!!: "+customerId.size());
			if (type==1){
				List<String> customersIdAndSecuence = customerDAO.listCustomersIdAndSecuence();
				// Integer division keeps the first third, rounded down: 10 entries send indices 0
				// to 2, and fewer than 3 entries send an empty list.
				for (int i = 0; i < customersIdAndSecuence.size() / 3; i++) {
					jsonArray.put(customersIdAndSecuence.get(i));
				}
			}
			if (type==2){
				// With no customers the method disconnects, ends the receive and returns before
				// writing a body.
				if (customerId.size()==0){
					con.disconnect();
					listener.endReceiveData();
					return;
				}
				for (int i = 0; i < customerId.size(); i++) {
					jsonArray.put(customerId.get(i));
				}
			}
			String selectedCustomerCode="0";
			if (type==3){
				DataUtil dataUtil = new DataUtil(ctx);
				 // Falls back to "0" when no customer is stored; joined with its sequence, code
				 // "57" with sequence "2" becomes "57-2".
				 selectedCustomerCode = dataUtil.getString("selectedcustomercode", "0");
				 String sequien = customerDAO.getCustomerSecuence(selectedCustomerCode);
				 String selectedCustomerCode1 = selectedCustomerCode + "-" + sequien;
				System.out.println("selectedCustomerCode -----------------: "+selectedCustomerCode +" con secuencia: "+selectedCustomerCode1);
				jsonArray.put(selectedCustomerCode1);
			}

			// Types other than 1, 2 and 3 send an empty list.
			params.put("customers_id_list",jsonArray);
			System.out.println("jsonparam array;"+params.toString());
			dos.writeBytes(params.toString());
			dos.flush();
			Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
			InputStream is = getInputStream();
			System.out.println("getInputStream en el run receiver post: "+is);
			readStream(is);
			dos.close();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
			e.printStackTrace();
			// For type 3 the failure is only printed: the listener gets neither handleError nor
			// endReceiveData.
			if (type==3){
				System.out.println("Error de reciverpostHTTP : "+e.getMessage());
			}else {
				listener.handleError("No se puede establecer Conexión Rpost2", e.getMessage());
			}
			return;
		}
	}

	/**
	 * Uses the same URL rules and id lists as run2 but declares a JSON content type, asks for no
	 * gzip and sets no timeouts, so connection defaults apply; type 3 instead sends a
	 * single-customer object.
	 */
	public void runSuggested(int type) {
		System.out.println("protocol url = "+ surl);
		try {

			URL url = new URL(surl);
			if (type==2||type==1){
				url = new URL(this.url + action + urlParam);
			}
			con =(HttpURLConnection)url.openConnection();
			con.setRequestMethod("POST");// HTTP POST
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			con.setRequestProperty("Accept", "application/json");
			con.setDoOutput(true);


			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			JSONArray jsonArray = new JSONArray();
			JSONObject params = new JSONObject();
			CustomerDAO customerDAO = new CustomerDAO(ctx);
			List<String> customerId = customerDAO.listCustomersId();
			if (type==1){
				List<String> customersIdAndSecuence = customerDAO.listCustomersIdAndSecuence();
				for (int i = 0; i < customersIdAndSecuence.size() / 3; i++) {
					jsonArray.put(customersIdAndSecuence.get(i));
				}
			}
			if (type==2){
				if (customerId.size()==0){
					con.disconnect();
					listener.endReceiveData();
					return;
				}
				for (int i = 0; i < customerId.size(); i++) {
					jsonArray.put(customerId.get(i));
				}
			}
			String selectedCustomerCode="0";
			if (type==3){
				DataUtil dataUtil = new DataUtil(ctx);
				selectedCustomerCode = dataUtil.getString("selectedcustomercode", "0");
				String sequien = customerDAO.getCustomerSecuence(selectedCustomerCode);
				String selectedCustomerCode1 = selectedCustomerCode + "-" + sequien;
				System.out.println("selectedCustomerCode -----------------: "+selectedCustomerCode +" con secuencia: "+selectedCustomerCode1);
				jsonArray.put(selectedCustomerCode1);
			}
			if (type==3){
				DataUtil dataUtil = new DataUtil(ctx);
				// The sequence comes from the int preference "secuencia_cliente_selecionado"
				// (default 0) and is sent as a string, so 4 becomes "4"; idr defaults to "0".
				int sequien = dataUtil.getInt("secuencia_cliente_selecionado",0);
				String idr = dataUtil.getString("idr", "0");
				// selectedCustomerCode was filled by the type 3 block just above.
				params.put("customer_id", selectedCustomerCode);
				params.put("sequence",""+sequien);
				params.put("idr", idr);
			}else{
				params.put("customers_id_list",jsonArray);
			}


			System.out.println("jsonparam array;"+params.toString());
			dos.writeBytes(params.toString());
			dos.flush();
			Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
			InputStream is = getInputStream();
			System.out.println("getInputStream en el run receiver post: "+is);
			readStream(is);
			dos.close();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
			e.printStackTrace();
			if (type==3){
				System.out.println("Error de reciverpostHTTP : "+e.getMessage());
			}else {
				listener.handleError("No se puede establecer Conexión Rpost2", e.getMessage());
			}
			return;
		}
	}


	/**
	 * Turns the response body into JSON objects for listener.processRecord; it closes the reader,
	 * disconnects con and calls endReceiveData whatever happens.
	 */
	private void readStream(InputStream is) {

		BufferedReader br = null;
		try {
			String codificacion = con.getContentEncoding();
			if (codificacion != null) {
				Log.d("ReceiverHTTP.java", "CODIFICACION: " + codificacion);
			} else {
				Log.d("ReceiverHTTP.java", "CODFIFICACION NO TIENE");
			}

			InputStream isTmp = is;
			// Unwraps gzip only when Content-Encoding says gzip; the charset comes from the
			// "Charset-encoding" header, or UTF-8 when it is absent.
			if (codificacion != null)
				if (codificacion.equalsIgnoreCase("gzip"))
					isTmp = new GZIPInputStream(is);

			String charset = con.getHeaderField("Charset-encoding");
			InputStreamReader isr = new InputStreamReader(isTmp, (charset == null) ? "UTF-8" : charset);

			br = new BufferedReader(isr);
			String line;
			boolean error = false;
			// Each line must hold one complete JSON object; the first line that fails to parse
			// ends the loop.
			while ((line = br.readLine()) != null && !error) {
				Log.d("ReceiverHTTP.java", "LLEGA:3 " + line);

				// A lone "{" starts a multi-line JSON document: read the rest and join it
				if (line.equals("{")) {
					String line2 = "{";
					// Consumes the rest of the stream, so this joined document is the last record
					// processed.
					while ((line = br.readLine()) != null) {
						line2 += line;
					}
					// Trims the joined document; the parser skips whitespace between tokens.
					line2 = line2.trim();
					Log.d("ReceiverHTTP.java", "line2 = " + line2);
					line = line2;
				}

				try {
					JSONObject json = new JSONObject(line);
					listener.processRecord(json);
				} catch (JSONException e) {
					Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
					// Parse errors whose message contains "Value 0" stop reading without a report;
					// any other error also calls handleError.
					if (e.getMessage().indexOf("Value 0") == -1)
						listener.handleError("Error procesando información", "3El formato de la información es incorrecto.");

					error = true;
				}
			}
		} catch (IOException e) {
			// Log exception
			e.printStackTrace();
			Log.e("ReceiverHTTP.java", "Error procesando información IOException");
			listener.handleError("Error procesando información", e.getMessage());
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					Log.e("ReceiverHTTP.java",
							"Error procesando información reader.close()");
					e.printStackTrace();
				}
			if (con != null) {
				con.disconnect();
			}

			// Runs on every path, even after handleError, so the listener receives endReceiveData
			// exactly once per readStream call.
			listener.endReceiveData();
		}

	}

	/**
	 * Probes a fixed status endpoint with headers only; no body is written, and the header read in
	 * getTotalRegs sends the request. On IOException it falls back to a fixed base URL and the
	 * "Server1" label. It returns true on every path.
	 */
	private boolean serveIsActive() {

		try {

			URL url = new URL("https://mobile.orderhub.example/serverIsActive");
			Log.d("ReceiverHTTP.java", "url = " + url.toString());
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setReadTimeout(150000);
			con.setConnectTimeout(150000);
			con.setRequestMethod("POST");
			String boundary = "*****";
			con.setRequestProperty("Accept-Encoding", "gzip");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			con.setRequestProperty("Authorizations", apiKey);

			// Also pushes this response's TotalRegs to the listener, which run later overwrites.
			Log.d("ReceiverHTTP.java", " TOTAL DE REGISTROS: " + getTotalRegs());
			InputStream is = getInputStream();
			readStreamServerIsActive(is);

		} catch (IOException e) {
			Log.d("ReceiverHTTP.java", "No se puede establecer Conexión confirmando is_actived server 2");
			Log.d("ReceiverHTTP.java", "IOException = " + e.getMessage());
			if (con != null) con.disconnect();
			// Sets the field so run's own request goes to the fallback address.
			this.url = "https://mobile.orderhub.example/";
			AllaLioSystem.Constants.SERVER = "Server1";
			return true;
		}
		return true;
	}
	/**
	 * Reads the status reply and, per line, sets the global API_URL and SERVER label from its
	 * "serverIsActive" flag.
	 */
	private void readStreamServerIsActive(InputStream is) {

		BufferedReader br = null;
		try {
			String codificacion = con.getContentEncoding();
			Log.d("ReceiverHTTP.java", "CODIFICACION: "+((codificacion!=null)?codificacion:" NO TIENE"));
			InputStream isTmp = is;
			if (codificacion != null)
				if (codificacion.equalsIgnoreCase("gzip"))
					isTmp = new GZIPInputStream(is);
			String charset = con.getHeaderField("Charset-encoding");
			InputStreamReader isr = new InputStreamReader(isTmp, (charset == null) ? "UTF-8" : charset);
			br = new BufferedReader(isr);
			String line;
			boolean error = false;
			while ((line = br.readLine()) != null && !error) {
				Log.d("ReceiverHTTP.java", "LLEGA: " + line);
				try {
					JSONObject json = new JSONObject(line);
					// A missing or non-boolean key throws JSONException, which leaves the globals
					// unchanged and ends the loop.
					boolean serverIsActive = json.getBoolean("serverIsActive");
					if (!serverIsActive) {
						AllaLioSystem.Constants.API_URL = "https://mobile.orderhub.example/";
						AllaLioSystem.Constants.SERVER = "Server1";
					} else {
						AllaLioSystem.Constants.API_URL = "https://mobile.orderhub.example/";
						AllaLioSystem.Constants.SERVER = "Server2";
						Log.d("ReceiverHTTP.java", "Cambio de servidor: " + AllaLioSystem.Constants.API_URL);
					}
					Log.d("ReceiverHTTP.java", "LLEGA: " + line);
					// Assigns the url field, as there is no local of that name here, so run builds
					// its request from API_URL.
					url = AllaLioSystem.Constants.API_URL;
				} catch (JSONException e) {
					Log.e("ReceivierHTTP.java", "Error procesando información JSONException");
					if (e.getMessage().indexOf("Value 0") == -1)
						Log.e("ReceivierHTTP.java", "4El formato de la información es incorrecto.");
					error = true;
				}
			}
		} catch (IOException e) {
			// Log exception
			e.printStackTrace();
			Log.e("ReceiverHTTP.java", "Error procesando información IOException");
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					Log.e("ReceiverHTTP.java",
							"Error procesando información reader.close()");
					e.printStackTrace();
				}
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
}
