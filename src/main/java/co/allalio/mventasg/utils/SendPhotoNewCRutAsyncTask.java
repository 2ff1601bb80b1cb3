package co.allalio.mventasg.utils;

import android.content.Context;

import co.allalio.mventasg.AllaLioSystem;

/**
 * Uploads the RUT document photo of a new customer, as SendPhotoNewCCCAsyncTask does for the CC
 * (name NC_RUT_..., key NEWC_RUT_NOMBRE_FOTO), and reports with code 700.
 */
public class SendPhotoNewCRutAsyncTask extends SendPhotoNewCCCAsyncTask {

    private AsyncTaskNewCustoRutListener<String> callback;

    public SendPhotoNewCRutAsyncTask(Context context, String fileUriPathString, AsyncTaskNewCustoRutListener<String> callback) {
        super(context, fileUriPathString, "RUT", AllaLioSystem.Constants.NEWC_RUT_NOMBRE_FOTO);
        this.callback = callback;
    }

    @Override
    protected void complete(String result) {
        callback.onTaskNewCustoRutComplete(result, 700);
    }
}
