/*
 * Handles incoming push messages under a partial wake lock. It resolves a type string from the
 * data payload and starts the matching sync service for types "1" to "4". It also registers a
 * OneSignal handler that opens a screen when a notification is tapped. The type comes from
 * "typeSelect" in the data map, or failing that from the "a" object inside the "custom" JSON. Type
 * "4" is handled only when DataUtil holds a "cod" other than "0". mContext is set on each message
 * and is then used by the tap handler and by sendNotification. sendNotification posts a
 * notification whose tap target follows the same type codes as the handler.
 */
package co.allalio.mventasg.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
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
import co.allalio.mventasg.utils.NotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that receives push messages and starts the matching sync services.
 *
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
	    /**
	     * Assigned to this service at the start of onMessageReceived; sendNotification reads it,
	     * so it must run after a message has been received.
	     */
	    private Context mContext;
	    private NotificationUtils mNotificationUtils;
	    private Notification.Builder mNotifyBuilder;
	    private NotificationManager mNotificationManager;

	    private static final String TAG = "MyFirebaseMsgService";



	    @Override
	    public void onNewToken(String token) {
	        super.onNewToken(token);
	        // The new token is only logged here, not stored or sent anywhere.
	        Log.d("NEW_TOKEN", token);
	    }
    /**
     * Receives push messages.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mContext = this;

        // Acquire a wakelock to perform the processing
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is released in the finally block, so every early return inside the try still
        // releases it.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wl.acquire();

        try {

        	if(remoteMessage == null ){
        		Log.e(TAG,"Error receiving push: remoteMessage null");
        		return;
        	}
            if(remoteMessage.getData().size() > 0){
            	System.out.println("servicio firebase.... ");
            	System.out.println("remoteMessage.getData().gettype: "  +remoteMessage.getData().get("typeSelect")+ " remoteMessage.getData().getmessage: "+remoteMessage.getData().get("message") );


            	// If "custom" is not JSON, the exception reaches the outer catch and the whole
            	// message is ignored.
            	String type = remoteMessage.getData().get("custom");
            	// When "custom" is absent, objeto stays null, and the fallback below then throws.
            	JSONObject objeto =  type != null ? new JSONObject(type) : null;
            	// A missing "typeSelect" makes get return null and toString throw, which selects
            	// the OneSignal path. If objeto is also null, that path throws too, and the outer
            	// catch drops the message.
            	try {
                    // se valida el tipo firebase
                    type = remoteMessage.getData().get("typeSelect").toString();
                } catch (Exception e) {
                    // se trae el tipo de OneSignal
                    JSONObject notificacion = new JSONObject(objeto.get("a").toString()) ;
                    type = notificacion.get("typeSelect").toString();
                }





                if (!remoteMessage.getData().isEmpty()) {

                    // The type checks are separate ifs, but type holds one string, so at most one
                    // branch runs.
                    if (type.equals("1")) {
                        String user = remoteMessage.getData().get("user");
                        String message = remoteMessage.getData().get("message");
                        /*manejo de servicio*/
                        final Intent intent = new Intent(this, SyncMessagesService.class);
                        intent.putExtra("notify_all", false);
                        // From API 26, a background service must be started with
                        // startForegroundService, and the started service is then expected to
                        // enter the foreground.
                        if (Build.VERSION.SDK_INT >= 26) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        /*TERMINA manejo de servicio*/

                        boolean isMessageActivity;
                        try {
                            isMessageActivity = App.isMessageActivity;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // Returning here while the message screen is flagged open also skips the
                        // OneSignal handler registration further down for this message.
                        if (isMessageActivity) {
                            return;
                        }
                        String contentText = getString(R.string.new_message) + ": " + user;
                    }
                    if (type.equals("2")) {
                        final Intent intent = new Intent(this, SyncLoadService.class);
                        intent.putExtra("notify_all", false);
                        if (Build.VERSION.SDK_INT >= 26) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    }
                    if (type.equals("3")) {
                        /*manejo de servicio*/
                        System.out.println("recibió 3");
                        final Intent intent = new Intent(this, SyncDevolutionStateService.class);
                        if (Build.VERSION.SDK_INT >= 26) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        /*TERMINA manejo de servicio*/
                    }

                    if (type.equals("4")) {
                        // A stored "cod" of "0", or no stored value, is taken to mean no active
                        // session. The route sync is then skipped and only the toast is shown.
                        String active = new DataUtil(this).getString("cod", "0");
                        if (!active.equalsIgnoreCase("0")) {
                            String user = remoteMessage.getData().get("title");
                            String message = remoteMessage.getData().get("message");

                             /*manejo de servicio*/
                            final Intent intent = new Intent(this, SyncRouteService.class);
                            intent.putExtra("notify_all", false);
                            if (Build.VERSION.SDK_INT >= 26) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                            /*TERMINA manejo de servicio*/

                            boolean isMessageActivity;
                            try {
                                isMessageActivity = App.isMessageActivity;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // As in type "1", this return leaves the tap handler unregistered for
                            // this message.
                            if (isMessageActivity) {
                                return;
                            }
                            String contentText = getString(R.string.new_message) + ": " + user;
                            App.isNotify();
                        } else {
                            Toast.makeText(this, "Debe iniciar sesión", Toast.LENGTH_LONG).show();
                        }
                    }

                    /*service*/
                    OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                        // This fires when a notification is opened by tapping on it.
                        @Override
                        public void notificationOpened(OSNotificationOpenedResult result) {
                            String type = null;
                            try {
                                // A missing "typeSelect" key throws JSONException, which leaves
                                // type null and skips navigation, as does no additional data.
                                if (result.getNotification().getAdditionalData() != null) {
                                    type = result.getNotification().getAdditionalData().get("typeSelect").toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A null type means no usable additional data, so no screen is opened.
                            if (type == null) {
                                return;
                            }

                            /*type 1*/
                            if (type.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(mContext, ListUsersActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required because mContext is a
                                // service, not an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            /*type 2*/
                            if (type.equalsIgnoreCase("2")) {
                                Intent intent = new Intent(mContext, ListOrderDevolutionSummaryActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            /*type 4*/
                            if (type.equalsIgnoreCase("4")) {
                                // getDayNumber signals failure with -1. The toast reports it, but
                                // -1 is still saved as CURRENT_ROUTE below.
                                int day = MvUtil.getDayNumber();
                                if (day == -1) {
                                    Toast.makeText(mContext, "Error getting day number", Toast.LENGTH_LONG).show();
                                }
                                new DataUtil(mContext);
                                DataUtil data = new DataUtil(mContext);
                                data.putSaveInt("CURRENT_ROUTE", day);
                                // Resetting QUERY_VISIT_ACTIVE to 0 before opening the customer
                                // list pairs it with the newly saved route day.
                                data.putSaveInt("QUERY_VISIT_ACTIVE", 0);

                                Intent intent = new Intent(mContext, ListCustomersActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            // Reached for any non-null type, including values that matched no
                            // branch.
                            Log.d("prueba ", type);

                        }
                    });
                }


            } else {
                Log.w(TAG, "Error receiving push: remoteMessage getData empty");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wl.release();
        }
    }



    /**
     * Builds through NotificationUtils, choosing the channel-based builder on Android O and later.
     * It posts under notification id 4 three times, and each post replaces the previous one on
     * screen. code picks the tap target with the same mapping as the opened handler.
     */
    private void sendNotification(int code, String message, String contentText, String tickerText) {
        try {
            mNotificationUtils = new NotificationUtils(this);
            mNotificationManager =
                    (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotifyBuilder = mNotificationUtils.getDefaultChannelNotification(message, contentText);
            } else {
                mNotifyBuilder = mNotificationUtils.getNotChannelNotification(message, contentText);
            }

            // This first post shows the builder's defaults, before the text, ticker and icon below
            // are applied.
            mNotificationManager.notify(4, mNotifyBuilder.build());

            mNotifyBuilder.setContentText(contentText);
            mNotifyBuilder.setTicker(tickerText);
            mNotifyBuilder.setSmallIcon(R.drawable.ic_stat_message);
            mNotificationManager.notify(4, mNotifyBuilder.build());

            // Sound is added only when App returns a non-empty ringtone URI string.
            if (!TextUtils.isEmpty(App.getRingtone())) {
                mNotifyBuilder.setSound(Uri.parse(App.getRingtone()));
            }
            if (code == 1) {
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and updates it
                // rather than creating a second one.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent
                        (this, ListUsersActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.setContentIntent(contentIntent);
            }
            if (code == 2) {
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent
                        (this, ListOrderDevolutionSummaryActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.setContentIntent(contentIntent);
            }
            if (code == 4) {
                int day = MvUtil.getDayNumber();
                // As in the tap handler, a -1 day still gets saved; only the toast reports the
                // failure.
                if (day == -1) {
                    Toast.makeText(this, "Error getting day number", Toast.LENGTH_LONG).show();
                }
                DataUtil data = new DataUtil(mContext);
                data = new DataUtil(this);
                data.putSaveInt("CURRENT_ROUTE", day);
                data.putSaveInt("QUERY_VISIT_ACTIVE", 0);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent
                        (this, ListCustomersActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.setContentIntent(contentIntent);
            }
            // The final post carries the sound and content intent set above, replacing the earlier
            // id-4 notification.
            mNotificationManager.notify(4, mNotifyBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
