package co.allalio.mventasg.utils;

import android.content.Context;

import co.allalio.mventasg.AllaLioSystem;

/**
 * Uploads one of a survey report's four photos (slots 206 to 209) to API_URL +
 * "survey/reports/photos" as SU_<cod>_<yyyyMMdd_HHmmss>_<slot>.jpg and keeps that name under the
 * slot's key (NEW_ONE_PHOTO_NAME_SURVEY ... NEW_FOUR_PHOTO_NAME_SURVEY); see SendPhotoOneAsyncTask.
 */
public class SendPhotoSurveyAsyncTask extends SendPhotoOneAsyncTask {

    private AsyncTaskNewPhotoSurveyListener<String> callback;

    /**
     * @param slot      request code of the photo, 206 to 209
     * @param photoType 0 in every call
     */
    public SendPhotoSurveyAsyncTask(Context context, String fileUriPathString, AsyncTaskNewPhotoSurveyListener<String> callback, int slot, int photoType) {
        super(context, fileUriPathString, slot, "survey/reports/photos", "SU_", 206, new String[]{
                AllaLioSystem.Constants.NEW_ONE_PHOTO_NAME_SURVEY, AllaLioSystem.Constants.NEW_TWO_PHOTO_NAME_SURVEY,
                AllaLioSystem.Constants.NEW_THREE_PHOTO_NAME_SURVEY, AllaLioSystem.Constants.NEW_FOUR_PHOTO_NAME_SURVEY});
        this.callback = callback;
    }

    @Override
    protected void complete(String result, int slot) {
        callback.onTaskNewOnePhotoComplete(result, slot);
    }
}
