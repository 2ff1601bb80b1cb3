/*
 * Turns a directions JSON string into a line that can be drawn, plus a readable length and time,
 * working off the main thread. doInBackground reads only routes[0]. It walks every leg and every
 * step in order, adds each step's decoded points to one PolylineOptions, and sums the legs'
 * distance and duration values. onPostExecute then hands the pair to the callback, which is the
 * context given to the constructor.
 */
package co.allalio.mventasg.util;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import co.allalio.mventasg.utils.TaskLoadedCallback;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Reads a directions answer (JSON): the line of its first route, its length and its time. It
 * hands them to the TaskLoadedCallback as (PolylineOptions, HashMap with "distance" and
 * "duration").
 */
public class PointsParser extends AsyncTask<String, Integer, Object[]> {

    private static final String TAG = "PointsParser.java";

    private TaskLoadedCallback taskCallback;
    private String directionMode;

    public PointsParser(Context mContext, String directionMode) {
        // The cast throws ClassCastException at construction when the context does not implement
        // TaskLoadedCallback.
        this.taskCallback = (TaskLoadedCallback) mContext;
        this.directionMode = directionMode;
    }

    @Override
    protected Object[] doInBackground(String... jsonData) {
        try {
            // A missing or empty routes array raises JSONException, since getJSONObject(0) is out
            // of range, and that case ends in a null result.
            JSONObject route = new JSONObject(jsonData[0]).getJSONArray("routes").getJSONObject(0);
            PolylineOptions lineOptions = new PolylineOptions();
            long meters = 0;
            long seconds = 0;
            JSONArray legs = route.getJSONArray("legs");
            for (int i = 0; i < legs.length(); i++) {
                JSONObject leg = legs.getJSONObject(i);
                // Summing over all legs gives the whole route through its waypoints, not just the
                // first stretch.
                meters += leg.getJSONObject("distance").getLong("value");
                seconds += leg.getJSONObject("duration").getLong("value");
                JSONArray steps = leg.getJSONArray("steps");
                for (int j = 0; j < steps.length(); j++) {
                    // Steps are decoded in order, so their points join into one continuous line
                    // from the start to the end.
                    lineOptions.addAll(PolyUtil.decode(steps.getJSONObject(j).getJSONObject("polyline").getString("points")));
                }
            }
            // Any mode other than walking, in any letter case, gets the wider blue line.
            lineOptions.width(directionMode.equalsIgnoreCase("walking") ? 10 : 20);
            lineOptions.color(directionMode.equalsIgnoreCase("walking") ? Color.MAGENTA : Color.BLUE);
            HashMap<String, String> info = new HashMap<>();
            // For example, 12345 m gives "12.3 km". The pattern 0.# keeps at most one decimal and
            // drops a trailing zero, so 2000 m shows "2 km".
            info.put("distance", new DecimalFormat("0.#").format(meters / 1000.0) + " km");
            // Integer division drops partial minutes: 179 s shows "2 min", and anything under 60 s
            // shows "0 min".
            info.put("duration", (seconds / 60) + " min");
            return new Object[]{lineOptions, info};
        } catch (JSONException e) {
            Log.e(TAG, "Error reading route: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // After a parse error nothing is delivered, so the callback is never called.
        if (result != null) {
            taskCallback.onTaskDone(result[0], result[1]);
        }
    }
}
