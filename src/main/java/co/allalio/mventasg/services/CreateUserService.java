/*
 * Creates a user account through the API's "create/user/demo" endpoint from a UserCreate object
 * passed in the intent, running as a foreground service while it works. onCreate promotes the
 * service to the foreground and reads the app version. onStartCommand hands the extras to
 * sendUserToCreate, which posts the user as JSON on a new thread. handleResponse turns the reply
 * into a CREATE_USER broadcast limited to this app's package, and each reply and each JSON failure
 * ends with stopSelf.
 */
package co.allalio.mventasg.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.UserCreate;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateUserService extends Service
        implements ListenerSenderHTTP {

    private DataUtil dataUtil;
    private Context mContext;
    private String apiKey = "0";
    private String TAG = "CreateUserService.java";
    private String appVersion = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // startForeground with id 3 is called only when MvUtil returns a notification; otherwise
        // the service keeps running without a foreground notification.
        Notification notification = MvUtil.notificationForeground(this);
        if(notification != null)
            startForeground(3, notification);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ne){
            ne.printStackTrace();
        }
        appVersion = pInfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");
        // Without an intent or extras there is no user to send, so the service stops at once.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if(bundle != null) {
            sendUserToCreate(bundle);
        } else
            stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    private void sendUserToCreate(Bundle bundle) {
        // Reads the serialized UserCreate stored under "USER_CREATE"; its six fields below become
        // the JSON body.
        UserCreate newUser = (UserCreate) bundle.getSerializable("USER_CREATE");
        JSONObject jObject = new JSONObject();
        try {
            Log.d(TAG, "Envio Create User : sendUserToCreate() : Creando Json para creación de usuario");

            jObject.put("name",  newUser.getName());
            jObject.put("user",  newUser.getUser());
            jObject.put("email", newUser.getEmail());
            jObject.put("password",  newUser.getPassword());
            jObject.put("rol", newUser.getRol());
            jObject.put("phone", newUser.getPhone());

            String toSend = jObject.toString();

            SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "create/user/demo");
            senderHTTP.setApiKey("");
            senderHTTP.setDataToSend(toSend);
            senderHTTP.setListener(this);
            // Runs on its own thread; the reply returns through handleResponse because this
            // service is set as the listener.
            new Thread(senderHTTP).start();
        }catch (JSONException e) {
            e.printStackTrace();
            broadcastStatus(false, "JsonException");
            stopSelf();
        }
    }

    @Override
    public void handleResponse(String response, boolean isSuccess) {
        if(isSuccess){
            try {
                JSONObject jObject  = new JSONObject(response);
                // When "error" is "True" in any case, the server's own "message" is passed on in
                // the broadcast; otherwise a fixed success string resource is sent.
                if (jObject.getString("error").equalsIgnoreCase("True")){
                    Log.e(TAG, "Error creating user. response: " + response);
                    broadcastStatus(false, jObject.getString("message"));
                    stopSelf();
                }
                else {
                    broadcastStatus(true, mContext.getString(R.string.msg_success_creating_user));
                    stopSelf();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                broadcastStatus(false, "JsonException getting result");
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
                broadcastStatus(false, "Exception getting result");
                stopSelf();
            }
        } else {
            Log.e(TAG, "No se pudo guardar el usuario CreateUserService... finalizando servicio");
            // A failed request reports the raw response after a fixed prefix.
            broadcastStatus(false, "Error creating user: " + response);
            stopSelf();
        }
    }

    private void broadcastStatus(boolean status, String message){
        Intent in = new Intent("co.movilentas.mventasg.CREATE_USER");
        // The status goes out as the int 1 or 0, and setPackage keeps the broadcast within this
        // app.
        in.putExtra("status", status?1:0);
        in.putExtra("message", message);
        in.setPackage("co.allalio.mventasg");
        sendBroadcast(in);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
