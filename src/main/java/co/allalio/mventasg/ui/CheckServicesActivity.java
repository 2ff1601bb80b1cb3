/*
 * Shows a three-row status list. The rows say whether two named background services are running
 * and whether the GPS location provider is enabled. The list is rebuilt on each onStart, so coming
 * back from the location settings screen refreshes it. The GPS check also opens a dialog that
 * offers the location settings when the provider is off.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import co.allalio.mventasg.R;
import co.allalio.mventasg.utils.NetworkAndProvidersChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckServicesActivity extends Activity {
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.main2);
	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	
	@Override
	protected void onStart() {
	 super.onStart();
	 // These are parallel arrays with fixed slots: 0 is the coordinates service, 1 the visits
	 // service and 2 GPS. Each slot gets a label and a check or error drawable.
	 String [] items = new String[3];
	 int[] images = new int[3];
	 if(isCoordRunning() == true){
		 items[0] = "Servicio de envio de coordenadas Activado";
		 images[0] = R.drawable.check;
	 }
	 else{
		 items[0] = "Servicio de envio de coordenadas Desactivado";
		 images[0] = R.drawable.error;
	 }
	 if(isVisitRunning() == true){
		 items[1] = "Servicio de envio de Visitas Activado";
		 images[1] = R.drawable.check;
	 }
	 else{
		 items[1] = "Servicio de envio de Visitas Desactivado";
		 images[1] = R.drawable.error;
	 }
	 if(verificarGPS() == true){
		 items[2] = "GPS integrado Activado";
		 images[2] = R.drawable.check;
	 }
	 else{
		 items[2] = "GPS integrado Desactivado";
		 images[2] = R.drawable.error;
	 }
	 // Each row becomes a map with keys "txt" and "flag". The drawable id is stored as a decimal
	 // string because SimpleAdapter binds strings. For an ImageView it parses that string as a
	 // resource id.
	 List<Map<String,String>> data = new ArrayList<Map<String, String>>();
	 for(int i=0;i< items.length;i++) {
	   Map<String,String> map = new HashMap<String, String>();
	   map.put("txt", items[i]);
	   map.put("flag", Integer.toString(images[i]));
	   data.add(map);
	  }
	  // create the adapter from a SimpleAdapter
	  SimpleAdapter adapter = new SimpleAdapter(this.getBaseContext(), data,
	    R.layout.simplerow1,
	    new String[] { "flag", "txt" },
	    new int[] { R.id.flag, R.id.txt });
	  // set the adapter
	  ListView myList = (ListView) findViewById(R.id.mainListView);
	  // The list is made again on every onStart, not once in onCreate, so it shows the state at
	  // the time the screen comes back into view.
	  myList.setAdapter(adapter);
     }

	/**
	 * Goes through all entries from getRunningServices and compares each class name with the full
	 * name. The loop does not break, and the result is true if any entry matches.
	 */
	private boolean isCoordRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    boolean flagServiceRunning = false;
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("co.allalio.mvsales.services.UserCoordService".equals(service.service.getClassName().toString())) {
	            flagServiceRunning = true;
	        }
	    }
	    return flagServiceRunning;
	}
	
	/**
	 * Same scan as isCoordRunning, but it looks for the visits service class name.
	 */
	private boolean isVisitRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    boolean flagServiceRunning = false;
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("co.allalio.mvsales.services.EnvioVisitasService".equals(service.service.getClassName().toString())) {
	            flagServiceRunning = true;
	        }
	    }
	    return flagServiceRunning;
	}	
	
	/**
	 * Calls verify() on the checker before reading isGpsProviderEnabled. The returned value is the
	 * value for the GPS row.
	 */
	private boolean verificarGPS() {
		boolean trueFalse;
		LocationManager locationManager = null;
		locationManager =  (LocationManager) getSystemService(LOCATION_SERVICE);
		NetworkAndProvidersChecker networkAndProvidersChecker = new NetworkAndProvidersChecker(this, locationManager);
		networkAndProvidersChecker.verify();
		trueFalse = networkAndProvidersChecker.isGpsProviderEnabled();
		
		if (trueFalse == false){
				// The builder has only a positive button and keeps its default cancelable setting,
				// so the user can close it with Back.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("CONFIGURACI\u00d3N GPS");
			    builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener(){
		            @Override
		            public void onClick(DialogInterface dialogo1, int which) {
		                // This action string is the platform's location source settings screen.
		                // When the user returns, onStart runs and rebuilds the rows.
		                Intent intentToStart = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		                startActivity(intentToStart);
		            }
		        	});
				builder.setMessage("Precauci\u00f3n: El GPS integrado esta deshabilitado. Habilitar?");
				builder.show();  
			
		}
		return trueFalse;
	}
	
}
