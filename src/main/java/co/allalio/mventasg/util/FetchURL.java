/*
 * Downloads a directions answer off the main thread and passes it on for parsing. doInBackground
 * reads the whole body from the URL in strings[0] into one string. onPostExecute then runs on the
 * main thread: for a waypoint route it stores the answer with today's date, and it starts a
 * PointsParser with the same context and travel mode. doInBackground sets directionMode and
 * withWaypoints before onPostExecute reads them, so execute needs at least two strings, with the
 * URL first.
 */
package co.allalio.mventasg.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.utils.DataUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Downloads a route from the directions service (params: url, travel mode) and hands the answer
 * to PointsParser. A route through waypoints is also kept for the day in MAP_VAYPOINTS and
 * MAP_WAYPOINTS_DATA, which MapRouteInteractiveActivity reuses instead of asking again.
 */
public class FetchURL extends AsyncTask<String, Void, String> {

    private static final String TAG = "FetchURL.java";

    private Context mContext;
    /**
     * Replaced by strings[1] in doInBackground before anything reads it.
     */
    private String directionMode = "driving";
    private boolean withWaypoints;

    public FetchURL(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(String... strings) {
        directionMode = strings[1];
        // Decided from the URL text alone, e.g. a URL holding "&waypoints=4.6,-74.1" gives true;
        // only then is the answer cached in onPostExecute.
        withWaypoints = strings[0].contains("waypoints=");
        StringBuilder data = new StringBuilder();
        HttpURLConnection con = null;
        BufferedReader br = null;
        try {
            con = (HttpURLConnection) new URL(strings[0]).openConnection();
            con.connect();
            br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line;
            // Lines are appended without their line breaks, which the JSON parsing that follows
            // does not need.
            while ((line = br.readLine()) != null) {
                data.append(line);
            }
            br.close();
            con.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "Error downloading route: " + e.getMessage());
            // A null result means failure; onPostExecute then neither caches nor parses anything.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return data.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s == null) {
            return;
        }
        if (withWaypoints) {
            DataUtil dataUtil = new DataUtil(mContext);
            dataUtil.putString("MAP_VAYPOINTS", s);
            // The day stamp, in yyyy-MM-dd form, is kept beside the answer so a later reader can
            // tell whether the cached route is from today.
            dataUtil.putString("MAP_WAYPOINTS_DATA", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
            dataUtil.savePreferences();
        }
        // PointsParser casts mContext to TaskLoadedCallback, so the context given to FetchURL has
        // to implement that interface.
        new PointsParser(mContext, directionMode).execute(s);
    }
}
