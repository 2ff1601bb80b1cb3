/*
 * Launches the device camera to take one photo into a file, then returns that file's path to the
 * activity that started it. onCreate locks portrait, keeps the screen on and calls takePhoto,
 * which runs only when there is no saved state. It asks PhotoUtil for an output URI, saves that
 * path through DataUtil under "fileuristring" and starts the camera with request code 1000.
 * onActivityResult reads the path back through DataUtil instead of from the fields. On success it
 * broadcasts the file to the media scanner, stores the "HAS_PHOTO_TO_SEND" flag and returns the
 * path as the "image" extra; each branch ends by finishing the activity.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public class CapturePhotoActivity extends AppCompatActivity {

    protected Context context;
	private Uri fileUri;
	private String fileUriString;
	private String fileUriPathString;
	/**
	 * Reset at each result; true only after the camera returns RESULT_OK with a saved path.
	 */
	private boolean hasPhoto = false;
    private PhotoUtil photoUtil;
    private String TAG="TakePhoto.java";
    private DataUtil dataUtil;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.context=this;
        dataUtil = new DataUtil(this);

        photoUtil = new PhotoUtil(this);
        takePhoto(savedInstanceState);
    }

	/**
	 * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner indexes the photo;
	 * any exception is reported to Crashlytics and shown as a toast, not rethrown, so
	 * onActivityResult still returns the result.
	 */
	private void galleryAddPic(String photoPath) {
        try{

         	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
         	File f = new File(photoPath);

         	Uri contentUri = Uri.fromFile(f);
         	mediaScanIntent.setData(contentUri);
         	CapturePhotoActivity.this.sendBroadcast(mediaScanIntent);

		 } catch (Exception e) {
             FirebaseCrashlytics.getInstance().recordException(e);
		 	//Error copying photo in gallery
		 	Toast.makeText(CapturePhotoActivity.this, "Error copy phot into gallery " + e.getMessage(), Toast.LENGTH_SHORT).show();
		 	e.printStackTrace();
		 }
    }//galleryAddPic


    public void takePhoto(Bundle savedInstanceState) {
		// With saved state, no second camera intent is started; the pending camera result arrives
		// in onActivityResult of the recreated activity.
		if (savedInstanceState == null) {
			try{
				// The camera is launched only when checkMediaAvailability returns -1; any other
				// value falls through to finish() with no message.
				if(photoUtil.checkMediaAvailability() == -1) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// A null from resolveActivity means no installed app handles image capture.
					if (intent.resolveActivity(getPackageManager())!=null) {
                        fileUri=PhotoUtil.getOutputMediaFileUri(1);
                        if(fileUri!=null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            fileUriString=fileUri.toString();
                            fileUriPathString=fileUri.getPath();
                            try{
                                // The path is saved before the camera starts, because
                                // onActivityResult recovers it from here; if saving throws, the
                                // activity ends instead of starting a capture whose path could not
                                // be read back.
                                dataUtil.putSaveString("fileuristring",fileUriPathString);//save path
                            }catch(Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                                Toast.makeText(this,"Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                                finish();
                                return;
                            }
                            // Returning here skips the finish() below, so the activity stays alive
                            // to receive the camera result.
                            startActivityForResult(intent, 1000);
                            return;
                        } else
                            Toast.makeText(this,"Error getting fileUri", Toast.LENGTH_LONG).show();
					} else
                        Toast.makeText(this,"Error getting camera activity", Toast.LENGTH_LONG).show();
				}
				// Reached when media is unavailable, no camera app exists or the URI is null.
				finish();
			}catch(Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}//takePhoto

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		hasPhoto = false;
		// Results for any request code other than 1000 only show an error and then finish.
		if(requestCode != 1000){
            Toast.makeText(this,"Error getting type photo", Toast.LENGTH_LONG).show();
        } else{
            try {
                // A ClassCastException, meaning the stored value is not a String, is handled the
                // same as a missing path.
                fileUriPathString = dataUtil.getString("fileuristring",null);
            } catch (ClassCastException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                fileUriPathString = null;
                hasPhoto = false;
                Toast.makeText(this,"Error getting fileuripathstring", Toast.LENGTH_LONG).show();
            }
            if(fileUriPathString==null){
                Toast.makeText(this,"Error data null", Toast.LENGTH_LONG).show();
            } else if (requestCode == 1000) {
                Log.e(TAG, "onActivityResult - request code newness");
                if (resultCode == RESULT_OK) {//cuando se devuelve correctamente la foto
                    hasPhoto = true;
                    Toast.makeText(CapturePhotoActivity.this, "Foto agregada con \u00e9xito", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Ok take ph");
                    galleryAddPic(fileUriPathString);
                    // The flag is put and then savePreferences is called, so the flag is written
                    // before the activity finishes.
                    dataUtil.putBoolean("HAS_PHOTO_TO_SEND", hasPhoto);
                    dataUtil.savePreferences();
                    // The launching intent is reused as the result, so its own extras go back
                    // together with the "image" path.
                    Intent returnIntent = getIntent();
                    returnIntent.putExtra("image",fileUriPathString);
                    setResult(resultCode,returnIntent);
                    finish();
                }
                else if (resultCode == RESULT_CANCELED) {//cuando se cancela la accion sin tomar una foto
                    Toast.makeText(CapturePhotoActivity.this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onActivityResult - canceled");
                }
                else {
                    Toast.makeText(CapturePhotoActivity.this, "Error taking photo", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Runs on every branch; after the success branch this is a second call to finish().
        finish();
    }//onActivityResult

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
