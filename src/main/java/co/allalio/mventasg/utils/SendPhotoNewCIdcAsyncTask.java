package co.allalio.mventasg.utils;

import android.content.Context;

import co.allalio.mventasg.AllaLioSystem;

/**
 * Uploads the IDC document photo of a new customer, as SendPhotoNewCCCAsyncTask does for the CC
 * (name NC_IDC_..., key NEWC_IDC_NOMBRE_FOTO), and reports with code 800.
 */
public class SendPhotoNewCIdcAsyncTask extends SendPhotoNewCCCAsyncTask {

    private AsyncTaskNewCustoIdcListener<String> callback;

    public SendPhotoNewCIdcAsyncTask(Context context, String fileUriPathString, AsyncTaskNewCustoIdcListener<String> callback) {
        super(context, fileUriPathString, "IDC", AllaLioSystem.Constants.NEWC_IDC_NOMBRE_FOTO);
        this.callback = callback;
    }

    @Override
    protected void complete(String result) {
        callback.onTaskNewCustoIdcComplete(result, 800);
    }
}
