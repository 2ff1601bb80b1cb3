/*
 * Shows one customer's stored details and lets the user photograph a customer who has no photo
 * yet, uploading the picture in the background. onCreate reads the user code, registration id and
 * selected customer code from DataUtil preferences and loads the customer through CustomerDAO. The
 * photo button and onResume do nothing when that customer could not be loaded. Taking a photo
 * passes through an optional warning dialog, then a camera intent with request code 200 whose
 * output path and name are saved to preferences first, so onActivityResult reads them back from
 * there. A successful capture starts SendPhotoCustomerAsyncTask, which reports back through
 * onTaskComplete to mark the customer as photographed.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoCustomerAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomerInfoActivity extends Activity implements AsyncTaskCompleteListener<String> {
  /**
   * Customer code read from the "selectedcustomercode" preference; it also forms part of the photo
   * file name and is sent with the upload.
   */
  private String codigoClienteSeleccionado;
  private CustomerDAO customerDAO;
  /**
   * Stays null when onCreate stops early or the DAO finds nothing, which disables the photo flow.
   */
  private Customer customerSeleccionado;
  private Context context;
  private DataUtil dataUtil;
  private PhotoUtil photoUtil;
  /**
   * Set in beginTakeCustomerPhoto; only the path and last segment are persisted, and
   * onActivityResult reloads those from preferences instead of trusting these fields.
   */
  private Uri fileUri;
  private String fileUriString;
  private String fileUriPathString;
  private String localOnlylFileName;
  /**
   * Mirrors the SHOW_PHOTO_WARNING preference: reloaded in every onResume and changed by the
   * dialog checkbox.
   */
  private boolean showPhotoWarning = true;

  /**
   * "0" marks a missing value; onCreate stops when either of these is still "0".
   */
  private String idRegistro = "0";
  private String userCode = "0";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait only, and the screen stays on while this activity is visible.
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.activity_info_cliente);
    context = this;
    customerDAO = new CustomerDAO(this.getApplicationContext());
    dataUtil = new DataUtil(this);
    photoUtil = new PhotoUtil(this);

    // On any failure both values are reset to "0" and onCreate returns before loading the
    // customer, so customerSeleccionado stays null.
    try {
      userCode = dataUtil.getString("cod", "0");
      idRegistro = dataUtil.getString("idr", "0");
    } catch(ClassCastException e) {
      e.printStackTrace();
      userCode = "0";
      idRegistro = "0";
      Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
      return;
    } catch(Exception e) {
      e.printStackTrace();
      userCode = "0";
      idRegistro = "0";
      Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
      return;
    }

    // The "0" default of getString doubles as the not-found marker, so a missing preference and a
    // stored "0" are treated alike.
    if (userCode.equalsIgnoreCase("0") || idRegistro.equalsIgnoreCase("0")) {
      Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
      return;
    }

    try {
      codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
    } catch(ClassCastException cce) {
      cce.printStackTrace();
      Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
      return;
    }

    if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
      Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
      return;
    }

    customerSeleccionado = customerDAO.getCustomerInformation(codigoClienteSeleccionado);

    // The dotacion label and value are always hidden on this screen; only id, name and address are
    // filled in.
    if (customerSeleccionado != null) {
      ((TextView) findViewById(R.id.tv_cod_cliente)).setText(customerSeleccionado.getMysqlId() + "");
      ((TextView) findViewById(R.id.tv_nom_cliente)).setText(customerSeleccionado.getName());
      ((TextView) findViewById(R.id.tv_dir_cliente)).setText(customerSeleccionado.getAddress());
      ((TextView) findViewById(R.id.tv_dotacion_label)).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.tv_dotacion)).setVisibility(View.GONE);
    } else {
      Toast.makeText(this, "Error getting customer from db", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Defaults to true so the warning appears until the user ticks "don't show again". If
      // reading fails the activity finishes, but the rest of this method still runs.
      showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
    } catch(ClassCastException e) {
      e.printStackTrace();
      Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
      this.finish();
    }

    if (customerSeleccionado == null) return;

    // An image value of "0" means the customer has no photo, so the button is red; any other value
    // turns it green with the "photo ok" text.
    if (customerSeleccionado.getImage().equalsIgnoreCase("0")) {
      ((TextView) findViewById(R.id.button2)).setTextColor(Color.RED);
    }
    else {
      ((TextView) findViewById(R.id.button2)).setTextColor(Color.GREEN);
      ((TextView) findViewById(R.id.button2)).setText(context.getString(R.string.xml_take_photo_ok));
    }
  }

  /**
   * Click handler for the photo button; a customer who already has a photo only gets a toast.
   */
  public void tomarFotoCliente(View v) {
    if (customerSeleccionado == null) return;
    if (customerSeleccionado.getImage().equalsIgnoreCase("0")) showPhotoClienteCaution();
    else Toast.makeText(context, context.getString(R.string.msg_customer_has_photo), Toast.LENGTH_LONG).show();
  }

  /**
   * With the warning disabled the camera starts directly; otherwise it starts only after the user
   * presses continue.
   */
  private void showPhotoClienteCaution() {
    if (showPhotoWarning) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(context.getString(R.string.msg_attention));
      builder.setMessage(context.getString(R.string.msg_photo_caution));
      builder.setIcon(R.drawable.advertencia);
      // Not cancelable, so the dialog closes only through continue or cancel.
      builder.setCancelable(false);

      builder.setPositiveButton(context.getString(R.string.confirm_continue), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
          beginTakeCustomerPhoto();
        }
      });

      builder.setNegativeButton(context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          dialog.dismiss();
        }
      });

      // Each tick or untick is written and saved to preferences immediately, whichever button is
      // pressed afterwards.
      builder.setMultiChoiceItems(new CharSequence[]{context.getString(R.string.msg_dont_show_again)}, null, new DialogInterface.OnMultiChoiceClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
          Log.e("ICA.java", "isChecked: " + isChecked);
          if (isChecked) {
            showPhotoWarning = false;
            dataUtil.putBoolean("SHOW_PHOTO_WARNING", false);
          }
          else {
            showPhotoWarning = true;
            dataUtil.putBoolean("SHOW_PHOTO_WARNING", true);
          }
          dataUtil.savePreferences();
        }
      });

      AlertDialog alert = builder.create();
      alert.show();
    }
    else {
      beginTakeCustomerPhoto();
    }
  }

  private void beginTakeCustomerPhoto() {
    // Only a result of -1 lets the capture go ahead; any other value returns without a message.
    if (photoUtil.checkMediaAvailability() != -1) return;

    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Ensure that there's a camera activity to handle the intent
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      // Create the File where the photo should go
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

      // No separator before the timestamp: idRegistro "15" and customer "302" give "15_302"
      // directly followed by the yyyyMMdd_HHmmss stamp.
      String fileName = idRegistro + "_" + codigoClienteSeleccionado + timeStamp;
      // A null URI means no output file could be prepared, and the camera is not launched.
      fileUri = PhotoUtil.getOutputMediaFileUri2(1, fileName);
      if (fileUri != null) {
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

        fileUriString = fileUri.toString();
        fileUriPathString = fileUri.getPath();
        localOnlylFileName = fileUri.getLastPathSegment();

        Log.d("ICA.java", "fileUri.toString() = " + fileUriString);

        try {
          // Saved before launching the camera so onActivityResult can find the file; if saving
          // throws, the camera is not started.
          dataUtil.putSaveString("fileuristring", fileUriPathString);
          dataUtil.putSaveString("fileonlyname", localOnlylFileName);
        }
        catch(Exception e) {
          e.printStackTrace();
          Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
          return;
        }
        // Request code 200 is the value onActivityResult and onTaskComplete check for.
        startActivityForResult(takePictureIntent, 200);
      }
      else {
        Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
      }
    }
    else {
      Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    try {
      // Read from preferences, not from the fields set before the camera was launched.
      fileUriPathString = dataUtil.getString("fileuristring", null);
      localOnlylFileName = dataUtil.getString("fileonlyname", null);
    } catch (ClassCastException e) {
      e.printStackTrace();
      fileUriPathString = null;
      Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
      return;
    }

    // Checked before the request code, so any result arriving without a saved path or name only
    // shows an error.
    if (fileUriPathString == null || localOnlylFileName == null) {
      Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
      Log.e("ICA.java", "onActivityResult - error fileUriPathString or guarda null");
      return;
    }

    if (requestCode == 200) {
      Log.d("ICA.java", "onActivityResult - requestcode customer");
      if (resultCode == RESULT_OK) {
        // Image captured and saved to fileUri specified in the Intent

        // send photo to the server
        SendPhotoCustomerAsyncTask sendPhotoAsyncTask = new SendPhotoCustomerAsyncTask(this, fileUriPathString, localOnlylFileName, this, codigoClienteSeleccionado, idRegistro, userCode);
        // This activity is passed as the listener; onTaskComplete only acts when the task reports
        // request code 200.
        sendPhotoAsyncTask.execute();
      } else if (resultCode == RESULT_CANCELED) {
        // User cancelled the image capture
        Toast.makeText(this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
        Log.w("ICA.java", "onActivityResult - canceled");
      } else {
        // Image capture failed, advise user
        Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
        Log.e("ICA.java", "onActivityResult - error taking photo");
      }
    }
  }

  @Override
  public void onTaskComplete(String resultado, int requestCode) {
    if (requestCode == 200) {
      Log.d("ICA.java", "onTaskComplete - requestcode customer");
    }
    else return;

    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Vibrates for 1000 ms to draw attention to the result dialog.
    vibrator.vibrate(1000);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(context.getString(R.string.msg_attention));
    builder.setCancelable(false);
    // The OK handler does nothing beyond the button's default dismissal.
    builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });

    if (resultado != null) {
      Log.d("ICA.java", "onTaskComplete - resultado:(" + resultado + ")");
      // Trimmed so surrounding whitespace or a trailing newline in the reply does not break the
      // comparison below.
      resultado = resultado.trim();
      Log.d("ICA.java", "onTaskComplete - resultado trim:(" + resultado + ")");
    } else Log.d("ICA.java", "onTaskComplete - resultado null");

    // Only a trimmed result equal to "1010" counts as success; anything else, including null,
    // shows the error dialog with the raw text.
    if (resultado != null && resultado.equalsIgnoreCase("1010")) {
      builder.setMessage(context.getString(R.string.result_photo_send_ok));
      builder.setIcon(R.drawable.check);
      // Image "1" makes tomarFotoCliente and onResume treat the customer as photographed, and
      // setFoto records the same in the database.
      customerSeleccionado.setImage("1");
      customerDAO.setFoto(codigoClienteSeleccionado);
      ((TextView) findViewById(R.id.button2)).setTextColor(Color.GREEN);
      ((TextView) findViewById(R.id.button2)).setText(context.getString(R.string.xml_take_photo_ok));
    }
    else {
      if (resultado != null)
        builder.setMessage("Error: " + resultado);
      else
        builder.setMessage("Error getting result");
      builder.setIcon(R.drawable.error);
    }
    builder.show();
  }

  /**
   * Back button handler; simply closes the activity.
   */
  public void regresar(View v) {
    finish();
  }
}
