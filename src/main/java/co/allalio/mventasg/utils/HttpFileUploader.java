/*
 * Sends a single file by POST in one blocking call and keeps the server's answer to be read later.
 * doStart builds the multipart body by hand: opening boundary, part header, blank line, raw file
 * bytes, then the closing boundary. It then reads the whole reply into response. response starts
 * as the failure value, so getResponse() gives that value before doStart has run or after an
 * IOException.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file to the server as multipart/form-data (boundary "*****", the file in the part
 * "uploadedfile" under the remote file name), with the key in the Authorizations header.
 * getResponse() is the server's answer, or "1111" when the upload failed.
 */
public class HttpFileUploader {

    private static final String TAG = "HttpFileUploader.java";

    private String urlString;
    private String fileName;
    private String apiKey;
    private String response = AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED;

    public HttpFileUploader(String urlString, String fileName, Context context, String apiKey) {
        this.urlString = urlString;
        this.fileName = fileName;
        this.apiKey = apiKey;
    }

    /**
     * Sends the stream, then closes it. Runs on the calling thread.
     */
    public void doStart(FileInputStream stream) {
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary must match the one in the Content-Type header. In the body it is preceded
        // by two hyphens, and at the end it is also followed by two hyphens.
        String boundary = "*****";
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // The same timeout covers connecting and each read, so a stalled server ends in an
            // IOException and the failure response.
            con.setConnectTimeout(AllaLioSystem.Constants.HTTP_CONNECTION_TIMEOUT);
            con.setReadTimeout(AllaLioSystem.Constants.HTTP_CONNECTION_TIMEOUT);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            con.setRequestProperty("Authorizations", apiKey);

            // Every header has to be set before this point, because HttpURLConnection rejects
            // request properties once the connection is open.
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            // The file is copied in 8 KB chunks, so it is never held whole in memory. read returns
            // -1 at the end of the stream, and each round writes only the bytes actually read.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                dos.write(buffer, 0, read);
            }
            // This CRLF ends the file data before the closing delimiter, giving
            // "...bytes\r\n--*****--\r\n".
            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();
            dos.close();

            // Reading the reply waits for the server. An HTTP error status makes getInputStream
            // throw IOException, so response keeps the failure value.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            // Reply lines are joined without line breaks.
            while ((line = in.readLine()) != null) {
                answer.append(line);
            }
            in.close();
            response = answer.toString();
            Log.d(TAG, "upload " + fileName + ": " + response);
        } catch (IOException e) {
            // Any I/O failure ends here, from opening the connection through reading the reply.
            Log.e(TAG, "upload " + fileName + " failed: " + e.getMessage());
            response = AllaLioSystem.Constants.ALLALIO_SERVER_RESPONSE_FAILED;
        } finally {
            try {
                // The caller's stream is closed on every path, so it cannot be reused after
                // doStart.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public String getResponse() {
        return response;
    }
}
