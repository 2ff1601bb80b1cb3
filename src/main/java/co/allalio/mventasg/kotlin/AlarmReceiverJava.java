/*
 * Runs a full synchronization or starts the GetLocation service on each alarm, chosen by the
 * "code" extra. A second path, searchFroArriveLocation then compareIsWaiting, fetches the last
 * known fused location asynchronously and compares it with every stored customer address to set or
 * clear that customer's wait time.
 */
package co.allalio.mventasg.kotlin;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.services.GetLocation;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmReceiverJava extends BroadcastReceiver {
    String TAG = "visitR";

    FusedLocationProviderClient fusedLocationProviderClient;
    @Override
    public void onReceive(Context context, Intent intent) {
        DataUtil dataUtil = new DataUtil(context);
        // Defaults to "1", so an alarm that has no "code" extra runs the synchronization.
        String code ="1";
        if (intent.hasExtra("code"))
                   code = intent.getStringExtra("code");
       if (code.equalsIgnoreCase("1")){
            MvUtil.synchronizeAll(context);
        }
        else {
            try {
                String packageName = context.getPackageName();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                Intent startIntent = new Intent(context, GetLocation.class);
                // Only levels above Q take this branch; Q itself goes to the two-permission check
                // below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                    // Without background location nothing is started, and the alarm ends silently.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // A foreground start is used only when the app is exempt from battery
                        // optimizations; otherwise a plain start is attempted.
                        if (pm.isIgnoringBatteryOptimizations(packageName))
                            context.startForegroundService(startIntent);
                        else {
                            context.startService(startIntent);
                        }
                    }
                }
                else {
                    // Both coarse and fine location must be granted here; if either is missing,
                    // nothing starts.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            context.startForegroundService(startIntent);
                        } else {
                            context.startService(startIntent);
                        }
                    }
                }
            }
            catch (Exception e){
                // Start failures are logged and reported to Crashlytics rather than escaping the
                // receiver.
                Log.e("error", "foreground");
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
    public void searchFroArriveLocation(Context context){
        System.out.println("searchFroArriveLocation");
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // Either fine or coarse location is enough; the lookup is skipped only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The lookup is asynchronous: this method returns first, and compareIsWaiting runs later
        // from onComplete.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                Location location = task.getResult();
                // A null last location, meaning no cached fix, leaves every customer untouched.
                if(location != null){
                    System.out.println("latitud: " + location.getLatitude() + "longitud: " + location.getLongitude());
                    compareIsWaiting(context, location);
                }
            }
       });
        System.out.println();

    }
    /**
     * Customers closer than 50 m get the current timestamp as their wait time, but only if they
     * have no arrive time yet; customers at 50 m or more get an empty wait time. Example: at 30 m
     * with no arrive time, the wait time and ARRIVE_TIME are set; at 30 m with an arrive time,
     * nothing changes; at 80 m, the wait time is cleared.
     */
    public void compareIsWaiting(Context context, Location actualPosition){
        Date date = new Date();
        // Taken once, so every customer marked in this pass shares the same timestamp.
        String dth= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        DataUtil dataUtil = new DataUtil(context);
        CustomerDAO customerDAO = new CustomerDAO(context);
        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
        List<CustomerAddress> customerAddresses = customerAddressDAO.findAll();
        Location customerPosition = new Location("localizacion 2");
        for (CustomerAddress customerAddress: customerAddresses) {
            String latitud = customerAddress.getLatitud();
            String longitud = customerAddress.getLongitud();
            // Addresses missing either coordinate are skipped and keep their current wait time.
            if (latitud != null && !latitud.isEmpty() && longitud != null && !longitud.isEmpty()){
                // A non-numeric coordinate makes parseDouble throw, which ends the loop for the
                // remaining addresses.
                customerPosition.setLatitude(Double.parseDouble(latitud));
                customerPosition.setLongitude(Double.parseDouble(longitud));
                float distancia = actualPosition.distanceTo(customerPosition);
                if (distancia < 50){
                    System.out.println("cerca al cliente: " + customerAddress.getCodigo());
                    if(!customerDAO.hasArriveTime(customerAddress.getCodigo())) {
                        customerDAO.setWaitTime(customerAddress.getCodigo(), dth);
                        // Holds only the time of the most recently marked customer, not one value
                        // per customer.
                        dataUtil.putString("ARRIVE_TIME", dth);
                    }
                }else{
                    customerDAO.setWaitTime(customerAddress.getCodigo(), "");
                }
            }


        }


    }
}
