/*
 * Shows a map centred on the device's last stored GPS fix, with a marker for the selected customer
 * and, unless a company setting turns it off, markers for the other customer addresses. onCreate
 * reads the selected customer's data and coordinates from DataUtil preferences and builds arrays
 * of the other customers from CustomerAddressDAO and CustomerDAO. It requests the map only when a
 * stored fix exists; onMapReady then places the camera and markers through beginConnected. While
 * the screen is resumed, a local broadcast re-reads the stored fix and moves the user marker,
 * recomputing the distance to the customer. markerUser and currentZoom are shared by the first
 * drawing, the camera listener and the later updates.
 */
package co.allalio.mventasg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The layout and the highlighted bottom-navigation item come from the two overrides below, which
 * the base class calls.
 */
public class MapCustomerActivity extends BaseBottomNavigationPrincipal implements OnMapReadyCallback {
    private GoogleMap mapa;
    /**
     * Parsed customer coordinates, filled in onCreate and read later by both distance
     * calculations.
     */
    private double clientLatD = 0;
    private double clientLngD = 0;
    /**
     * Distance text in whole metres, or "x" when calcularDistancia could not compute it.
     */
    private String distancia = "x";
    /**
     * A stored customer code of "0" means no customer is selected, which decides whether
     * navigation and the toolbar icons are hidden.
     */
    private String codigoClienteSeleccionado, nombreClienteSeleccionado, latClienteSeleccionado = "0", lngClienteSeleccionado = "0", direccionClienteSeleccionado, zonaClienteSeleccionado;
    /**
     * Last fix read by updateLastLocation; a 0 in latitude or longitude is treated as having no
     * usable fix.
     */
    private float lastGottenLat = 0, lastGottenLng = 0, lastGottenAccuracy = 0;
    /**
     * Parallel arrays where index i holds one other customer's name, latitude, longitude and
     * group. They are sized to all addresses, but only the first totalClientesResto slots are
     * filled.
     */
    private String clientesRestoNombre[];
    private String clientesRestoLat[];
    private String clientesRestoLng[];
    private int[] allCustomerGroups;
    private int totalClientesResto = 0;
    /**
     * Starts at 16, is kept up to date by the camera listener and is reused when the camera
     * recentres on a new fix.
     */
    private float currentZoom = 16;
    private Marker markerUser;
    /**
     * 0 means the other customers' markers are drawn; any other stored value hides them.
     */
    private byte noShowAllCustomerCheck;
    private DataUtil dataUtil;
    private Context context;
    private TextView tvName;
    private TextView tvId;
    private TextView tvAddress;
    private TextView tvZone;

