package co.allalio.mventasg.utils;

import android.content.Context;

import co.allalio.mventasg.AllaLioSystem;

/**
 * Uploads the OTS document photo of a new customer, as SendPhotoNewCCCAsyncTask does for the CC
 * (name NC_OTS_..., key NEWC_OTS_NOMBRE_FOTO), and reports with code 900.
 */
public class SendPhotoNewCOtsAsyncTask extends SendPhotoNewCCCAsyncTask {

    private AsyncTaskNewCustoOtsListener<String> callback;

    public SendPhotoNewCOtsAsyncTask(Context context, String fileUriPathString, AsyncTaskNewCustoOtsListener<String> callback) {
        super(context, fileUriPathString, "OTS", AllaLioSystem.Constants.NEWC_OTS_NOMBRE_FOTO);
        this.callback = callback;
    }

    @Override
    protected void complete(String result) {
        callback.onTaskNewCustoOtsComplete(result, 900);
    }
}
