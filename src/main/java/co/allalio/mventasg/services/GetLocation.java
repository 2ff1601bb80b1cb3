/*
 * Takes one current location fix each time the service is created and records it when it is the
 * first fix or lies more than 0.15 km from the last saved point. onCreate sets context, may
 * promote the service to the foreground, then calls getLocation, which asks the fused provider for
 * a fix. The success listener builds a Track and, when it is kept, calls setLocation to store it
 * as the new last point before saving the Track. distancia gives the kilometre distance used for
 * that test, and the service stops itself once the location task completes or building the request
 * throws.
 */
package co.allalio.mventasg.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import co.allalio.mventasg.data.LocationUser;
import co.allalio.mventasg.data.Track;
import co.allalio.mventasg.database.LocationUserDAO;
import co.allalio.mventasg.database.TrackDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnTokenCanceledListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetLocation extends Service{


    /**
     * Set to this service in onCreate and read by getLocation and setLocation, so both need
     * onCreate to have run first.
     */
    public Context context;
    /**
     * Assigned only in onBind, which then throws, so binding to this service always fails.
     */
    public Intent intentService;

    @Override
    public IBinder onBind(Intent intent) {
        this.intentService = intent;
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        // CONFIGURACIÓN INICIAL NOTIFICATION CHANNEL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel_01 = new NotificationChannel("my_channel_01", "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel_01);

            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                .setContentTitle("GEO")
                .setContentText("GEO")
                .build();

            String packageName = context.getPackageName();

            // En Android 11+ solo pasa a primer plano si la app ignora la optimización de batería.
            if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.Q){
                startForeground(1, notification);
            }else if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName)) {
                // From Android 13 the foreground call also declares the location service type;
                // below that the two-argument form is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    startForeground(1, notification);
                } else {
                    startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                }

            }
        }

            // Runs on every creation, whether or not the service reached the foreground, including
            // below Android 8 where no notification is built.
            getLocation();

    }

    private void getLocation(){

        try {

            Log.i("locationr", "0101010");

            TrackDAO tracksDAO = new TrackDAO(context);
            LocationUserDAO lastTrack = new LocationUserDAO(context);

            LocationUser locationTracks;

            // Read once, before the request, so the listener compares against the point stored
            // when this call began; null means nothing is saved yet, and the first fix is then
            // stored unconditionally.
            locationTracks = lastTrack.getLastSavedTrack();

            // Uses the device's default time zone and is taken when the request is made, not when
            // the fix arrives.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentMobileDate = dateFormat.format(new Date());

            LocationServices.getFusedLocationProviderClient(context);

            // getCurrentLocation returns at once. The success listener runs later, after
            // getLocation has returned; stopSelf is called once the request completes.
            LocationServices.getFusedLocationProviderClient(context)
                .getCurrentLocation(100, new CancellationToken() {
                    @NonNull
                    @Override
                    public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
                        return null;
                    }

                    @Override
                    public boolean isCancellationRequested() {
                        return false;
                    }

                })
                .addOnSuccessListener(new OnSuccessListener<Location>() {

                    @Override
                    public void onSuccess(Location location){


                        // A null location stores nothing, and the complete listener still stops
                        // the service.
                        if (location != null){

                            Log.i("location1", location.getLatitude()+" - "+location.getLongitude());

                            Track track = new Track();

                            track.setLatitude(String.valueOf(location.getLatitude()));
                            track.setLongitude(String.valueOf(location.getLongitude()));
                            track.setPrecision(String.valueOf(location.getAccuracy()));

                            // Joins provider, speed in m/s, bearing in degrees and altitude in
                            // metres with dashes, for example fused-1.5-90.0-2600.0.
                            String gpsInfo = location.getProvider() + "-" + location.getSpeed() + "-" + location.getBearing() + "-" + location.getAltitude();

                            track.setDate(currentMobileDate);
                            track.setGpsInfo(gpsInfo);
                            track.setDateFinal("");
                            track.setCounter(1);
                            // For a first fix the last zone is the fix itself; when a previous
                            // point exists it is replaced below by that point's coordinates.
                            track.setLastZone(location.getLatitude() + " " + location.getLongitude());
                            track.setActualZone("");

                            if (locationTracks == null) {
                                setLocation(track, lastTrack);
                                tracksDAO.save(track);
                            }
                            else{

                                // Solo se guarda si se movió más de 150 m desde la última ubicación.
                                if (distancia(Double.parseDouble(locationTracks.getLatitude()), Double.parseDouble(locationTracks.getLongitude()), Double.parseDouble(track.getLatitude()), Double.parseDouble(track.getLongitude())) > 0.15) {

                                    track.setLastZone(locationTracks.getLatitude() + " " + locationTracks.getLongitude());
                                    // Makes this fix the reference point for the next run's
                                    // distance check.
                                    setLocation(track,lastTrack);
                                    tracksDAO.save(track);
                                    Log.i("pasoAL", track.getLatitude()+","+track.getLongitude());
                                }
                            }
                        }
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // Runs whether the task succeeded, failed or returned null, so each
                        // created service ends after one request.
                        stopSelf();
                    }
                });

        }catch (Exception ex){
            // Covers only setup of the request; listener code runs after this block has exited.
            Log.e("locationr", "Location request failed", ex);
            stopSelf();
        }

    }

    /**
     * Takes points in degrees and returns kilometres on a sphere of radius 6371 km; identical
     * points give 0.
     */
    public static double distancia(double lat1, double lon1, double lat2, double lon2) {
        // Radio de la Tierra en km
        final double RADIO_TIERRA = 6371;

        // Convertir grados a radianes
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // Fórmula del haversine
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.pow(Math.sin(dLon / 2), 2) * Math.cos(lat1) * Math.cos(lat2);
        // c is the central angle in radians; for points one degree of latitude apart c is about
        // 0.01745 and d about 111.19 km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = RADIO_TIERRA * c;

        return d;
    }

    /**
     * Saves the Track's latitude, longitude and date as a new LocationUser, which getLocation
     * reads back as the last saved point, and copies the coordinates into preferences.
     */
    public void setLocation(Track track, LocationUserDAO lastTrack){

        LocationUser locationTracks = new LocationUser();

        locationTracks.setLatitude(track.getLatitude());
        locationTracks.setLongitude(track.getLongitude());
        locationTracks.setDate(track.getDate());

        lastTrack.save(locationTracks);

        DataUtil dataUtil = new DataUtil(context);

        // A float keeps only about seven significant digits, so these values are coarser than the
        // strings saved through LocationUserDAO.
        dataUtil.putFloat("GPS_LAST_GOTTEN_SP_LAT", Float.parseFloat(track.getLatitude()));
        dataUtil.putFloat("GPS_LAST_GOTTEN_SP_LNG", Float.parseFloat(track.getLongitude()));
        dataUtil.savePreferences();

    }

}
