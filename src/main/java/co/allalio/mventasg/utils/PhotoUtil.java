package co.allalio.mventasg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import co.allalio.mventasg.AllaLioSystem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for the camera's photos, in the public pictures folder "AllaLio", and the sampled decoding
 * the uploads use before they shrink a photo.
 */
public class PhotoUtil {

    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final String TAG = "PhotoUtil.java";

    private Context context;

    public PhotoUtil(Context context) {
        this.context = context;
    }

    /**
     * Activity.RESULT_OK (-1) when the external storage can be written; otherwise it tells the user
     * and returns Activity.RESULT_CANCELED.
     */
    public int checkMediaAvailability() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Activity.RESULT_OK;
        }
        Toast.makeText(context, "Almacenamiento no disponible para guardar la foto", Toast.LENGTH_LONG).show();
        return Activity.RESULT_CANCELED;
    }

    /** A file Uri for a new photo named IMG_yyyyMMdd_HHmmss.jpg, or null. */
    public static Uri getOutputMediaFileUri(int type) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return getOutputMediaFileUri2(type, "IMG_" + timeStamp);
    }

    /** A file Uri for a new photo named fileName.jpg, or null. */
    public static Uri getOutputMediaFileUri2(int type, String fileName) {
        if (type != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), AllaLioSystem.Constants.ALLALIO_PHOTOS_DIR);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.e(TAG, "failed to create directory " + mediaStorageDir);
            return null;
        }
        return Uri.fromFile(new File(mediaStorageDir, fileName + ".jpg"));
    }

    /**
     * Decodes the image at path, sampled down by a power of two while both sides stay at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        while ((options.outHeight / (inSampleSize * 2)) >= reqHeight
                && (options.outWidth / (inSampleSize * 2)) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
