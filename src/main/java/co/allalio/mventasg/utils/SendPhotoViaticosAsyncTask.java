package co.allalio.mventasg.utils;

import android.content.Context;

/**
 * Uploads a viatic's photo, under the name of its record, to API_URL + "viatic/photos" and
 * reports with code 107 (see SendPhotoNewnessAsyncTask).
 */
public class SendPhotoViaticosAsyncTask extends SendPhotoNewnessAsyncTask {

    public SendPhotoViaticosAsyncTask(Context context, String fileUriPathString, String takenPhotoName, AsyncTaskCompleteListener<String> callback) {
        super(context, fileUriPathString, takenPhotoName, callback, "viatic/photos", 107);
    }
}
