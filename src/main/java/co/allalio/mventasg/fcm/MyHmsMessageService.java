/*
 * Receives Huawei push messages and forwards tokens and messages to OneSignal's bridge. It starts
 * the background sync service that matches the message's typeSelect value. typeSelect is read from
 * the data map, or, if that lookup throws, from the "a" object inside the JSON under "custom".
 * Unless an early return comes first, it then registers a OneSignal handler that opens a screen
 * when a notification is tapped, using the mContext saved here. A partial wake lock is held for
 * the whole handling.
 */
package co.allalio.mventasg.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.services.SyncDevolutionStateService;
import co.allalio.mventasg.services.SyncLoadService;
import co.allalio.mventasg.services.SyncMessagesService;
import co.allalio.mventasg.services.SyncRouteService;
import co.allalio.mventasg.ui.ListCustomersActivity;
import co.allalio.mventasg.ui.ListOrderDevolutionSummaryActivity;
import co.allalio.mventasg.ui.ListUsersActivity;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.onesignal.OneSignalHmsEventBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHmsMessageService extends HmsMessageService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set on each received message and read later by the notification-opened handler. It stays
     * null until the first message arrives.
     */
    private Context mContext;

    /**
     * Only forwards the new token to OneSignal; nothing is stored here.
     */
    @Override
    public void onNewToken(String token) {
        OneSignalHmsEventBridge.onNewToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        OneSignalHmsEventBridge.onMessageReceived(this,remoteMessage);
        mContext = this;

        // Partial wake lock keeps the CPU running while the sync services are started. It is
        // released when handling ends.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                TAG);
        wakeLock.acquire();

        try {
            if (remoteMessage == null) {
                Log.e(TAG, "Error receiving push: remoteMessage null");
                return;
            }

            // A message with no data entries skips all dispatch and only logs a warning.
            if (remoteMessage.getDataOfMap().size() > 0) {
                System.out.println("servicio firebase.... ");
                System.out.println("remoteMessage.getData().gettype: "+remoteMessage.getDataOfMap().get("typeSelect")
                +" remoteMessage.getData().getmessage: "+remoteMessage.getDataOfMap().get("message"));

                String aux = remoteMessage.getDataOfMap().get("custom");
                // obj stays null when there is no "custom" entry.
                JSONObject obj = aux != null ? new JSONObject(aux) : null; // Parseamos el JSON

                String typeSelect="";

                // A missing "typeSelect" entry makes get return null, so toString throws and
                // control goes to the fallback that reads it from custom's "a" object. If obj is
                // null there too, that throws as well. The outer catch then logs it and nothing is
                // dispatched.
                try{
                    typeSelect = remoteMessage.getDataOfMap().get("typeSelect").toString();
                }catch(Exception e){
                    // Navegamos a través de su estructura
                    JSONObject object = new JSONObject(obj.get("a").toString());
                    typeSelect = object.get("typeSelect").toString();
                }
                // Si hay datos
                if(!remoteMessage.getData().isEmpty()){

                    // Si es un mensaje
                    if(typeSelect.equals("1")){
                        String title = remoteMessage.getDataOfMap().get("user");
                        String detail = remoteMessage.getDataOfMap().get("message");
                        Intent i = new Intent(this, SyncMessagesService.class);
                        i.putExtra("notify_all", false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(i);
                        } else {
                            startService(i);
                        }

                        boolean siActivity;
                        try {
                            siActivity = App.isMessageActivity;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // When App.isMessageActivity is true, the method returns here, so the
                        // OneSignal handler below is not registered for this message.
                        if (siActivity) {
                            return;
                        }

                        String titleAlert = getString(R.string.new_message);
                    }
                    // Si son los productos cargados, hay que actualizarlos
                    if(typeSelect.equals("2")) {

                        Intent i = new Intent(this, SyncLoadService.class);
                        i.putExtra("notify_all", false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(i);
                        } else {
                            startService(i);
                        }
                    }
                    // Estado de devoluciones
                    if(typeSelect.equals("3")) {
                        System.out.println("recibió 3");
                        Intent i = new Intent(this, SyncDevolutionStateService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(i);
                        } else {
                            startService(i);
                        }
                    }
                    // Sincronizar Ruta del día
                    if(typeSelect.equals("4")) {

                        DataUtil dataUtil = new DataUtil(this);
                        String idUsuario =  dataUtil.getString("cod", "0");
                        // The route sync runs only when DataUtil holds a "cod" value other than
                        // the default "0". For example, with no saved "cod", getString returns "0"
                        // and only the toast is shown.
                        if (!idUsuario.equalsIgnoreCase("0")) {

                            String title = remoteMessage.getDataOfMap().get("title");
                            String detail = remoteMessage.getDataOfMap().get("message");
                            Intent i = new Intent(this, SyncRouteService.class);
                            i.putExtra("notify_all", false);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(i);
                            } else {
                                startService(i);
                            }

                            boolean siActivity;
                            try {
                                siActivity = App.isMessageActivity;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // Same rule as for type "1": while App.isMessageActivity is true, the
                            // method returns before the handler registration.
                            if (siActivity) {
                                return;
                            }

                            String titleAlert = getString(R.string.new_message);
                            App.isNotify();
                        }else{
                            Toast.makeText(this,"Debe iniciar sesión", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Registered again for each message that gets this far, with the handler
                    // reading this service's mContext.
                    OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                        @Override
                        public void notificationOpened(OSNotificationOpenedResult result) {

                            String typeSelect = null;

                            try {
                                // A missing value or no additional data leaves typeSelect null,
                                // and the method returns.
                                if (result.getNotification().getAdditionalData() != null) {
                                    typeSelect = result.getNotification().getAdditionalData().get("typeSelect").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (typeSelect == null) {
                                return;
                            }

                            // Activities are started from a non-activity context, which is why
                            // each intent needs FLAG_ACTIVITY_NEW_TASK. Type "1" opens
                            // ListUsersActivity and type "2" opens
                            // ListOrderDevolutionSummaryActivity.
                            if (typeSelect.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(mContext, ListUsersActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            if (typeSelect.equalsIgnoreCase("2")) {
                                Intent intent = new Intent(mContext, ListOrderDevolutionSummaryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            // Type "4" saves today's day number as CURRENT_ROUTE and resets
                            // QUERY_VISIT_ACTIVE to 0 before opening ListCustomersActivity. A day
                            // number of -1 shows a toast and is still saved.
                            if (typeSelect.equalsIgnoreCase("4")) {

                                int current_route = MvUtil.getDayNumber();
                                if (current_route == -1) {
                                    Toast.makeText(mContext, "Error getting day number", Toast.LENGTH_LONG).show();
                                }

                                DataUtil dataUtil = new DataUtil(mContext);

                                dataUtil = new DataUtil(mContext);
                                dataUtil.putSaveInt("CURRENT_ROUTE", current_route);
                                dataUtil.putSaveInt("QUERY_VISIT_ACTIVE", 0);

                                Intent intent = new Intent(mContext, ListCustomersActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                            // Logged for every non-null type, including ones such as "3" that open
                            // no screen.
                            Log.d("prueba ",typeSelect);
                        }
                    });
                }
            } else {
                Log.w(TAG, "Error receiving push: remoteMessage getData empty");
            }
        } catch (Exception e) {
            // Catches JSON parse errors and the null lookups above, so a malformed message is
            // logged rather than crashing the service.
            e.printStackTrace();
        } finally {
            // Runs on every return and exception inside the try, so the lock acquired above is
            // released on each of those paths.
            wakeLock.release();
        }
    }

}
