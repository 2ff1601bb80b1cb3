/*
 * Handles only results for request code 1000. It locks portrait orientation and keeps the screen
 * on while active. It resolves the picked image's file path through the MediaStore DATA column and
 * copies the file under a timestamped name. It records the path and the HAS_PHOTO_TO_SEND flag in
 * preferences before returning. Every path through onActivityResult ends in finish(), and
 * exceptions are reported to Crashlytics and shown in a toast.
 */
package co.allalio.mventasg.ui;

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

import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives a picked image and copies it into Pictures/AllaLio. It saves the path in
 * preferences and returns it in the "image" extra.
 */
public class SelectPhotoActivity extends AppCompatActivity {

    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    private String fileUriPathString, fileUriString;
    private Uri fileUri;
    private boolean hasPhoto = false;

    protected Context context;
    private String TAG = "TakePhoto.java";

    /**
     * Método que se ejecuta cuando crea la actividad.
     */
    @Override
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
     * Método que copia un archivo desde una rura hasta otra
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(src);
             FileOutputStream outputStream = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        }
    }

    public void selectPhoto(Bundle savedInstanceState) {
    }

    /**
     * Se ejecuta al recibir la imagen seleccionada
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Reset for every result, so the saved flag reflects only this pick.
        hasPhoto = false;
        if (requestCode != 1000) {
            Toast.makeText(this, "Error getting type photo", Toast.LENGTH_LONG).show();
        } else {
            try {
                // A cancelled pick or missing data only shows a toast before the final finish.
                if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                    Uri selectedImageUri = data.getData();

                    String[] projection = {MediaStore.Images.Media.DATA};
                    // If the query returns null or an empty cursor, the calls below throw, and the
                    // outer catch reports the error.
                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                    try {
                        cursor.moveToFirst();

                        int indexcolumn = cursor.getColumnIndex(projection[0]);
                        fileUriPathString = cursor.getString(indexcolumn);
                    } finally {
                        cursor.close();
                    }

                    File dir_image = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AllaLio");
                    // The return value of mkdirs is ignored, so an existing directory is fine.
                    dir_image.mkdirs();
                    File src = new File(fileUriPathString);
                    // Names use second resolution, so two picks within the same second map to the
                    // same IMG_ file and the second copy overwrites the first.
                    String timeStamp = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    File dst = new File(dir_image + File.separator + "IMG_" + timeStamp + ".jpg");
                    // File.equals compares paths, so the copy is skipped only when the source
                    // already has this exact path.
                    if (!src.equals(dst)) {
                        copyFile(src, dst);
                        fileUriPathString = dst.toString();
                    }
                    dataUtil.putSaveString("fileuristring", fileUriPathString);
                    hasPhoto = true;
                    Toast.makeText(this, "Foto agregada con éxito", Toast.LENGTH_SHORT).show();
                    dataUtil.putBoolean("HAS_PHOTO_TO_SEND", hasPhoto);
                    dataUtil.savePreferences();
                    // The incoming intent is reused as the result, with the path added under
                    // "image" and the picker's RESULT_OK passed on.
                    Intent returnIntent = getIntent();
                    returnIntent.putExtra("image", fileUriPathString);
                    setResult(resultCode, returnIntent);
                    finish();
                } else {
                    Toast.makeText(this, "No ha seleccionado imagen", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.i("prueba catch", String.valueOf(e.getMessage()));
                Toast.makeText(this, "Something went wrong + SelectPhoto", Toast.LENGTH_LONG).show();
            }
        }
        // Also reached after errors or a cancelled pick; the caller then gets RESULT_CANCELED, the
        // default when setResult was never called.
        finish();
    }

}
