/*
 * Starts the system image picker on first creation and handles its reply in onActivityResult,
 * which must match the request code 1000 that selectPhoto sends. The picked file's path is read
 * from the media store's DATA column and the file is copied under a new timestamped name. That
 * path and a HAS_PHOTO_TO_SEND flag are put through DataUtil and saved before the path goes back
 * to the caller. A cancelled pick, a missing or empty cursor, or a failed copy ends with a toast
 * and finish, with no "image" extra.
 */
package co.allalio.mventasg.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user pick an image from the gallery, copies it into Pictures/AllaLio under a
 * timestamped name, saves the path in preferences, and returns it to the caller in the "image"
 * extra.
 */
public class SelectPhotoDisplay extends AppCompatActivity {
    /**
     * Reset to false at the start of every result and set true only once the path has been stored,
     * so the HAS_PHOTO_TO_SEND flag written afterwards reflects this pick alone.
     */
    private boolean hasPhoto =  false;
    private Uri fileUri;
    private String fileUriString;
    /**
     * Holds the gallery item's own path as read from the media store, then is replaced by the
     * copy's path once the copy succeeds; the final value is both saved and returned.
     */
    private String fileUriPathString;

    protected Context context;
    private DataUtil dataUtil;
    private PhotoUtil photoUtil;

    private String TAG = "TakePhoto.java";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);

        selectPhoto(savedInstanceState);
    }

    /**
     * Starts the picker with request code 1000. If launching throws, for example when no app
     * handles ACTION_PICK, the error goes to Crashlytics and a toast, and the activity closes.
     */
    public void selectPhoto(Bundle savedInstanceState) {
        // Only opens the gallery on a fresh start, not when the activity is recreated
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Copies src to dst in 1024-byte chunks, creating or overwriting dst; try-with-resources
     * closes both streams even if a read or write throws, and the exception still reaches the
     * caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        hasPhoto = false;
        Intent intent;
        switch (requestCode) {
            case 1000:
                try {
                    if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                        Uri selectedImage = data.getData();

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // A null or empty cursor becomes an IOException so the catch below reports
                        // it; the finally closes the cursor on both the normal and the failing
                        // path.
                        if (cursor == null) throw new IOException("No cursor for selected image");
                        try {
                            if (!cursor.moveToFirst()) throw new IOException("Empty cursor for selected image");

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            fileUriPathString = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AllaLio");
                        folder.mkdirs();

                        File fileTmp = new File(fileUriPathString);
                        // The format is two-digit year, month and day, an underscore, then 24-hour
                        // hours, minutes and seconds, so two picks within the same second get the
                        // same name and the later copy replaces the earlier one.
                        String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                        File file = new File(folder + File.separator + "IMG_" + timeStamp+ ".jpg");

                        // The target always has a fresh timestamped name, so the paths match only
                        // if the picked file already sits at that exact path; then no copy is made
                        // and the original path is kept.
                        if(!fileTmp.equals(file)){
                            Toast.makeText(this, "SE COPIO", Toast.LENGTH_LONG).show();
                            copyFile(fileTmp, file);
                            fileUriPathString = file.toString();
                        }

                        Log.e("data", fileUriPathString);

                            dataUtil.putSaveString("fileuristring", fileUriPathString);

                            hasPhoto = true;
                            Toast.makeText(this, "Foto agregada con éxito", Toast.LENGTH_SHORT).show();

                        dataUtil.putBoolean("HAS_PHOTO_TO_SEND", hasPhoto);
                        dataUtil.savePreferences();
                        // Reuses the intent this activity was started with, so any extras the
                        // caller sent come back alongside "image".
                        intent = getIntent();

                        intent.putExtra("image", fileUriPathString);

                        // Entrega el resultado al activity padre
                        setResult(resultCode, intent);
                        finish();

                    } else {
                        // Reached when the user backs out of the picker or no data came back; the
                        // finish at the end still closes the activity.
                        Toast.makeText(this, "No ha seleccionado imagen", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception from the query, the copy or the preference calls lands here;
                    // no result is set, so the caller gets no "image" extra.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.i("prueba catch", String.valueOf(e.getMessage()));
                    Toast.makeText(this, "Something went wrong + SelectPhoto", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                Toast.makeText(this, "Error getting type photo", Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }

}
