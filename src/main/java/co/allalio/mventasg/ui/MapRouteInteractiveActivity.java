/*
 * Shows the user's route for the day on a Google map: the last saved GPS position, the loaded
 * customers ordered by the distance MvUtil computes from that position, a driving route from the
 * Directions web service, and the recorded location track. onCreate loads the customers and their
 * addresses, then either rebuilds the distance rows and route data cached in preferences or
 * computes fresh distances, saves them, requests a route through up to 25 of the nearest customers
 * and hands the customer list to a background service. Route results arrive in onTaskDone, which
 * holds them until onMapReady has stored the map; the first result also places the numbered
 * customer markers. Tapping a marker requests a direct route to it and replaces the drawn
 * polyline.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.LocationUser;
import co.allalio.mventasg.data.RouteInteractive;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.LocationUserDAO;
import co.allalio.mventasg.services.SendRouteInteractiveService;
import co.allalio.mventasg.util.FetchURL;
import co.allalio.mventasg.util.PointsParser;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;
import co.allalio.mventasg.utils.TaskLoadedCallback;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements OnMapReadyCallback to receive the map and TaskLoadedCallback to receive route results
 * from FetchURL and PointsParser; the two can arrive in either order.
 */
public class MapRouteInteractiveActivity extends BaseBottomNavigationPrincipal implements OnMapReadyCallback, TaskLoadedCallback {

    private DataUtil dataUtil;
    private GoogleMap mMap;
    /**
     * Zoom level used for the first camera move to the start position in onMapReady.
     */
    private float currentZoom = 16;
    /**
     * Last stored GPS position read from preferences in onCreate; it is 0 when none was saved,
     * which puts the start marker at 0,0.
     */
    private float lastGottenLat = 0;
    private float lastGottenLng = 0;
    private List<MarkerOptions> markerCustomerList = new ArrayList<MarkerOptions>();
    /**
     * Set to true on both paths in onCreate that start a route load; onTaskDone draws the polyline
     * and fills the distance and time labels only while it is true.
     */
    private boolean showPolyline = false;
    private boolean stopSearchRoute = false;
    /**
     * Pipe-separated lat,lng list of intermediate stops built in consultarDistanciaCoordenadas,
     * with a pipe after each entry; getUrl appends it after optimize:true when waypoints are
     * requested.
     */
    private String waypons = "";

    /**
     * Polyline from the latest route result; onTaskDone removes it before drawing the next, so at
     * most one route is shown.
     */
    private Polyline currentPolyline;
    /**
     * place1 is the start point at the last GPS position and the origin of every route request.
     */
    private MarkerOptions place1, place2;

    /**
     * Info panel over the map, hidden until the first drawn route makes it visible.
     */
    private RelativeLayout relativeLayout;
    private TextView textViewId;
    private TextView textViewName;
    private TextView textViewAddress;
    private TextView textViewZone;

    private CustomerDAO customerDAO;
    private CustomerAddressDAO customerAddressDAO;
    private List<Customer> customesList;
    /**
     * Read from COMPANY_NEWNESS_HISTORY and tested for 1 in getData.
     */
    private byte routeDetailModuleCheck;
    /**
     * When 1, getData lists customers with listRouteVisit whatever the day value; it must be read
     * before getData runs.
     */
    private int routeVisitFrequencyParameter;
    /**
     * Recorded location points, read once in onMapReady and deleted from the database right after
     * reading.
     */
    private ArrayList<LocationUser> locationUsers;
    private int routeInteractiveParameter;
    /**
     * Last address with usable coordinates seen in consultarDistanciaCoordenadas; onTaskDone
     * stores each route's distance text on it.
     */
    CustomerAddress customerToCalculate;

