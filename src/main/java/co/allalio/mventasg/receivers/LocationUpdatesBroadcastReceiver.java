/*
 * Handles fused location update broadcasts that carry the PROCESS_UPDATES action. Each fix updates
 * the latest-fix details in preferences, but a new saved point is recorded only when the fix has
 * moved far enough from the last saved one. A saved point goes both to the LocationUser table and,
 * through saveSPTrackToSqliteAndSP, to the Track table with an increasing counter. After the
 * preferences are written, a local LOCATION_UPDATED broadcast tells in-app listeners that new data
 * exists.
 */
package co.allalio.mventasg.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.data.LocationUser;
import co.allalio.mventasg.data.Track;
import co.allalio.mventasg.database.LocationUserDAO;
import co.allalio.mventasg.database.TrackDAO;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.android.gms.location.LocationResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    public LocationUpdatesBroadcastReceiver(){
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("on receive location update broadcast ");
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl =  pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock tag");
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or without a location result, are ignored.
            if ("co.allalio.mventasg.action.PROCESS_UPDATES".equals(action)) {
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    try {
                        Location location = result.getLastLocation();
                        String dth= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                        LocationUserDAO locationUserDAO = new LocationUserDAO(context);
                        DataUtil dataUtil = new DataUtil(context);
                        MvUtil mvUtil = new MvUtil(context);
                        // Reads the last saved point; 0 is returned when none exists yet, and the
                        // check below treats that as no saved point.
                        double last_sp_latitude = dataUtil.getFloat("GPS_GOTTEN_SP_LAT", (float)0);
                        double last_sp_longitude = dataUtil.getFloat("GPS_GOTTEN_SP_LNG", (float)0);
                        double distancia = mvUtil.distancia(last_sp_latitude, last_sp_longitude, location.getLatitude(), location.getLongitude());
                        LocationUser locationUser;
                        Log.i("coor", "" + last_sp_latitude + " "+ last_sp_longitude + " "+location.getLatitude()+location.getLongitude());
                        Log.i("distancia", "" + distancia);
                        // Saves when no point exists yet (both 0) or when mvUtil.distancia returns
                        // more than 0.015; otherwise only the latest-fix keys below change.
                        // Example: with 0,0 stored, the first fix is always saved and becomes the
                        // new reference.
                        if(((last_sp_latitude == 0) && (last_sp_longitude == 0)) || (distancia > 0.015)){
                            locationUser = new LocationUser();
                            locationUser.setLatitude(String.valueOf(location.getLatitude()));
                            locationUser.setLongitude(String.valueOf(location.getLongitude()));
                            locationUser.setDate(dth);
                            // Stored as float, so the next comparison starts from the rounded
                            // coordinates.
                            dataUtil.putFloat("GPS_GOTTEN_SP_LAT", (float) location.getLatitude());
                            dataUtil.putFloat("GPS_GOTTEN_SP_LNG", (float) location.getLongitude());
                            locationUserDAO.save(locationUser);
                            // Receives the previous saved point, which the track records as its
                            // last zone.
                            saveSPTrackToSqliteAndSP(location, dth,context, last_sp_latitude, last_sp_longitude);
                        }

                        // These keys are written for every processed fix, whether or not it moved.
                        dataUtil.putFloat("GPS_LAST_GOTTEN_SP_LAT", (float)location.getLatitude());
                        dataUtil.putFloat("GPS_LAST_GOTTEN_SP_LNG", (float)location.getLongitude());
                        dataUtil.putFloat("GPS_LAST_GOTTEN_SP_ACCURACY", location.getAccuracy());
                        dataUtil.putString("GPS_LAST_GOTTEN_SP_INFO", location.getAccuracy() + "-" + location.getProvider() + "-" + location.getSpeed() + "-" + location.getBearing() + "-" + location.getAltitude());
                        dataUtil.putString("GPS_LAST_GOTTEN_SP_TIME", dth);
                        // Preferences are saved before the local broadcast below is sent.
                        dataUtil.savePreferences();

                        Intent in = new Intent("co.movilentas.mventasg.LOCATION_UPDATED");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                    }
                    catch (Exception e){
                        // Any failure in this block shows a toast and skips the LOCATION_UPDATED
                        // broadcast.
                        Toast.makeText(context, "Error saving last location and accuracy", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Builds a Track from the fix, with both the start and end date set to dth, the previous saved
     * point as "lat,lng" in lastZone and an empty actualZone. Returns true when the DAO save
     * result is positive.
     */
    public boolean saveSPTrackToSqliteAndSP(Location location, String dth, Context context, double last_sp_latitude, double last_sp_longitude){
        boolean saved;
        DataUtil dataUtil = new DataUtil(context);
        // The counter starts at 1; each call stamps the current value on the track and stores
        // value+1. Example: the first track gets 1 and leaves 2 stored.
        int track_counter = dataUtil.getInt("GPS_LAST_TO_SEND_SP_COUNTER", 1);
// Guardando estructura de track
        Track track = new Track();
        track.setLatitude(location.getLatitude()+ "");
        track.setLongitude(location.getLongitude() + "");
        track.setPrecision(location.getAccuracy() + "");
        track.setDate(dth);
        track.setGpsInfo(location.getProvider());
        track.setDateFinal(dth);
        track.setCounter(track_counter);
        track.setLastZone(last_sp_latitude+","+last_sp_longitude);
        track.setActualZone("");
        // Incrementamos el contador de tracks en sharedPreferences
        dataUtil.putInt("GPS_LAST_TO_SEND_SP_COUNTER", track_counter + 1);
        dataUtil.savePreferences();
        TrackDAO trackDAO = new TrackDAO(context);
        saved = trackDAO.save(track) > 0;
        return saved;
    }


}
