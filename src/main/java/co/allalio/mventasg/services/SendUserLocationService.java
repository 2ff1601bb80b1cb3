/*
 * Uploads GPS track points saved in the local track table to the "tracks" endpoint, oldest-first
 * as returned by TrackDAO.getTrack, one request at a time. onCreate moves the service to the
 * foreground on newer Android versions and loads the user's credentials and the app version.
 * onStartCommand refuses to run without credentials and uses isExecuting so only one upload loop
 * runs at a time. getTrackToSend and uploadTrack send one point, handleResponse deletes it and
 * asks for the next, and stopService clears the flag when the table is empty or a step fails. A
 * separate group of helpers loads zone polygons from KML files and tests whether a point falls
 * inside them.
 */
package co.allalio.mventasg.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.App;
import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Track;
import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.TrackDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.NotificationUtils;
import co.allalio.mventasg.utils.PolyUtil;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.kml.KmlContainer;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.kml.KmlPlacemark;
import com.google.maps.android.data.kml.KmlPolygon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class SendUserLocationService extends Service implements ListenerSenderHTTP {

    /**
     * The row being uploaded. handleResponse fetches the current first row again instead of
     * relying on this value.
     */
    private Track track;
    private TrackDAO trackDAO;
    /**
     * "0" for this field or apiKey means the user data is missing; onStartCommand stops the
     * service in that case.
     */
    private String userCode = "0";
    private String apiKey = "0";
    /**
     * The stored int is narrowed to a byte, so only its low 8 bits are kept.
     */
    private byte transporterDistributionCheck = 0;
    private int userRole = 0;
    /**
     * The point tested against zone polygons in isInZOne; it starts at 0,0.
     */
    private float lastSPGottenLat = 0;
    private float lastSPGottenLng = 0;
    private float lastSPGottenAccuracy = 0;
    private String lastSPGottenTime = "";
    private String lastSPGottenInfo = "";
    private float lastSPToSendLat = 0;
    private float lastSPToSendLng = 0;
    private String lastSPToSendTime = "";
    private String lastSPtoSentTimeAll = "";
    /**
     * getTrackToSend overwrites this with the last-to-send coordinates joined as "lat,lng".
     */
    private String lastZone = "none";
    private String actualZone = "none";
    private boolean oldLocat = false;
    private int counterToSend = 1;
    private String dateFinalToSend = "";
    private String appVersion = "";                                  //Version local de la aplicacion.
    private DataUtil dataUtil;
    private boolean isTrackFromDB = false;
    private boolean isLocationOkToSaveIntoSP = true;
    /**
     * True while an upload loop is running. It blocks a second loop from starting until
     * stopService clears it.
     */
    private boolean isExecuting = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O to Q the service always enters the foreground with id 1. On R and later
        // it does so only when the app is exempt from battery optimizations, using id 2 and also
        // passing the location service type from TIRAMISU on. On older versions it stays a plain
        // background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = new NotificationUtils(this).getDefaultChannelNotification("Aplicación Ejecutandose",
                    "GPS")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_stat_gps_fixed)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.allalio))
                    .setContentTitle("Enviando Ubicación GPS")
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            String pkg = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                startForeground(1, notification);
            } else {
                if (pm.isIgnoringBatteryOptimizations(pkg)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        startForeground(2, notification);
                    } else {
                        startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    }
                }
            }
        }


        dataUtil = new DataUtil(this);

        try {

            // A wrongly typed stored value throws ClassCastException. The fields keep their "0"
            // defaults, so onStartCommand later refuses to run.
            this.apiKey = dataUtil.getString("CONFIG_ID", "0");
            this.userCode = dataUtil.getString("cod", "0");
            this.transporterDistributionCheck = (byte) dataUtil.getInt("COMPANY_TRANSPORTER_DISTTRIBUTION", 0);
            this.userRole = dataUtil.getInt("USER_ROLE", 0);

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting user data", Toast.LENGTH_LONG).show();
        }

        PackageManager manager = null;
        PackageInfo info = null;

        try {
            manager = this.getPackageManager();
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version name is sent with every track as "vr".
        this.appVersion = info.versionName;
        trackDAO = new TrackDAO(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // Credentials are checked on each start because they are loaded only once in onCreate.
        if (apiKey.equalsIgnoreCase("0") || userCode.equalsIgnoreCase("0")) {
            Log.e("SULService.java", "Error missing user data");
            stopService();
            return super.onStartCommand(intent, flags, startId);
        }

        // A repeated start while a loop is running returns at once, so the same track is not
        // uploaded by two requests at the same time.
        if (isExecuting) return super.onStartCommand(intent, flags, startId);
        isExecuting = true;

        getTrackToSend();
        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * Envia el siguiente track guardado en la bd local,
     * o detiene el servicio si no queda ninguno
     */
    public void getTrackToSend() {
        track = trackDAO.getTrack();
        // The stored floats default to 0, so with nothing stored lastZone becomes "0.0,0.0".
        Double lastToSendLat = (double) dataUtil.getFloat("GPS_LAST_TO_SEND_LAT", 0F);
        Double lastToSendLng = (double) dataUtil.getFloat("GPS_LAST_TO_SEND_LNG", 0F);
        lastZone = lastToSendLat + "," + lastToSendLng;

        if (track != null) {
            // This lookup uses the last-to-send point. The address put in the payload comes from a
            // second lookup on the track's own coordinates inside uploadTrack.
            String address = getGeocode(lastToSendLat, lastToSendLng);
            uploadTrack(track.getLatitude(), track.getLongitude(),
                    track.getPrecision(), track.getDate(),
                    track.getGpsInfo(), track.getCounter(),
                    track.getDateFinal(), track.getLastZone(),
                    track.getActualZone(), address);
        } else {
            // An empty table ends the loop and clears isExecuting.
            stopService();
        }
    }

    /*
     * Method to send user location to web service
     */
    private void uploadTrack(String latitude, String longitude,
                             String precision, String date,
                             String gpsInfo, long counter,
                             String dateFinal, String lastZone,
                             String zone, String address) {

        // Each track goes in one JSON object with short keys, such as "us" for the user, "la"/"lo"
        // for the position and "pr" for precision.
        SenderHTTP penSender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "tracks");

        penSender.setApiKey(apiKey);
        JSONObject toSend = new JSONObject();
        try {
            toSend.put("us", userCode);
            toSend.put("la", latitude);
            toSend.put("lo", longitude);
            toSend.put("pr", precision);
            toSend.put("gi", gpsInfo);
            toSend.put("vr", this.appVersion);
            toSend.put("pl", "1");
            toSend.put("dt", date);
            toSend.put("cn", counter);
            toSend.put("df", dateFinal);
            toSend.put("lz", lastZone);
            toSend.put("az", zone);

            // The stored latitude and longitude are text and must parse as decimal numbers for
            // this reverse lookup.
            String address2 = getGeocode(Double.parseDouble(latitude), Double.parseDouble(longitude));
            toSend.put("address", address2);

            Log.d("SULService.java", "json to send: " + toSend.toString());
            penSender.setDataToSend(toSend.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "JSONException getting json to send", Toast.LENGTH_LONG).show();
            // A payload that cannot be built ends the loop instead of retrying the same track.
            stopService();
            return;
        }
        penSender.setListener(this);
        // The request runs on its own thread; handleResponse continues the loop.
        new Thread(penSender).start();
    }

    @Override
    public void handleResponse(String response, boolean wentWell) {
        if (wentWell) {
            try {
                JSONObject jo = new JSONObject(response);

                // The server signals rejection with "error" equal to "True" (any case). Anything
                // else counts as success, and the first stored track is deleted.
                if (!jo.getString("error").equalsIgnoreCase("True")) {
                    //eliminar de la bd el track enviado
                    track = trackDAO.getTrack();
                    // A failed delete is only logged and shown in a toast; the loop still moves on
                    // to the next track.
                    if (!trackDAO.deleteTrack(track.getId())) {
                        Toast.makeText(this, "Error deleting sent track", Toast.LENGTH_LONG).show();
                        Log.e("SULService.java", "Error deleting sent track");
                    }
                    // Recursion through getTrackToSend sends the next track until getTrack returns
                    // null.
                    getTrackToSend();
                } else {
                    Toast.makeText(this, "Error sending location", Toast.LENGTH_LONG).show();
                    Log.e("SULService.java", "Error sending location");
                    stopService();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "JSONException sending location", Toast.LENGTH_LONG).show();
                stopService();
            } catch (Exception e) {
                e.printStackTrace();
                stopService();
            }
        } else {
            stopService();
        }
    }

    /**
     * isExecuting must be cleared before stopping, or a later start would return early and never
     * upload.
     */
    private void stopService() {
        isExecuting = false;
        stopSelf();
    }

    /**
     * Returns the name of the first zone in list order whose KML polygons contain the point, or
     * "none" when no zone matches or the list is empty.
     */
    private String getActualZone() throws IOException, XmlPullParserException {
        ZoneDAO db = new ZoneDAO(this);
        List<Zone> zones = db.list();
        String result = "none";
        if (zones.size() > 0)
            for (Zone zone : zones) {
                if (isInZOne("" + zone.getCode())) {
                    result = zone.getName();
                    break;
                }
            }
        return result;
    }

    /**
     * Loads the zone's KML file into a KmlLayer on App.googleMap and adds it to the map. It then
     * collects every polygon in the layer and tests the lastSPGotten point against them.
     */
    private boolean isInZOne(String code) throws IOException, XmlPullParserException {
        GoogleMap map = App.googleMap;
        // Zone files are read from Documents/AllaLio in public storage, one file per zone
        // named "<code>.kml".
        File dirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AllaLio");
        File dbFile = null;
        KmlLayer layer = null;
        try {
            dbFile = new File(dirPath.getPath() + File.separator + code + ".kml");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file is read only when it exists.
        if (dbFile.exists()) {
            FileInputStream zoneFile = new FileInputStream(dbFile);
            layer = new KmlLayer(map, zoneFile, this);
            layer.addLayerToMap();
        }
        LatLng user = new LatLng(lastSPGottenLat, lastSPGottenLng);
        Iterable<KmlContainer> iterableCon = layer.getContainers();
        List<KmlPolygon> polygensList = getPolygons(iterableCon);
        return liesOnPolygon(polygensList, user);
    }

    /**
     * Flattens a tree of KML containers into one list of polygons. A null iterable gives an empty
     * list.
     */
    private List<KmlPolygon> getPolygons(Iterable<KmlContainer> containers) {
        final List<KmlPolygon> polygons = new ArrayList<>();
        if (containers == null) {
            return polygons;
        }

        for (KmlContainer container : containers) {
            polygons.addAll(getPolygons(container));
        }

        return polygons;
    }

    /**
     * Collects polygon geometries from this container's placemarks and then recurses into nested
     * containers through the other overload. Placemarks with other geometry types are skipped.
     */
    private List<KmlPolygon> getPolygons(KmlContainer container) {
        final List<KmlPolygon> polygons = new ArrayList<>();
        if (container == null) {
            return polygons;
        }

        Iterable<KmlPlacemark> placemarks = container.getPlacemarks();

        if (placemarks != null) {
            for (KmlPlacemark placemark : placemarks) {
                if (placemark.getGeometry() instanceof KmlPolygon) {
                    polygons.add((KmlPolygon) placemark.getGeometry());
                }
            }
        }

        if (container.hasContainers()) {
            polygons.addAll(getPolygons(container.getContainers()));
        }

        return polygons;
    }

    /**
     * True if the point lies in any polygon, stopping at the first match. A null list or point
     * gives false.
     */
    private boolean liesOnPolygon(final List<KmlPolygon> polygons, final LatLng point) {
        boolean result = false;

        if ((polygons == null)
                || (point == null)) {
            return result;
        }

        for (KmlPolygon polygon : polygons) {
            if (this.liesOnPolygon(polygon, point)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * A point is inside only if it is within the outer boundary and not within any hole. For
     * example, a point in the outer ring but also inside one hole gives false.
     */
    private boolean liesOnPolygon(final KmlPolygon polygon, final LatLng point) {
        boolean result = false;

        if ((polygon == null)
                || (point == null)) {
            return result;
        }

        // Inside the outer boundary and outside every hole
        boolean onBorder = PolyUtil.containsLocation(point, polygon.getOuterBoundaryCoordinates(), true);

        // Holes are checked only when the point is already inside the outer boundary; otherwise
        // the result is already false.
        if (onBorder) {
            final List<List<LatLng>> inner = polygon.getInnerBoundaryCoordinates();

            if (inner != null) {
                for (List<LatLng> hole : inner) {
                    if (PolyUtil.containsLocation(point, hole, true)) {
                        onBorder = false;
                        break;
                    }
                }
            }
        }

        result = onBorder;
        return result;
    }

    /**
     * Returns the first address line of the best match for the coordinates. It returns "" when the
     * lookup finds nothing or throws IOException.
     */
    private String getGeocode(Double latitude, Double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String result = "";
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (addressList.size() != 0) {
                Address address = addressList.get(0);
                result = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