    /**
     * Addresses found for the loaded customers; it stays null when no customers are loaded, which
     * skips all route work in onCreate.
     */
    List<CustomerAddress> coordenadas = null;
    /**
     * Reset to 0 on a marker tap and incremented for each route result.
     */
    private int countRouts = 1;
    /**
     * Rows of four strings, distance, customer code, latitude and longitude, sorted nearest first;
     * built in consultarDistanciaCoordenadas or rebuilt from the cached MAP_LIST_DISTANCE set.
     */
    private String[][] listaDistancias = null;
    /**
     * Cached route data from the MAP_VAYPOINTS preference, handed to PointsParser when the cache
     * date is today.
     */
    private String mapWaypoints;
    /**
     * Date of the cached data as text; the cache is used only when it equals today's date in
     * yyyy-MM-dd form.
     */
    private String mapWaypointsDate;


    /**
     * Ensures showAllMarkerCustomer runs once, on the first route result, and not again on each
     * marker tap.
     */
    private boolean markersShow = false;
    /**
     * Route result held when onTaskDone runs before the map is ready; replayed and cleared at the
     * end of onMapReady.
     */
    private Object[] pendingRouteValues;
    @Override
    public int getContentViewId() {
        return R.layout.activity_ubicacion;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_planning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map arrives later through onMapReady, so nothing below may touch mMap.
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        dataUtil = new DataUtil(this);
        customerAddressDAO = new CustomerAddressDAO(this);
        textViewName = findViewById(R.id.tvCustomerName);
        textViewName.setTextColor(getResources().getColor(R.color.white));
        textViewId = findViewById(R.id.tvCustomerId);
        textViewId.setTextColor(getResources().getColor(R.color.white));
        textViewAddress = findViewById(R.id.tvCustomerAddress);
        textViewAddress.setTextColor(getResources().getColor(R.color.white));
        textViewZone = findViewById(R.id.tvCustomerZone);
        textViewZone.setTextColor(getResources().getColor(R.color.white));
        relativeLayout = findViewById(R.id.rlInfoUserMap);
        relativeLayout.setVisibility(View.GONE);
        routeInteractiveParameter = dataUtil.getInt("COMPANY_ROUTE_INTERACTIVE",0);
        mapWaypoints = dataUtil.getString("MAP_VAYPOINTS","");
        mapWaypointsDate = dataUtil.getString("MAP_WAYPOINTS_DATA","");

        Log.i("pruebaway", mapWaypoints);

        Toolbar myToolBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.Location));
        myToolBar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ListCustomersActivity.class));
            }
        });

        relativeLayout.setBackground(getResources().getDrawable(R.drawable.background_signin));

        lastGottenLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT",0);
        lastGottenLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG",0);
        // Both settings are read before getData because it branches on them.
        routeDetailModuleCheck = (byte) dataUtil.getInt("COMPANY_NEWNESS_HISTORY", 0);
        routeVisitFrequencyParameter = dataUtil.getInt("COMPANY_ROUTE_VISIT_FREQUENCE",0);
        // Must exist before consultarDistanciaCoordenadas and onMapReady, which both read its
        // position.
        place1 = new MarkerOptions().position(new LatLng(lastGottenLat, lastGottenLng)).title("");
        // getData also sets day and customerDAO, which consultarDistanciaCoordenadas relies on.
        customesList = getData();
        Log.i("prueba size", ""+customesList.size());
        if(customesList.size() > 0){

            coordenadas = new ArrayList<>();
            for (Customer customer: customesList ) {
                // Customers without a stored address are skipped, so coordenadas can be shorter
                // than the customer list.
                CustomerAddress address = new CustomerAddressDAO(this).findCoordenadasCustomers(customer.getMysqlId());
                if(address != null){
                    coordenadas.add(address);
                }
            }

        }
        if (coordenadas != null) {
            if(coordenadas.size() > 0){
                // Reloading runs getData again, which also rereads day from preferences.
                customesList = getData();
                // Formatted like the stored cache date, so a plain string comparison decides
                // whether the cache applies.
                String todaysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                if(todaysDate.equalsIgnoreCase(mapWaypointsDate)) {
                    // Each cached entry is distance,code,lat,lng; a set keeps no order, so the
                    // rows are sorted by distance again below.
                    Set<String> listCustomers = dataUtil.getStringSet("MAP_LIST_DISTANCE", new HashSet<>());
                    String[]  customerInfo = listCustomers.toArray(new String[listCustomers.size()]);
                    listaDistancias = new String[listCustomers.size()][4];

                    for (int i = 0; i < customerInfo.length; i++) {
                        // The split result replaces the preallocated four-slot row.
                        listaDistancias[i] = customerInfo[i].split(",");
                    }

                    Arrays.sort(listaDistancias, Comparator.comparingDouble(o -> Double.parseDouble(o[0])));
                    showPolyline = true;
                    // PointsParser receives this activity as its callback, so the parsed route
                    // reaches onTaskDone.
                    new PointsParser(this, "driving").execute(mapWaypoints);
                }else{
                    MvUtil mvUtil = new MvUtil(this);
                    if (mvUtil.isInternetAvailable()) {
                        // Fresh distances and a new route are computed only with a connection,
                        // since the route comes from a web request.
                        consultarDistanciaCoordenadas(coordenadas);
                    }else{
                        mvUtil.showAlert(getString(R.string.alert_graph_route), null, false);
                    }
                }
            }else {
                // Reached when customers exist but none has a stored address.
                Toast.makeText(this, "Clientes sin coordenadas ", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Computes each usable address's distance from the start point, stores it through customerDAO,
     * sorts the rows nearest first, saves them to preferences, requests a driving route through
     * the nearest customers and hands the customer list to SendRouteInteractiveService. Requires
     * customerDAO and day, both set by getData.
     */
    private void consultarDistanciaCoordenadas(List<CustomerAddress> coordenadas) {
        System.out.println("consultarDistanciaCoordenadas");
        // Addresses whose latitude or longitude is the literal text null are counted so the array
        // is sized for the rest; 10 addresses with 2 such entries give 8 rows.
        long cantidadCoordendas = coordenadas.stream().filter(address -> address.getLatitud().equalsIgnoreCase("null") || address.getLongitud().equalsIgnoreCase("null")).count();
        Log.i("prueba validation dis", ""+cantidadCoordendas + coordenadas.size());

        listaDistancias = new String[coordenadas.size()-(int)cantidadCoordendas][4];
        int i = 0;
        for (CustomerAddress coordenada :coordenadas) {
            if(!coordenada.getLatitud().equalsIgnoreCase("null") && !coordenada.getLongitud().equalsIgnoreCase("null")) {
                // Overwritten for each usable address, so it ends as the last one in the list.
                customerToCalculate = coordenada;
                try {
                    Log.i("prueba distancias", coordenada.getLatitud() + " " + coordenada.getLongitud());
                    LatLng latLng = new LatLng(Double.parseDouble(coordenada.getLatitud()), Double.parseDouble(coordenada.getLongitud()));
                    double distance = new MvUtil(this).distancia(latLng.latitude, latLng.longitude, place1.getPosition().latitude, place1.getPosition().longitude);

                    // i advances only after every step succeeded; a failed parse or update leaves
                    // i unchanged, so the next address overwrites that row.
                    listaDistancias[i][0] = String.valueOf(distance);
                    listaDistancias[i][1] = String.valueOf(coordenada.getCodigo());
                    listaDistancias[i][2] = String.valueOf(latLng.latitude);
                    listaDistancias[i][3] = String.valueOf(latLng.longitude);
                    customerDAO.updateDistanceCustomer(coordenada);
                    i++;
                } catch (Exception e) {
                    Log.i("error", e.getMessage());
                }
            }
        }

        // Rows whose coordinates could not be parsed are dropped.
        listaDistancias = Arrays.copyOf(listaDistancias, i);
        // Nearest first; this order decides which customers become waypoints and which one is the
        // destination.
        Arrays.sort(listaDistancias, Comparator.comparingDouble(o -> Double.parseDouble(o[0])));

        DecimalFormat twoDForm = new DecimalFormat("0.#");

        Set<String> listCustomers = new HashSet<String>();
        for (int j = 0; j < listaDistancias.length; j++) {
            String[] customer = listaDistancias[j];
            String customerInfo = customer[0]+","+customer[1]+","+customer[2]+","+customer[3];
            listCustomers.add(customerInfo);

            // Takes rows 0 to 24 except the last row, so at most 25 waypoints; with 10 rows, rows
            // 0 to 8 are waypoints and row 9 is the destination.
            if(j != listaDistancias.length-1 && j < 25) {
                waypons +=  listaDistancias[j][2]+","+listaDistancias[j][3]+"|";
            }

            Log.i("prueba index s", j + "-" + listaDistancias[j][0] + " - " + listaDistancias[j][1]);
        }
        // Read back in onCreate when the cached date matches today.
        dataUtil.putStringSet("MAP_LIST_DISTANCE",listCustomers);
        dataUtil.savePreferences();
        showPolyline = true;

        LatLng destino = null;
        // The destination is the farthest row when there are at most 25, otherwise row 25, the
        // 26th nearest; with 30 rows, rows 0 to 24 are waypoints, row 25 the destination and rows
        // 26 to 29 are left out of the route.
        if(listaDistancias.length > 0 && listaDistancias.length < 26) {
            destino = new LatLng(Double.parseDouble(listaDistancias[listaDistancias.length-1][2]), Double.parseDouble(listaDistancias[listaDistancias.length-1][3]));
        }else if(listaDistancias.length >= 26) {
            destino = new LatLng(Double.parseDouble(listaDistancias[25][2]), Double.parseDouble(listaDistancias[25][3]));
        }

        // No route is requested when no row was kept.
        if (destino != null) {
            new FetchURL(this).execute(getUrl(place1.getPosition(), destino, "driving",true), "driving");
        }


        //enviar rutas
        RouteInteractive routeInteractive = new RouteInteractive();
        List<RouteInteractive.Customers> customersList = new ArrayList<>();
        routeInteractive.setCustomersList(customersList);
        // Falls back to the text null when no cod preference exists.
        routeInteractive.setUserId(dataUtil.getString("cod","null"));
        routeInteractive.setLatitude(String.valueOf(place1.getPosition().latitude));
        routeInteractive.setLongitude(String.valueOf(place1.getPosition().longitude));
        for (int j = 0; j < customesList.size(); j++) {
            // Each customer's address is looked up again; customers with no address are left out,
            // while addresses whose coordinates are the text null are still sent.
            CustomerAddress coordenada = customerAddressDAO.findCoordenadasCustomers(customesList.get(j).getMysqlId());
            if (coordenada != null) {
                routeInteractive.getCustomersList().add(new RouteInteractive.Customers(customesList.get(j).getMysqlId(),customesList.get(j).getDocumentId(), customesList.get(j).getVisitSequence(),coordenada.getSecuencia(), coordenada.getLatitud(), coordenada.getLongitud()));
            }
        }

        // Nothing is sent for day 0, which getData loads with customerDAO.list instead of a route
        // query.
        if(routeInteractive.getCustomersList().size() > 0 && day != 0) {
            final Intent sendRouteInteractiveService = new Intent(this, SendRouteInteractiveService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_OBJECT_ROUTE", routeInteractive);
            sendRouteInteractiveService.putExtras(bundle);
            startService(sendRouteInteractiveService);
        }

    }
    /**
     * Route day from the CURRENT_ROUTE preference, -1 until getData reads it; it picks the query
     * in getData and blocks the service call when 0.
     */
    int day = -1;
    /**
     * Loads the customers to show and, as side effects, replaces dataUtil and customerDAO and sets
     * day. Returns an empty list with a toast when the preference cannot be read as an int, or
     * when day is negative outside visit-frequency mode.
     */
    public List<Customer> getData() {
        List<Customer> customerList = new ArrayList<>();
        dataUtil = new DataUtil(this);
        try {
            day = dataUtil.getInt("CURRENT_ROUTE", -1);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting customer mode 111", Toast.LENGTH_LONG).show();
            return customerList;
        }
        customerDAO = new CustomerDAO(this);
        // Visit-frequency mode is checked first, so even day -1 goes to listRouteVisit.
        if(routeVisitFrequencyParameter == 1) {
            customerList = customerDAO.listRouteVisit("", day);
        } else if (day == 0) {
            customerList = customerDAO.list("", 20, 2);
        } else if (day > 0) {
            if (routeDetailModuleCheck == 1) {
                System.out.println("entra por  listRouteSeq2 interactive route");
                customerList = customerDAO.listRouteSeq("", day, false, 0);
            } else {
                customerList = customerDAO.listRouteSeq("", day, false, 0);
            }
        }else {
            Toast.makeText(this, "Error getting customer mode 222", Toast.LENGTH_LONG).show();
            return customerList;
        }
        return  customerList;
    }

    /**
     * Numbers each distance row, saves that number as the customer's automated sequence and draws
     * its marker. For rows below 25 the number is the row index's position in the ARRAY_WAYPOINTS
     * preference plus one, after the last routed index is appended; with the default 0 and 5 rows
     * the list is 0,4, so row 0 gets 1, row 4 gets 2 and rows 1 to 3 get indexOf -1 and the number
     * 0. Rows from 25 on use their own index.
     */
    private void showAllMarkerCustomer(String[][] listaDistancias) {
        CustomerDAO customerDAO = new CustomerDAO(this);
        String indexArray = dataUtil.getString("ARRAY_WAYPOINTS","0");
        if(listaDistancias.length < 26) {
            indexArray += "," + (listaDistancias.length-1);
        }else{
            indexArray += "," + 25;
        }

        String[] indexArray2 = indexArray.split(",");
        Customer customerInitRoutes = null;
        int i = 0;
        for (String[] coordenada : listaDistancias) {
            // Matched by code against the loaded customers; when no customer matches, getOrd
            // throws and the catch skips that row's marker.
            Customer customer = customesList.stream().filter(item -> item.getMysqlId() == Long.parseLong(coordenada[1])).findFirst().orElse(null);
            Customer customerInformation = customerDAO.getCustomerInformation(String.valueOf(coordenada[1]));
            System.out.println("coordenada.getLatitud(): " + coordenada[2] + "coordenada.getLongitud(): " + coordenada[3]);
            try {
                int idx = 0;
                if (i < 25) {
                    idx = Arrays.asList(indexArray2).indexOf(""+i);
                }else{
                    idx = i;
                }

                // The row numbered 1 becomes the customer shown in the header panel.
                if (idx == 0) {
                    customerInitRoutes = customerInformation;
                }
                customerDAO.updateSequenceAutomated(""+coordenada[1],idx + 1);

                // Customers with ord 0 get the plain marker, any other value the check icon.
                Bitmap bitmap = makeBitmap(this, "" + (idx + 1), customer.getOrd() == 0 ? R.drawable.marker : R.drawable.ic_check);

                markerCustomerList.add(new MarkerOptions().position(new LatLng(Double.parseDouble(coordenada[2]), Double.parseDouble(coordenada[3])))
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .snippet("" + customerInformation.getMysqlId())
                        .title(customerInformation.getName()));
            } catch (Exception e) {
                Log.i("error", e.getMessage());
            }
            // Incremented even when a row fails, so i always equals the row index.
            i++;
        }
        // Also adds the track start and end markers that onMapReady placed in the same list.
        if (markerCustomerList != null && markerCustomerList.size() > 0) {
            for (MarkerOptions markerOptions : markerCustomerList) {
                mMap.addMarker(markerOptions);
            }
        }
        if (customerInitRoutes != null) {
            textViewName.setText(context.getString(R.string.name_assets) + customerInitRoutes.getName());
            textViewId.setText(context.getString(R.string.sequence) + " : " + customerInitRoutes.getVisitSequence());
        }
    }

    // Draws the text over a scaled copy of the drawable, for use as a marker icon
    public Bitmap makeBitmap(Context context, String text, int idDrawable) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, idDrawable);

        // Icons are always 100 by 100 pixels whatever the screen density, while the text size
        // scales with it: 14 times a density of 2.0 gives 28 pixels.
        Bitmap bitmapIcon   = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
        // Copied as mutable ARGB_8888 because a Canvas can only draw on a mutable bitmap.
        bitmap      = bitmapIcon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas       = new Canvas(bitmap);
        Paint paint         = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * scale);
        paint.setShadowLayer(1f, 0f, 1f, 1);
        Rect bounds         = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text starts at x 40, half of 100 minus 10, with its baseline 20 pixels below the
        // measured text height.
        canvas.drawText(text, canvas.getWidth()/2-10, bounds.height()+20, paint);
        return bitmap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so onTaskDone stops holding results back.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Blue default marker for the start point, set apart from the customer icons.
        mMap.addMarker(place1).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(place1.getPosition(), currentZoom);
        mMap.animateCamera(cu);

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                CustomerDAO customerDAO = new CustomerDAO(getApplicationContext());
                Customer customer = customerDAO.getCustomerInformation(marker.getSnippet());
                if (customer != null) {
                    textViewName.setText(context.getString(R.string.name_assets) + customer.getName());
                    textViewId.setText(context.getString(R.string.sequence) + " : " + customer.getVisitSequence());
                }
                // Requests a direct route without waypoints; onTaskDone replaces the current
                // polyline with it.
                new FetchURL(MapRouteInteractiveActivity.this).execute(getUrl(place1.getPosition(), marker.getPosition(), "driving",false), "driving");
                countRouts = 0;
                // Returning false keeps the map's default handling, which shows the info window
                // and centres on the marker.
                return false;
            }
        });

        LocationUserDAO locationUserDAO = new LocationUserDAO(this);
        locationUsers = locationUserDAO.getTracks();
        // Tracks are deleted right after reading, so each recorded point is shown by one map load
        // only.
        locationUserDAO.deleteTrack();
        if (locationUsers != null) {
            double[][] tracks = new double[locationUsers.size()][2];
            // A point that fails to parse ends the loop; it and the points after it stay at 0,0.
            try {
                for (int i = 0; i < locationUsers.size(); i++) {
                    tracks[i][0] = Double.parseDouble(locationUsers.get(i).getLatitude());
                    tracks[i][1] = Double.parseDouble(locationUsers.get(i).getLongitude());
                }
                Log.d("prueba tracks", "" + locationUsers.size());
            } catch (Exception e) {
                Log.d("prueba tracks", "0");
            }
            try {
                Bitmap bitmap = makeBitmap(this, "I", R.drawable.marker2);
                // With an empty track list tracks[0] throws here, and the catch leaves the map
                // without track markers or lines.
                markerCustomerList.add(new MarkerOptions().position(new LatLng(tracks[0][0], tracks[0][1]))
                        .draggable(true).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                // One gray segment per consecutive pair of points, each ending in an arrow cap, so
                // n points give n-1 segments.
                for (int i = 0; i < tracks.length - 1; i++) {
                    Polyline polyline = mMap.addPolyline(new PolylineOptions()
                            .clickable(true)
                            .add(
                                    new LatLng(tracks[i][0], tracks[i][1]),
                                    new LatLng(tracks[i + 1][0], tracks[i + 1][1])));
                    // The arrow drawable is looked up by name and scaled to 30 by 30 pixels for
                    // each segment.
                    Bitmap arrowBmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("ic_arrow", "drawable", this.getPackageName()));
                    Bitmap b = Bitmap.createScaledBitmap(arrowBmp, 30, 30, false);
                    polyline.setEndCap(new CustomCap(BitmapDescriptorFactory.fromBitmap(b)));
                    polyline.setColor(0xff888888);
                }
                bitmap = makeBitmap(this, "F", R.drawable.marker2);
                markerCustomerList.add(new MarkerOptions().position(new LatLng(tracks[tracks.length - 1][0], tracks[tracks.length - 1][1]))
                        .draggable(true).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            } catch (Exception e) {
                Log.i("error", e.getMessage());
            }
        }
        // A route result that arrived before the map was ready is drawn now.
        if (pendingRouteValues != null) {
            Object[] values = pendingRouteValues;
            // Cleared before the replay so a held result is drawn once.
            pendingRouteValues = null;
            onTaskDone(values);
        }
    }

    /**
     * Receives a route result: values[0] is the PolylineOptions and values[1] a map holding the
     * distance and duration texts.
     */
    @Override
    public void onTaskDone(Object... values) {
        // FetchURL or PointsParser may finish before the map is delivered; only the latest such
        // result is kept.
        if (mMap == null) {
            pendingRouteValues = values;
            return;
        }
        if(!markersShow) {
            markersShow = true;
            // onCreate sets listaDistancias before starting any route load, so the first result
            // can number the customers.
            showAllMarkerCustomer(listaDistancias);
        }
        Log.i("prueba values", ""+values[1]);
        HashMap<String,String> hashMap = (HashMap<String,String>) values[1];
        // Removed even when showPolyline is false, so such a result clears the drawn route.
        if (currentPolyline != null)
            currentPolyline.remove();
        if(showPolyline) {
            relativeLayout.setVisibility(View.VISIBLE);
            currentPolyline = mMap.addPolyline((PolylineOptions)values[0]);
            textViewAddress.setText(context.getString(R.string.lb_distance)+hashMap.get("distance"));
            textViewZone.setText(context.getString(R.string.lb_arrival_time)+ hashMap.get("duration") );
        }

        // The distance text is stored on the last processed address, which then moves to the end
        // of coordenadas when an entry with the same id still has the placeholder distance *.
        if(customerToCalculate != null){
            customerToCalculate.setDistanciaCliente(hashMap.get("distance"));

            for (int i =0; i<coordenadas.size(); i++){
                if(coordenadas.get(i).getId() == customerToCalculate.getId() && coordenadas.get(i).getDistanciaCliente().equals("*")){
                    coordenadas.remove(coordenadas.get(i));
                    coordenadas.add(customerToCalculate);
                    break;
                }
            }
        }
        Log.i("prueba stop", ""+stopSearchRoute);
        countRouts++;
    }



    /**
     * Builds the Directions web service URL from origin, destination and mode, inserting the
     * waypoint list after optimize:true when the flag is set; the flag shares the field's name, so
     * this.waypons is the list. Origin 1.0,2.0, destination 3.0,4.0 and one waypoint give
     * origin=1.0,2.0&destination=3.0,4.0&waypoints=optimize:true|5.0,6.0|&mode=driving, then the
     * key.
     */
    private String getUrl(LatLng origin, LatLng dest, String directionMode, boolean waypons) {
        String parameters = "";
        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        Log.i("waypons",this.waypons);
        parameters = waypons ? "waypoints=optimize:true|"+this.waypons : "";
        // Travel mode
        String mode = "mode=" + directionMode;
        // Building the parameters to the web service
        parameters = str_origin +"&"+ str_dest + "&" + parameters + "&" + mode;
        // The key comes from the API_KEY_MAPS preference; the logged URL is the one without it.
        String apiKey = dataUtil.getString("API_KEY_MAPS","");
        String requestUrl = "https://maps.googleapis.com/maps/api/directions/json" + "?" + parameters;
        String url = requestUrl + "&key=" + apiKey;

        Log.i("prueba url", requestUrl);
        return url;
    }
}
