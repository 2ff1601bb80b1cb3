/*
 * Lets the user confirm a customer address coordinate on a map, send it to the server and then
 * start a visit to that customer. onCreate reads the stored API key, the selected customer code
 * and address sequence from DataUtil, and asks for the map asynchronously. onMapReady starts
 * initGeo, which reads the device's last known location and centres the camera there. Each camera
 * idle then overwrites latitud/longitud with the map centre, so the coordinate sent is wherever
 * the user left the map. The confirm button posts it through SenderHTTP on a new thread; the reply
 * is relayed by a local broadcast to the receiver, which opens a success or error dialog. Both
 * dialogs can lead to zone selection by user role and then to a customer menu activity.
 */
package co.allalio.mventasg.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeLocationActivity extends BaseBottomNavigationPrincipal implements OnMapReadyCallback, ListenerSenderHTTP {

    /**
     * Set only in onMapReady, so beginConnected and its camera listeners depend on the map having
     * become ready first.
     */
    private GoogleMap mapa;
    private Context context;
    /**
     * Holds the coordinate as text: first from the last known device location, then replaced by
     * the map centre on every camera idle. uploadCoordinate refuses to send while either latitud
     * or longitud is null.
     */
    private String latitud;
    private String longitud;
    /**
     * Read from the USER_ROLE preference; it chooses between the salesman and distributor visit
     * flows. Any role outside the four checked constants leads to no flow at all.
     */
    private int userRole;
    /**
     * "0" and a sequence of 0 mean no customer address is selected; onCreate closes the screen in
     * that case.
     */
    private String codigoClienteSeleccionado = "0";
    private int selectedSequence = 0;
    /**
     * Value of CONFIG_ID, passed to SenderHTTP as its API key; "0" means it was never stored and
     * the screen closes.
     */
    private String apiKey = "0";
    /**
     * Created in initGeo and dismissed by dialogOk and dialogError, so those dialogs rely on
     * initGeo having run, which onMapReady guarantees.
     */
    private ProgressDialog pDialog;
    /**
     * COMPANY_GPS_BLOCK_VISITS preference; when it is 1, dialogError's continue button may refuse
     * to start the visit.
     */
    int gpsBlockCustomer;
    private VisitDAO visitDAO;
    private DataUtil dataUtil;
    private String TAG = "TLActivity.java";
    private String fecha = "";
    /**
     * One reusable dialog whose content view is swapped between the success and error layouts. It
     * is not cancelable, so the user must choose one of its buttons.
     */
    Dialog dialogC = null;
    String className = "TCActivity.java";
    /**
     * From the "rGeo" extra. Together with gpsBlockCustomer it decides whether a visit may start
     * without a confirmed coordinate.
     */
    private Boolean confirmationRequireGeo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_cliente_tomar_coord;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map arrives later in onMapReady, which is what starts the location lookup; nothing
        // location-related happens in onCreate.
        map.getMapAsync(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.visitDAO = new VisitDAO(getApplicationContext());
        // Temporary; replaced by the activity itself further down.
        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.See_my_information));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Built once here and reused by both result dialogs. Each of them sets its own layout
        // before show.
        this.dialogC = new Dialog(this, R.style.BackgroundOff);
        this.dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogC.setCancelable(false);
        // Switches to the activity context, which AlertDialog.Builder and ProgressDialog need
        // because they attach windows to an activity.
        context = this;
        dataUtil = new DataUtil(this);
        gpsBlockCustomer = dataUtil.getInt("COMPANY_GPS_BLOCK_VISITS", 0);

        Intent data = getIntent();

        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. A missing "rGeo" key reads as false.
        confirmationRequireGeo = data.getExtras().getBoolean("rGeo");

        /**
         * Verificaciones de los datos de usuario para continuar la actividad
         **/
        try {
            // A failure to read the key shows a toast and stops the rest of setup, leaving the
            // button without a listener.
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            return;
        }
        // The "0" default means CONFIG_ID was never saved, so no request could be authorised.
        if (apiKey.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        /**
         * Obtengo el ID de cliente al cual se desea validar la coordenada
         **/
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            selectedSequence = dataUtil.getInt("secuencia_cliente_selecionado", 0);
            userRole = dataUtil.getInt("USER_ROLE", 0);

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Both values are needed because the upload and the local address update are keyed on
        // customer code plus sequence.
        if (codigoClienteSeleccionado.equalsIgnoreCase("0") || selectedSequence == 0) {
            Toast.makeText(this, "El cliente no tiene direcciones asignadas", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try {
            // Formats the current time as year-month-day hour:minute:second in the device locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date dateNow = new Date();
            this.fecha = df.format(dateNow);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "null pointer exception", Toast.LENGTH_LONG).show();
            finish();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "illega argument exception", Toast.LENGTH_LONG).show();
            finish();
        }

        Button btnConfirmarCoord = findViewById(R.id.btn_confirm);
        // The click sends whatever latitud/longitud hold at that moment, i.e. the last map centre
        // reported by camera idle.
        btnConfirmarCoord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCoordinate();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registered in onResume and removed in onPause. LocalBroadcastManager only delivers
            // to registered receivers, so a reply that arrives while the screen is paused is
            // dropped.
            LocalBroadcastManager.getInstance(TakeLocationActivity.this).registerReceiver(ConfirmCoordinateRecevier, new IntentFilter("co.movilentas.mventasg.CONFIRM_COORDINATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LocalBroadcastManager delivers asynchronously on the main thread. This lets resultOk and
     * dialogError touch views whichever thread produced the server response.
     */
    private BroadcastReceiver ConfirmCoordinateRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.CONFIRM_COORDINATE")) {
                try {
                    // A missing "isSuccess" extra defaults to false and is treated as a failure.
                    boolean success = intent.getBooleanExtra("isSuccess", false);
                    String message = intent.getStringExtra("response");

                    if (success) {
                        resultOk(message);
                    } else {
                        dialogError(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Needs mapa and both coordinate strings set; parseDouble throws on a null or non-numeric
     * string.
     */
    private void beginConnected() {
        String msg = context.getString(R.string.msg_my_location);
        LatLng coordenadasBDD = new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud));
        LatLng sydney = new LatLng(coordenadasBDD.latitude, coordenadasBDD.longitude);
        CameraUpdate camUpd1 = CameraUpdateFactory
                .newLatLngZoom(coordenadasBDD, 16);
        mapa.animateCamera(camUpd1);
        mapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });
        // Fires after the initial animation and after every user pan or zoom. The stored
        // coordinate therefore becomes the map centre rather than the raw device reading.
        mapa.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                latitud = String.valueOf(mapa.getCameraPosition().target.latitude);
                longitud = String.valueOf(mapa.getCameraPosition().target.longitude);
            }
        });
    }

    private FusedLocationProviderClient mFusedLocationClient;
    protected Location mLastLocation;

    /**
     * Called from onMapReady and from the retry button; each call creates a new ProgressDialog
     * that replaces the field.
     */
    private void initGeo() {
        pDialog = new ProgressDialog(context);
        pDialog.setTitle(context.getString(R.string.msg_wait));
        pDialog.setMessage(context.getString(R.string.msg_getting_location));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Reuses the fused provider's cached last location instead of requesting fresh updates.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        getLastLocation();
    }

    private void getLastLocation() {
        // Without either location permission it returns silently. No dialog appears, and
        // latitud/longitud keep their previous values, null on the first run.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Passing the activity ties the listener to this activity's lifecycle, so the callback is
        // skipped if the activity stops first.
        mFusedLocationClient.getLastLocation().addOnCompleteListener(this,
                new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A null result means no cached location exists; that path shows the error
                        // dialog instead of centring the map.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            longitud = Double.toString(mLastLocation.getLongitude());
                            latitud = Double.toString(mLastLocation.getLatitude());
                            // The map is centred before the accuracy check, and the accuracy
                            // outcome only changes a log line and the progress message; it never
                            // blocks sending.
                            beginConnected();
                            float accuracy = mLastLocation.getAccuracy();

                            String gpsPrecision = "";
                            // 200 is used when CONFIG_GPS_PRECISION is empty, unreadable or not a
                            // number. Example: a stored "50" with an accuracy of 80 metres gives
                            // 80 < 50 false, so the reading is logged as imprecise.
                            float minimumPrecision = 200f;
                            try {
                                gpsPrecision = dataUtil.getString("CONFIG_GPS_PRECISION", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (gpsPrecision.equalsIgnoreCase("")) {
                                Toast.makeText(context, "Error getting gps minimum required precision. Default value will be used", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    minimumPrecision = Float.parseFloat(gpsPrecision);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "Exception parsing gps minimum required precision. Default value will be used", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }

                            // Strict comparison: an accuracy exactly equal to the minimum counts
                            // as imprecise.
                            if (accuracy < minimumPrecision) {
                                Log.d(className, "PRECISION DE COORDENADA OK");
                                pDialog.setMessage(context.getString(R.string.msg_sending_location));
                            } else {
                                Log.d(TAG, "CustomerAddress imprecisa");
                            }

                        } else {
                            Log.w(TAG, "getLastLocation:exception", task.getException());
                            String msg = "\n" + getString(R.string.location_error) + "\n";
                            dialogError(msg);
                        }
                    }
                });
    }

    public void uploadCoordinate() {
        // Guards the JSON build, which would otherwise send null coordinates; this happens when no
        // location was ever obtained.
        if (latitud == null || longitud == null) {
            Toast.makeText(context, context.getString(R.string.location_error), Toast.LENGTH_LONG).show();
            return;
        }
        SenderHTTP sender = new SenderHTTP(AllaLioSystem.Constants.API_URL, "customers/locations");
        sender.setApiKey(apiKey);
        JSONObject data = new JSONObject();
        try {
            // The coordinate is stored in preferences before the request is made, so it is kept
            // whatever the server replies.
            dataUtil.putString("latclienteseleccionado", latitud);
            dataUtil.putString("lngclienteseleccionado", longitud);
            dataUtil.savePreferences();
            // Builds {"lat": text, "lng": text, "cid": customer code, "seq": number}; the
            // coordinates go as strings, not numbers.
            data.put("lat", latitud);
            data.put("lng", longitud);
            data.put("cid", codigoClienteSeleccionado);
            data.put("seq", selectedSequence);
            Log.d(TAG, "JSON A ENVIAR: " + data.toString());
            sender.setDataToSend(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LActivity.java", "EXCEPCION FORMANDO EL JSON A ENVIAR: " + e.getMessage());
            // The error dialog dismisses pDialog, which exists because this method is reachable
            // only after the screen is set up.
            dialogError(e.getMessage());
            return;
        }

        // The listener must be set before the thread starts, or the response would have no
        // receiver.
        sender.setListener(this);
        Thread t = new Thread(sender);
        t.start();
    }

    @Override
    public void handleResponse(String response, boolean success) {
        sendBroadCast(success, response);
    }

    private void sendBroadCast(boolean isSuccess, String data) {
        // The action string must match the IntentFilter registered in onResume, or the receiver
        // never sees the result.
        Intent result = new Intent("co.movilentas.mventasg.CONFIRM_COORDINATE");
        result.putExtra("isSuccess", isSuccess);
        result.putExtra("response", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    /**
     * Expects a JSON reply with an "error" field. A missing field or a non-JSON body throws, and
     * the catch shows the exception message in the error dialog.
     */
    private void resultOk(String response) {
        try {
            JSONObject jsonResp = new JSONObject(response);
            // A case-insensitive match on "True" means failure. getString also turns a JSON
            // boolean true into "true", which matches too.
            if (jsonResp.getString("error").equalsIgnoreCase("True")) {
                String msgError = context.getString(R.string.msg_error_sending_georeference) + " " + context.getString(R.string.submit_earrings_try_again);
                dialogError(msgError);
                return;
            }

            // Save data in local database.

            CustomerAddressDAO addressDAO = new CustomerAddressDAO(context);

            // Only latitude and longitude are set on this address object. The row is chosen by
            // customer code and the sequence converted to text.
            CustomerAddress caddress = new CustomerAddress();

            caddress.setLatitud(latitud);
            caddress.setLongitud(longitud);

            boolean isUpdated = addressDAO.update(codigoClienteSeleccionado, selectedSequence + "", caddress);

            // The server accepted the coordinate, but the visit may only start from the success
            // dialog if the local row was also updated.
            if (isUpdated) {
                String message = context.getString(R.string.result_coord_cliente_ok);
                dialogOk(message);
            } else {
                Log.e(TAG, "ERROR AL ACTUALIZAR SQLITE");
                dialogError("Error updating sqlite");
            }

        } catch (Exception e) {
            e.printStackTrace();
            dialogError(e.getMessage());
        }
    }

    private void dialogOk(String message) {

        // Stops the progress dialog before the reused dialog is shown.
        pDialog.dismiss();
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView alertMesage = dialogC.findViewById(R.id.textViewAlertDialog);
        alertMesage.setText(message);
        Button btnBack = dialogC.findViewById(R.id.btn_cancel);
        btnBack.setText(context.getString(R.string.msg_goback));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogC.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tells any listening screen, through a separate local broadcast action, that the
                // coordinate was confirmed, and then closes this screen.
                Intent mainActivIntent = new Intent("co.movilentas.mventasg.CONFIRM_COORDINATE_LIST");
                mainActivIntent.putExtra("isSuccess", true);
                LocalBroadcastManager.getInstance(TakeLocationActivity.this.context).sendBroadcast(mainActivIntent);
                finish();

            }
        });

        Button btnOk = dialogC.findViewById(R.id.btn_ok);
        btnOk.setText(context.getString(R.string.confirm_begin_visit));
        // Starts the visit flow for the user's role; for other roles the dialog just closes.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                        || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {
                    checkZones();
                } else if (userRole == AllaLioSystem.Constants.USER_ROLE_DISTRIBUTOR
                        || userRole == AllaLioSystem.Constants.USER_ROLE_COURIER) {
                    checkZonesDistributors();
                }
            }
        });

        dialogC.show();
    }

    /**
     * Three exits: cancel closes the screen, continue starts the visit unless the GPS block
     * forbids it, and retry repeats the location lookup.
     */
    private void dialogError(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        pDialog.dismiss();

        // Replaces the content of the shared dialog, so the views looked up below belong to the
        // three-button layout.
        dialogC.setContentView(R.layout.dialog_customized_three_button);
        ImageView iconInfo = dialogC.findViewById(R.id.icAlert);
        iconInfo.setImageResource(R.drawable.advertencia);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView info = dialogC.findViewById(R.id.txtinfo);
        info.setText(message);

        Button btnCancel = (Button) dialogC.findViewById(R.id.btn1);
        btnCancel.setText(context.getString(R.string.confirm_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
                finish();
            }
        });

        Button btnContinue = dialogC.findViewById(R.id.btn2);
        btnContinue.setText(context.getString(R.string.confirm_begin_visit));
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the combination of gpsBlockCustomer 1 and rGeo true refuses to continue. It
                // shows a toast and keeps the dialog open; every other combination proceeds as in
                // dialogOk.
                if (gpsBlockCustomer == 1) {
                    if (!confirmationRequireGeo) {
                        dialogC.dismiss();
                        if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                                || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {
                            checkZones();
                        } else if (userRole == AllaLioSystem.Constants.USER_ROLE_DISTRIBUTOR
                                || userRole == AllaLioSystem.Constants.USER_ROLE_COURIER) {
                            checkZonesDistributors();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.georeference_alert), Toast.LENGTH_LONG).show();
                    }
                } else {
                    dialogC.dismiss();
                    if (userRole == AllaLioSystem.Constants.USER_ROLE_SALESMAN
                            || userRole == AllaLioSystem.Constants.USER_ROLE_AUTO_SELLER) {
                        checkZones();
                    } else if (userRole == AllaLioSystem.Constants.USER_ROLE_DISTRIBUTOR
                            || userRole == AllaLioSystem.Constants.USER_ROLE_COURIER) {
                        checkZonesDistributors();
                    }
                }
            }
        });

        Button btnRetry = dialogC.findViewById(R.id.btn3);
        btnRetry.setText(context.getString(R.string.confirm_try_again));
        // Padding and a small text size are applied in code to this button only.
        btnRetry.setPadding(0, 20, 0, 17);
        btnRetry.setTextSize(9);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                // Runs the lookup again; a fresh last location re-centres the map, and a failure
                // brings back this dialog.
                initGeo();
            }
        });

        dialogC.show();
    }

    /**
     * Decides by the number of zones found for the customer: none shows a toast and stays here,
     * one is stored directly, more opens a picker.
     */
    private void checkZones() {

        CustomerDAO customerDAO = new CustomerDAO(context);

        List<Customer> customerList = customerDAO.listZones(codigoClienteSeleccionado);

        if (customerList.size() <= 0) {
            Toast.makeText(context, "No zones for this customer", Toast.LENGTH_LONG).show();
            return;
        }

        if (customerList.size() == 1) {
            DataUtil data = new DataUtil(context);
            // Zone id and city id are stored as strings even though they are read from the
            // customer as non-string values.
            data.putString("SELECTED_CUSTOMER_ZONE_ID", customerList.get(0).getZoneId() + "");
            data.putString("SELECTED_CUSTOMER_ZONE_NAME", customerList.get(0).getZoneName());
            data.putString("SELECTED_CITY_ID", customerList.get(0).getCityId() + "");
            data.savePreferences();
            startMenuCliente();
        } else {
            // Parallel arrays filled in list order, so a picker position picks the id, name and
            // city of the same entry.
            String[] zoneNames = new String[customerList.size()];
            String[] zoneIds = new String[customerList.size()];
            int[] cities_id = new int[customerList.size()];
            int i = 0;
            for (Customer c : customerList) {
                zoneIds[i] = c.getZoneId() + "";
                zoneNames[i] = c.getZoneName();
                cities_id[i] = c.getCityId();
                i++;
            }
            dialogSelectZone(zoneIds, zoneNames, cities_id);
        }

    }

    private void dialogSelectZone(final String[] zoneIds, final String[] zoneNames, final int[] cities_id) {
        // The arrays are sized from a list already known to hold two or more entries here, so the
        // else branch only guards other callers.
        if (zoneNames.length > 0 && zoneIds.length > 0 && cities_id.length > 0) {
            AlertDialog.Builder miAlerta = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener DialogoListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    DataUtil data = new DataUtil(context);
                    data.putString("SELECTED_CUSTOMER_ZONE_ID", zoneIds[position]);
                    data.putString("SELECTED_CUSTOMER_ZONE_NAME", zoneNames[position]);
                    data.putString("SELECTED_CITY_ID", cities_id[position] + "");
                    data.savePreferences();

                    startMenuCliente();
                }
            };

            // Item 0 starts checked, but the listener runs only when an item is tapped, and one
            // tap stores that zone and proceeds. Cancelling the picker leaves the screen open with
            // no zone stored.
            miAlerta.setSingleChoiceItems(zoneNames, 0, DialogoListener);
            miAlerta.setTitle(context.getString(R.string.xml_select_zone));
            miAlerta.setCancelable(true);
            miAlerta.setIcon(R.drawable.info_user);
            miAlerta.show();
        } else {
            Toast.makeText(context, "No zones", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records the arrival time and clears the per-visit flags from any earlier visit before the
     * customer menu opens.
     */
    private void startMenuCliente() {

        Date dateNow = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String fecha = df.format(dateNow);
        dataUtil.putString("visitahorallegada", fecha);

        /** Reinicio los valores de las preferencias referentes a las validaciones para enviar visita **/
        dataUtil.putBoolean("hasnewness", false);
        dataUtil.putBoolean("hasphoto", false);
        dataUtil.putBoolean("hasorder", false);
        dataUtil.putLong("SELECTED_COLLECTION_ID", 0);
        dataUtil.putSaveString("comentariospedido", "");
        dataUtil.putSaveString("EMAIL_PEDIDO", "");
        dataUtil.putSaveString("ORDEN_COMPRA", "");
        // Persists the put calls above before the visit id is written.
        dataUtil.savePreferences();

        int idLastVisi = 0;
        // The new visit id is the highest stored id plus one; for example, a last id of 41 gives
        // 42.
        idLastVisi = visitDAO.lastid() + 1;

        dataUtil.putSaveInt("SELECTED_VISIT_ID", idLastVisi);

        Intent i = new Intent(context, MenuCustomerActivity.class);
        context.startActivity(i);
        // Finishing here means pressing back from the customer menu skips this screen.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Same zone decision as checkZones, but it stores no city id and leads to the distribution
     * menu.
     */
    private void checkZonesDistributors() {

        CustomerDAO customerDAO = new CustomerDAO(context);

        List<Customer> customerList = customerDAO.listZones(codigoClienteSeleccionado);

        if (customerList.size() <= 0) {
            Toast.makeText(context, "No zones for this customer", Toast.LENGTH_LONG).show();
            return;
        }

        if (customerList.size() == 1) {
            DataUtil data = new DataUtil(context);
            data.putString("SELECTED_CUSTOMER_ZONE_ID", customerList.get(0).getZoneId() + "");
            data.putString("SELECTED_CUSTOMER_ZONE_NAME", customerList.get(0).getZoneName());
            data.savePreferences();
            // With one zone, no picker is shown; it goes straight to the distribution menu.
            startMenuClienteDistributors();
        } else {
            String[] zoneNames = new String[customerList.size()];
            String[] zoneIds = new String[customerList.size()];
            int i = 0;
            for (Customer c : customerList) {
                zoneIds[i] = c.getZoneId() + "";
                zoneNames[i] = c.getZoneName();
                i++;
            }
            dialogSelectZoneDistributors(zoneIds, zoneNames);
        }

    }

    /**
     * Distributor variant of the zone picker; a tap stores the chosen id and name and proceeds at
     * once.
     */
    private void dialogSelectZoneDistributors(final String[] zoneIds, final String[] zoneNames) {
        if (zoneNames.length > 0 && zoneIds.length > 0) {
            AlertDialog.Builder miAlerta = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener DialogoListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    dialog.dismiss();
                    DataUtil data = new DataUtil(context);
                    data.putString("SELECTED_CUSTOMER_ZONE_ID", zoneIds[position]);
                    data.putString("SELECTED_CUSTOMER_ZONE_NAME", zoneNames[position]);
                    data.savePreferences();
                    startMenuClienteDistributors();
                }
            };

            miAlerta.setSingleChoiceItems(zoneNames, 0, DialogoListener);
            miAlerta.setTitle(context.getString(R.string.xml_select_zone));
            miAlerta.setCancelable(true);
            miAlerta.setIcon(R.drawable.info_user);
            miAlerta.show();
        } else {
            Toast.makeText(context, "No zones", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike startMenuCliente, this computes no visit id and does not clear the order comment
     * fields. It sets DISTRIBUTION_TYPE to "N" instead.
     */
    private void startMenuClienteDistributors() {
        Date dateNow = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        String fecha = df.format(dateNow);
        dataUtil.putString("visitahorallegada", fecha);

        /** Reinicio los valores de las preferencias referentes a las validaciones para enviar visita **/
        dataUtil.putBoolean("hasnewness", false);
        dataUtil.putBoolean("hasphoto", false);
        dataUtil.putBoolean("hasorder", false);
        dataUtil.putLong("SELECTED_COLLECTION_ID", 0);
        dataUtil.putSaveString("DISTRIBUTION_TYPE", "N");
        dataUtil.savePreferences();

        Intent i = new Intent(context, MenuCustomerDistributionActivity.class);
        context.startActivity(i);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pDialog stays null if the map never became ready, because initGeo is what creates it.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        try {
            if (ConfirmCoordinateRecevier != null) {
                // Pairs with the registration in onResume and runs before super.onPause.
                LocalBroadcastManager.getInstance(TakeLocationActivity.this.context).unregisterReceiver(ConfirmCoordinateRecevier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        Log.i("mapa", "paso");
        // Starting the location lookup only after the map is assigned ensures beginConnected never
        // runs on the first pass without a map.
        initGeo();
    }
}
