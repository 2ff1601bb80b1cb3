/*
 * Posts updated assets from AssetDAO.getUpdate to the "assets" endpoint one at a time, each on a
 * new thread. sendAssets and handleResponse are both synchronized and share the sending flag and
 * the current asset. sendAssets refuses to start while a reply is pending. handleResponse clears
 * the flag, marks the asset with setUpdateStatus and, if that succeeds, calls sendAssets for the
 * next one. The service stops at the first error reply, failed update or exception, or when no
 * asset remains.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Asset;
import co.allalio.mventasg.database.AssetDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAssetsService extends Service implements ListenerSenderHTTP {

    private static String TAG = "AssetsService.java";
    /**
     * The key is loaded once in onCreate; "0" means no configuration and makes each start stop the
     * service.
     */
    private String apiKey = "0";
    private String appVersion = "";
    private DataUtil dataUtil;
    private AssetDAO assetDAO;
    private Asset asset;
    // True while an asset is posted and its reply has not come back; guarded by this.
    private boolean sending = false;


    public SendAssetsService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void detenerServicio() {

        this.stopSelf();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(TAG, "ONDESTROY()");

    }

    @Override
    public void onCreate() {

        super.onCreate();

        assetDAO = new AssetDAO(this);
        dataUtil = new DataUtil(this);
        try {
            apiKey = dataUtil.getString("CONFIG_ID", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appVersion = pInfo.versionName;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "ONSTARTCOMMAND()");

        if (!apiKey.equalsIgnoreCase("0")) {
            // Called on every start; the sending check inside turns a start during a pending reply
            // into a no-op.
            sendAssets();

        } else {
            this.stopSelf();

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public synchronized void handleResponse(String response, boolean success) {
        // Cleared first so the sendAssets call below is not rejected by its own guard.
        sending = false;

        System.out.println("handle responde projections responde: " + response + " issuccess: " + success);
        if (success) {

            try {
                JSONObject responseObject = new JSONObject(response);


                if (responseObject.getString("error").equalsIgnoreCase("True")) {
                    Log.e(TAG, "Error sending Projections report. response: " + response);
                    // An error reply ends the chain with no further asset sent. The service is
                    // stopped here.
                    this.detenerServicio();
                    return;
                }

                // Marks the asset held in the field, which is the one whose post produced this
                // reply, because sendAssets cannot replace it while sending is true.
                boolean updateResult = assetDAO.setUpdateStatus(asset);

                if (updateResult) {
                    asset = null;
                }

                // The next asset is fetched only when the status update succeeded.
                if (updateResult) {
                    this.sendAssets();
                } else {
                    this.detenerServicio();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                this.detenerServicio();



            }catch (Exception e){
                e.printStackTrace();
                this.detenerServicio();


            }
        }else{

            this.detenerServicio();
        }

    }

    private synchronized void sendAssets() {
        if (sending) {
            return;
        }

        // A fresh DAO on the application context replaces the one from onCreate on every call.
        assetDAO = new AssetDAO(getApplicationContext());

        asset = assetDAO.getUpdate();

        if (asset != null) {
            Log.e(TAG, "enviando assets ---");

            Log.e("ENTRO", String.valueOf(asset.getId()));

            JSONObject assetJSONObject = new JSONObject();
            try {


                assetJSONObject.put("id", asset.getId());
                assetJSONObject.put("due_date", asset.getDue_date());
                assetJSONObject.put("observation", asset.getObservation());
                assetJSONObject.put("images", asset.getImages());
                assetJSONObject.put("returned", asset.getRetorned());

                String toSend = assetJSONObject.toString();
                Log.d(TAG, "Envio projections : toSend = " + toSend);

                SenderHTTP senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "assets");
                senderHTTP.setApiKey(apiKey);
                senderHTTP.setDataToSend(toSend);
                senderHTTP.setListener(this);
                // Set only when a post is about to start. If the JSON building above fails, the
                // flag stays false so a later start can try again.
                sending = true;
                new Thread(senderHTTP).start();

            } catch (JSONException e) {
                // Nothing is posted and the service is not stopped on this path; the next start
                // retries the same lookup.
                e.printStackTrace();
            }


        } else {
            Log.d(TAG, "Envio de assets  : No hay llamadas en estado 0");
            // An empty queue counts as success; the result and message are only printed before
            // stopping.
            sendBroadCastResultAndFinish(true, "");
        }

    }

    private void sendBroadCastResultAndFinish(boolean result, String message) {

        System.out.println("sendBroadCastResultAndFinish projectioons: " + "Result: " + result + " message: " +message);
        this.stopSelf();

    }
}
