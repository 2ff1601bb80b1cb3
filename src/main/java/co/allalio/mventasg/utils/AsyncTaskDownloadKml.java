/*
 * The task runs in the background and fetches zone map files: doInBackground lists the zones
 * through ZoneDAO and checks for the file named after each zone's code. Only the missing ones are
 * passed to downloadKml. That method builds the download address from the stored "idr" value and
 * the file name, then streams the response to disk. After each attempt it records the server's
 * response message in resultado. The fields urlConnection and resultado are written on the
 * background thread and read in onPostExecute on the UI thread. There they decide the string given
 * to the callback.
 */
package co.allalio.mventasg.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.ZoneDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads a KML file for each stored zone that is missing from Documents/AllaLio, then calls
 * back with tipo 106.
 */
public class AsyncTaskDownloadKml extends AsyncTask<String, String, String> {

    /**
     * Starts as "1111" and is overwritten after every download attempt, so the last attempt wins.
     */
    private String resultado = "1111";
    private String kmlName;
    private ProgressDialog pDialog;
    private Context context;
    private AsyncTaskCompleteListener<String> callback;
    /**
     * Holds the most recent connection. It stays null when no zone needed a download, which is the
     * case onPostExecute checks.
     */
    private HttpURLConnection urlConnection;
    private ZoneDAO zoneDAO;
    private List<Zone> zones;

    public AsyncTaskDownloadKml(Context context, AsyncTaskCompleteListener<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String doInBackground(String... args) {

        zoneDAO = new ZoneDAO(context);
        // Zones come from the local database. An empty list means no downloads and a "1111"
        // result.
        zones = zoneDAO.list();

        for (Zone zone: zones) {
            kmlName = zone.getCode()+".kml";
            // Same folder that downloadKml writes to, so a zone with code "Z1" is skipped once
            // Documents/AllaLio/Z1.kml exists.
            File documentsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AllaLio");
            File file = new File(documentsFolder.getPath() + File.separator + kmlName);
            if (!file.exists()) {
                downloadKml(kmlName);
            }
        }

        // The return value is ignored; the outcome travels through the resultado and urlConnection
        // fields.
        return null;
    }

    protected void onPostExecute(String unused) {

        // resultado holds only the last download's response message, read on the background thread,
        // so it stands for the whole run; with nothing downloaded "1111" is reported.
        if(urlConnection == null) {
            resultado = "1111";
        }

        callback.onTaskComplete(resultado,106);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    public void downloadKml(String photoName) {

        // Region segment of the URL, read from storage with "0" as the fallback; pais "0" and name
        // "Z1.kml" give ".../0/kml/Z1.kml".
        String pais = new DataUtil(context).getString("idr","0");
        File documentsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AllaLio");
        File file = new File(documentsFolder.getPath() + File.separator + photoName);
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        boolean saved = false;
        try {
            URL url = new URL("https://static.sales-api.example/"+pais+"/kml/"+photoName);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);

            urlConnection.connect();
            // HttpURLConnection throws an IOException here for error statuses, before the output
            // file is created, so a failed request leaves no empty file behind.
            inputStream = urlConnection.getInputStream();
            // Creating or truncating the file only after the input stream opened means an existing
            // file is never touched by a failed connect.
            fileOutput = new FileOutputStream(file);
            urlConnection.getContentLength();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
            // Set only after the output closed without error; the catch block relies on it to tell
            // a complete file from a partial one.
            saved = true;
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A download cut short leaves no partial file; the streams are closed below.
            if (fileOutput != null && !saved) {
                file.delete();
            }
        } finally {
            try {
                if (fileOutput != null) fileOutput.close();
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
            if (urlConnection != null) {
                try {
                    // Runs in finally, so even a failed download reports something: the server's
                    // status message, or the exception text if even that can't be read.
                    resultado = urlConnection.getResponseMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    resultado = e.getMessage();
                }
                // Releases the connection once its message has been captured.
                urlConnection.disconnect();
            }
        }
    }

}
