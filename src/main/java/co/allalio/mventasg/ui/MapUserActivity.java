/*
 * Shows the device's last stored position on a map and keeps a marker there current. Latitude,
 * longitude and accuracy are read from preferences by updateLastLocation into three fields that
 * every later step shares; if no position is stored, the screen closes before the map is ever
 * requested. Once the map arrives, beginConnected centres the camera and places the marker. After
 * that, onResume and a local broadcast receiver (registered in onResume, removed in onPause)
 * re-read the preferences and move the same marker, keeping whatever zoom the user chose.
 */
package co.allalio.mventasg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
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

public class MapUserActivity extends BaseBottomNavigationPrincipal implements OnMapReadyCallback {

    private Context context;

    private DataUtil dataUtil;

    /**
     * Null until onMapReady runs; beginConnected and the marker code depend on it, so they must
     * not run before the map is ready.
     */
    private GoogleMap mapa;

    private float lastGottenLat=0;
    private float lastGottenLng=0;
    /**
     * Shown rounded in the marker snippet, e.g. an accuracy of 12.6 appears as 13.
     */
    private float lastGottenAccuracy=0;

    /**
     * Zoom used for every camera move; the listener set in beginConnected overwrites it with the
     * zoom the user picks.
     */
    private float currentZoom=16;

    /**
     * Stays null until the map is ready, which makes updateMakerUser do nothing in the onResume
     * that directly follows onCreate.
     */
    private Marker markerUser;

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
        context=this;
        dataUtil=new DataUtil(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.Location));

        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Make sure the device has a location before trying to load the map.
        boolean updated=updateLastLocation();
        if(updated) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The map is loaded asynchronously only when a position exists; onMapReady then builds
            // the marker from the fields set by updateLastLocation.
            mapFragment.getMapAsync(this);
        }else{
            // With no stored position the user sees a short error code and the activity closes
            // instead of showing an empty map.
            Toast.makeText(this,"Error 150",Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mapa = googleMap;
        beginConnected();
    }

    /**
     * Runs for each location-updated broadcast; it refreshes the fields from preferences and moves
     * the marker only if a usable position came back.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean updated=updateLastLocation();
            if(updated){
                updateMakerUser();
            }


        }
    };


    @Override
    public void onResume(){
        super.onResume();
        // The receiver is registered only while the activity is in the foreground and onPause
        // removes it, so updates that arrive while paused are picked up by the re-read just below
        // on return.
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    mMessageReceiver,
                    new IntentFilter("co.movilentas.mventasg.LOCATION_UPDATED"));

        boolean updated=updateLastLocation();
        if(updated){
            updateMakerUser();
        }
    }

    @Override
    public void onPause(){

        super.onPause();
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Reads latitude, longitude and accuracy from preferences into the fields and returns whether
     * a usable position exists. The fields are zeroed first and again on any read failure, so a
     * failed read never leaves stale values behind. A coordinate of exactly 0 counts as absent:
     * latitude 4.6 with longitude 0 returns false.
     */
    private boolean updateLastLocation(){
        lastGottenLat=0;
        lastGottenLng=0;
        lastGottenAccuracy=0;

        try{
            lastGottenLat=dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT",0);
            lastGottenLng=dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG",0);
            lastGottenAccuracy=dataUtil.getFloat("GPS_LAST_GOTTEN_SP_ACCURACY",0);
        }catch(ClassCastException ce){
            lastGottenLat=0;
            lastGottenLng=0;
            lastGottenAccuracy=0;
            Toast.makeText(this,"Error 231",Toast.LENGTH_LONG).show();
            ce.printStackTrace();
        }catch(Exception e){
            lastGottenLat=0;
            lastGottenLng=0;
            lastGottenAccuracy=0;
            Toast.makeText(this,"Error 238",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        if(lastGottenLat==0 || lastGottenLng==0 ){
            return false;
        }
        return true;

    }

    /**
     * Runs once, when the map is ready: it animates to the stored position at currentZoom, starts
     * tracking zoom changes, and creates the marker.
     */
    private void beginConnected(){
        String editMessage = context.getString(R.string.msg_my_location);

        LatLng myPosition = new LatLng(lastGottenLat, lastGottenLng);
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(myPosition, this.currentZoom);
        mapa.animateCamera(location);


        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
        {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Only the zoom is remembered and panning is ignored, so the next update recentres
                // on the new position at whatever zoom the user left.
                if(position.zoom!=currentZoom){
                    currentZoom=position.zoom;
                    Log.d("MUActivity2.java", "currentZoom:" + currentZoom);
                }
            }
        });

        mostrarMarcador1(myPosition, editMessage);
    }


    /**
     *
     * @param myPosition
     * @param myMessage
     */
    private void mostrarMarcador1(LatLng myPosition,String myMessage) {

        // Creates the single user marker; later updates move this same object rather than adding
        // new markers.
        markerUser = mapa.addMarker(new MarkerOptions()
                .position(myPosition)
                .title(myMessage)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_pos))
                .snippet(getString(R.string.msg_accuracy,"" +Math.round(lastGottenAccuracy))));
        markerUser.showInfoWindow();
        return;
    }

    private void updateMakerUser(){
        if(markerUser!=null){

            // Repeats the zero check so that a cleared position never moves the marker to 0,0.
            if(lastGottenLat!=0 && lastGottenLng!=0){

                LatLng newPosition=new LatLng(lastGottenLat,lastGottenLng);

                // The info window is hidden and shown again so that the displayed window picks up
                // the new snippet text.
                markerUser.hideInfoWindow();
                markerUser.setPosition(newPosition);
                markerUser.setSnippet(getString(R.string.msg_accuracy,"" +Math.round(lastGottenAccuracy)));
                markerUser.showInfoWindow();


                //verificacion de currentZoom
                if(this.currentZoom < 2 || this.currentZoom > 21)
                    this.currentZoom=16;
                CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                        newPosition, this.currentZoom);
                mapa.animateCamera(location);
            }

        }
    }

    // Obtenga el menú; Esto agrega elementos a la barra de acción si está presente.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Infla el menú
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);
        /////////////Anadir icono a las acciones/////////////

        MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout view = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView icon = (ImageView) view.findViewById(R.id.view_icon_toolbar_imageview);
        icon.setImageResource(R.drawable.ic_notification);

        MenuItem userMenuItem = menu.findItem(R.id.action_user);
        FrameLayout userView = (FrameLayout) userMenuItem.getActionView();
        icon = (ImageView) userView.findViewById(R.id.view_icon_toolbar_imageview);
        icon.setImageResource(R.drawable.ic_user);

        // Menu items with a custom action view do not pass taps to onOptionsItemSelected, so each
        // view forwards its own click there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });

        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(userMenuItem);
            }
        });

        return true;
    }

    /**
     * Método llamado cada vez que se selecciona una opción
     *
     * @param item opción seleccionada
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known items only show a toast; every item, the home button included, still goes
        // through the base class.
        if (R.id.action_user == item.getItemId()){
            Toast.makeText(this, "Usuario", Toast.LENGTH_LONG).show();
            View menuItemView = findViewById(R.id.action_user);
        }

        if (R.id.action_notifications == item.getItemId()){
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }
}
