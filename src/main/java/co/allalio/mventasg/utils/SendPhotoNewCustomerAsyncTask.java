package co.allalio.mventasg.utils;

import android.content.Context;

/**
 * Uploads a new customer's photo, under the name of its record, to API_URL + "newcustomer/photos"
 * and reports with code 601 (see SendPhotoNewnessAsyncTask).
 */
public class SendPhotoNewCustomerAsyncTask extends SendPhotoNewnessAsyncTask {

    public SendPhotoNewCustomerAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback) {
        super(context, fileUriPathString, takenPhotoName, callback, "newcustomer/photos", 601);
    }
}