    @Override
    public int getContentViewId() {
        return R.layout.activity_ubicacion;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_customers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        dataUtil = new DataUtil(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.Location));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapCustomerActivity.this.finish();
            }
        });

        //cargar cliente seleccionado

        noShowAllCustomerCheck = (byte) dataUtil.getInt("COMPANY_NO_SHOW_ALL_CUSTOMER", 0);

        // When a customer is selected, the navigation container is shrunk to zero height. A
        // ClassCastException (a value stored under another type) ends onCreate before the map is
        // requested.
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            if (!codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                LinearLayout l_navigation = (LinearLayout) findViewById(R.id.l_navigation);
                ViewGroup.LayoutParams layoutParams = l_navigation.getLayoutParams();
                layoutParams.height = 0;
                layoutParams.width = 300;
                l_navigation.setLayoutParams(layoutParams);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(MapCustomerActivity.this, "Error getting custome code", Toast.LENGTH_LONG).show();
            return;
        }


        // The identification is shown prefixed with "CC ", so an empty value still displays "CC ".
        String identificationCustomer = "";
        try {
            identificationCustomer = dataUtil.getString("selectedcustomeridentification", "");
            nombreClienteSeleccionado = dataUtil.getString("selectedcustomername", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
            nombreClienteSeleccionado = "";
            Toast.makeText(MapCustomerActivity.this, "Error getting customer name", Toast.LENGTH_LONG).show();
        }
        try {
            direccionClienteSeleccionado = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS_NAME", "");
            zonaClienteSeleccionado = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "");
        } catch (ClassCastException e) {
            e.printStackTrace();
            direccionClienteSeleccionado = "";
            Toast.makeText(MapCustomerActivity.this, "Error getting customer name", Toast.LENGTH_LONG).show();
        }

        tvName = (TextView) findViewById(R.id.tvCustomerName);
        tvZone = (TextView) findViewById(R.id.tvCustomerZone);
        tvAddress = (TextView) findViewById(R.id.tvCustomerAddress);
        tvId = (TextView) findViewById(R.id.tvCustomerId);
        tvName.setText(nombreClienteSeleccionado);
        tvAddress.setText(direccionClienteSeleccionado);
        String identDoc = "CC " + identificationCustomer;
        tvId.setText(identDoc);
        String lblZone = getResources().getString(R.string.lbl_zone) + " " + zonaClienteSeleccionado;
        tvZone.setText(lblZone);


        //cargar la latitud
        try {
            // Both default to "0" so that a missing value is caught by the check below.
            latClienteSeleccionado = dataUtil.getString("latclienteseleccionado", "0");
            lngClienteSeleccionado = dataUtil.getString("lngclienteseleccionado", "0");

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(MapCustomerActivity.this, "Error getting customer lat lng", Toast.LENGTH_LONG).show();
            finish();
        }

        // finish() only schedules closing, so execution continues through the rest of onCreate
        // after this check.
        if (latClienteSeleccionado.equalsIgnoreCase("0") && lngClienteSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(MapCustomerActivity.this, "Error getting customer lat lng", Toast.LENGTH_LONG).show();
            finish();
        }

        if (latClienteSeleccionado == null || lngClienteSeleccionado == null) {
            Toast.makeText(this, context.getString(R.string.result_error_coord_cliente), Toast.LENGTH_LONG).show();
            Log.e("MCActivity.java", "CustomerAddress de cliente nula");
            finish();
        } else {
            Log.d("MCActivity.java", "latitud cliente = " + latClienteSeleccionado + " longitud client = " + lngClienteSeleccionado);

            // A value such as "4.6097" parses to 4.6097. A malformed string returns from onCreate
            // before the map is requested, so no markers are drawn.
            try {
                clientLatD = Double.parseDouble(latClienteSeleccionado);
            } catch (NumberFormatException e) {
                clientLatD = 0;
                e.printStackTrace();
                Toast.makeText(MapCustomerActivity.this, "Error parsing double", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                clientLngD = Double.parseDouble(lngClienteSeleccionado);
            } catch (NumberFormatException e) {
                clientLngD = 0;
                e.printStackTrace();
                Toast.makeText(MapCustomerActivity.this, "Error parsing double", Toast.LENGTH_LONG).show();
                return;
            }

        }


        // Used below to resolve each address's code into the customer record that supplies its
        // name and MySQL id.
        CustomerDAO customerDAO = new CustomerDAO(this);

        //cargar los otros clientes
        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(this);
        // Addresses whose customer is null or has id 0 are skipped, as is the one whose MySQL id
        // equals the selected code. Empty coordinates become "0.0". Example: 10 addresses with 1
        // selected and 2 unresolved give totalClientesResto = 7, leaving the last 3 slots null.
        List<CustomerAddress> coordenadas = customerAddressDAO.findAll();
        if (coordenadas != null && coordenadas.size() >= 0) {
            Log.d("MCActivity.java", "coordenadas.size():" + coordenadas.size());
            clientesRestoNombre = new String[coordenadas.size()];
            clientesRestoLat = new String[coordenadas.size()];
            clientesRestoLng = new String[coordenadas.size()];
            allCustomerGroups = new int[coordenadas.size()];
            int flClientesResto = 0;
            for (CustomerAddress c : coordenadas) {
                Customer customer  = customerDAO.getCustomerInformation(""+c.getCodigo());
                if(customer!=null && customer.getId()!=0) {
                    if (!("" + customer.getMysqlId()).equalsIgnoreCase(codigoClienteSeleccionado)) {
                        //metemos solo los customers restos, no este.
                        clientesRestoNombre[flClientesResto] = customer.getName();
                        clientesRestoLat[flClientesResto] = (c.getLatitud().equalsIgnoreCase("") ? "0.0" : c.getLatitud());
                        clientesRestoLng[flClientesResto] = (c.getLongitud().equalsIgnoreCase("") ? "0.0" : c.getLongitud());
                        allCustomerGroups[flClientesResto] = c.getGroup();
                        flClientesResto++;
                    }
                }
            }

            totalClientesResto = flClientesResto;

        } else {
            Log.e("MCActivity.java", "No coord found for clientes resto");
        }

        // The map is requested only when a stored fix with non-zero latitude and longitude exists;
        // otherwise an error is shown and the screen closes.
        if (updateLastLocation()) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            Toast.makeText(this, R.string.error_150, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Drawing waits for this callback because every marker and camera call needs the map instance.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        beginConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens only while resumed, for the location-updated action sent through
        // LocalBroadcastManager.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("co.movilentas.mventasg.LOCATION_UPDATED"));
        }
        // Before the map is ready markerUser is still null, so updateMakerUser returns without
        // doing anything.
        if (updateLastLocation())
            updateMakerUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Resets the three values first, so any failed or type-mismatched read leaves zeros. It
     * returns true only when both latitude and longitude are non-zero, so a fix lying exactly on
     * the equator or the prime meridian counts as missing.
     */
    private boolean updateLastLocation() {
        lastGottenLat = lastGottenLng = lastGottenAccuracy = 0;
        try {
            lastGottenLat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            lastGottenLng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
            lastGottenAccuracy = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_ACCURACY", 0);
        } catch (ClassCastException e) {
            lastGottenLat = lastGottenLng = lastGottenAccuracy = 0;
            Toast.makeText(this, "Error 231", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            lastGottenLat = lastGottenLng = lastGottenAccuracy = 0;
            Toast.makeText(this, "Error 238", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return !(lastGottenLat == 0 || lastGottenLng == 0);
    }

    /**
     * Centres the camera on the user at currentZoom and installs a listener that records every
     * zoom change. The distance must be computed before the user marker is added, because that
     * marker's snippet reads distancia.
     */
    private void beginConnected() {
        String titulo = context.getString(R.string.msg_my_location);
        LatLng ubicacionCliente = new LatLng(clientLatD, clientLngD);

        String tituloMarker2 = nombreClienteSeleccionado;

        LatLng miUbicacionActual = new LatLng(lastGottenLat, lastGottenLng);
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(
                miUbicacionActual, currentZoom);
        mapa.animateCamera(zoom);

        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cp) {
                if (cp.zoom != currentZoom) {
                    currentZoom = cp.zoom;
                    Log.d("MCActivity.java", "currentZoom:" + currentZoom);
                }
            }
        });

        // distancia is assigned here, before mostrarMarcador1, which puts it into the user
        // marker's snippet.
        distancia = calcularDistancia(miUbicacionActual, ubicacionCliente);

        mostrarMarcador1(miUbicacionActual, titulo);
        mostrarMarcador2(ubicacionCliente, tituloMarker2);
        if (noShowAllCustomerCheck == 0)
            mostrarMarcadoresResto();
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0], which is rounded to
     * a whole number; for example 152.6 becomes "153". Any exception returns "x" and shows a
     * toast.
     */
    private String calcularDistancia(LatLng inicio, LatLng fin) {
        String retorno = "x";
        float[] results = new float[1];
        try {
            Location.distanceBetween(inicio.latitude, inicio.longitude, fin.latitude, fin.longitude, results);
            retorno = String.valueOf(Math.round(results[0])); //metros
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, context.getString(R.string.result_error_distance), Toast.LENGTH_LONG).show();
        }
        return retorno;
    }

    /**
     * Keeps the marker in markerUser so later updates can move it. The snippet reads "D:<metres>
     * P:<accuracy rounded>", and the info window is opened straight away so it is visible.
     */
    private void mostrarMarcador1(LatLng miUbicacionActual, String titulo) {
            markerUser = mapa.addMarker(new MarkerOptions().position(miUbicacionActual).title(titulo).
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_pos)).
                    snippet("D:" + distancia + " P:" + Math.round(lastGottenAccuracy)));

        markerUser.showInfoWindow();
    }

    /**
     * The selected customer gets the red home icon, which sets it apart from the blue markers of
     * the other customers.
     */
    private void mostrarMarcador2(LatLng ubicacionCliente, String tituloMarker2) {
        mapa.addMarker(new MarkerOptions().position(ubicacionCliente).title(tituloMarker2).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home_red)));
    }

    /**
     * Only the filled slots up to totalClientesResto are read, so the null tail of the arrays is
     * never parsed.
     */
    private void mostrarMarcadoresResto() {
        LatLng ubicacionLejana;
        Log.d("MCActivity.java", "totalClientesResto:" + totalClientesResto);
        for (int i = 0; i < totalClientesResto; i++) {
            double lat = 0;
            double lng = 0;
            int group = 0;
            try {
                lat = Double.parseDouble(clientesRestoLat[i]);
                lng = Double.parseDouble(clientesRestoLng[i]);
                group = allCustomerGroups[i];
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(MapCustomerActivity.this, "Error 423", Toast.LENGTH_LONG).show();
                continue;
            }

            ubicacionLejana = new LatLng(lat, lng);
            // Group 2 and group 3 get their own blue icon variants; every other group value uses
            // the default blue home icon.
            if(group==2) {
                mapa.addMarker(new MarkerOptions().position(ubicacionLejana).title(clientesRestoNombre[i]).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home_blue2)));
            }else if(group==3) {
                mapa.addMarker(new MarkerOptions().position(ubicacionLejana).title(clientesRestoNombre[i]).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home_blue3)));
            }else{
                mapa.addMarker(new MarkerOptions().position(ubicacionLejana).title(clientesRestoNombre[i]).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_home_blue)));
            }
        }

    }

    /**
     * Triggered by the location-updated broadcast while the activity is resumed. It re-reads the
     * stored fix and moves the marker only when that fix is usable.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (updateLastLocation())
                updateMakerUser();	//se actualiza el texto asociado al marcador de la ubicacion actual
        }
    };


    /**
     * Does nothing until onMapReady has created markerUser or while no fix is stored. Otherwise it
     * recomputes the distance from the new position to the customer, moves the marker, rewrites
     * the snippet as "Dis:<metres> Pre:<accuracy>" and recentres the camera.
     */
    private void updateMakerUser() {
        if (markerUser == null)
            return;

        if (lastGottenLat == 0 || lastGottenLng == 0)
            return;

        LatLng nuevaPosicion = new LatLng(lastGottenLat, lastGottenLng);//ubicacion en ruta
        distancia = calcularDistancia(nuevaPosicion, new LatLng(clientLatD, clientLngD));
        // An open info window does not redraw by itself, so it is hidden and shown again to
        // display the new snippet.
        markerUser.hideInfoWindow();
        markerUser.setPosition(nuevaPosicion);
        markerUser.setSnippet("Dis:" + distancia + " Pre:" + Math.round(lastGottenAccuracy));
        markerUser.showInfoWindow();

        // A recorded zoom outside 2 to 21 is replaced with the initial 16 before recentring.
        if(currentZoom<2 || currentZoom>21) currentZoom = 16;
        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(
                nuevaPosicion, currentZoom);
        mapa.animateCamera(zoom);
    }


    /**
     * Both items use custom action views, which do not route taps to onOptionsItemSelected on
     * their own, so click listeners forward them by hand. When a customer is selected, both icons
     * are hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout notificationsLayout = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView notificationsIcon = (ImageView) notificationsLayout.findViewById(R.id.view_icon_toolbar_imageview);
        notificationsIcon.setImageResource(R.drawable.ic_notification);

        MenuItem userMenuItem = menu.findItem(R.id.action_user);
        FrameLayout userLayout = (FrameLayout) userMenuItem.getActionView();
        ImageView userIcon = (ImageView) userLayout.findViewById(R.id.view_icon_toolbar_imageview);
        userIcon.setImageResource(R.drawable.ic_user);

        notificationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userMenuItem);
            }
        });

        // Uses the same "0" sentinel as onCreate; the null check covers the case where onCreate
        // returned before the code was read.
        if(codigoClienteSeleccionado != null && !codigoClienteSeleccionado.equalsIgnoreCase("0")){
            notificationsIcon.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
        }
        return true;
    }



    /**
     * Each item only shows a toast; all items are then passed on to the base class handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (R.id.action_user == item.getItemId()) {
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
            findViewById(R.id.action_user);
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }

}
