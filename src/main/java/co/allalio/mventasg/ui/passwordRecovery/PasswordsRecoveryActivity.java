/*
 * Runs the password recovery screen: the user types a document number and the screen makes two
 * chained POST calls to a recovery API. searchUser checks the network and the input, and
 * configJson builds the JSON body with the document and the language. requestHttpCheck posts that
 * body to check-user; on success it adds the returned email to the same body and passes it to
 * requestHttpEmail. Every outcome ends in the one shared dialog: through getDialogAlert with
 * status true after a successful email call, and through errorOnResponse and displayMessage with
 * status false otherwise. initView must run before any other method, because they all use the
 * views and dialog it creates.
 */
package co.allalio.mventasg.ui.passwordRecovery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.utils.MvUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordsRecoveryActivity extends AppCompatActivity{

    private Toolbar toolbar;
    public Dialog dialog;
    private String TAG = "PasswordsRecoveryActivity";
    public ImageView imageDialog;
    public TextView textDialog;
    public Button buttonDialog;
    public EditText editText;
    public Button sendButton;
    public ProgressBar progressBar;
    public TextView alertTxt;
    /**
     * Set to the application context in initView and read only by errorOnResponse to load strings,
     * so it is null until initView has run.
     */
    private Context context = null;
    /**
     * Request body. searchUser replaces it for each send, configJson fills it, and the check-user
     * response adds an email to it before the second request reuses it.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate ( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwords_recovery);
        initView();
    }
    public void initView (){

        context = getApplicationContext();
        // Configuracion del Toolbar

        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar-backed bar after setSupportActionBar
        // above, so these calls depend on that order.
        getSupportActionBar().setLogo(R.drawable.logo_mv_ventas_inicio);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        editText = (EditText) findViewById(R.id.editText_document);
        sendButton = (Button) findViewById(R.id.sendDocument);
        progressBar =  (ProgressBar) findViewById(R.id.idLoading);
        // One dialog is built here and reused for every message; getDialogAlert only swaps its
        // image, text and close listener.
        dialog = new Dialog(PasswordsRecoveryActivity.this, R.style.BackgroundOff);
        dialog.setContentView(R.layout.dialog_password);
        imageDialog = dialog.findViewById(R.id.imageDialog);
        textDialog = dialog.findViewById(R.id.textDialog);
        buttonDialog = dialog.findViewById(R.id.btnClose);
        alertTxt = (TextView) findViewById(R.id.txtClear);
    }

    /**
     * Shows the dialog. When it is closed, the form is reset (field cleared, send button shown,
     * spinner hidden), and with status true the activity waits one second and then finishes. Only
     * the success path of the email request passes true.
     */
    public void getDialogAlert(String text, int image, boolean status){
        imageDialog.setImageResource(image);
        textDialog.setText(text);
        // The dialog cannot be cancelled, so the back key cannot dismiss it; the close button is
        // the only way out and the only place that resets the form.
        dialog.setCancelable(false);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                editText.setText("");
                sendButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if(status){
                    try {
                        Thread.sleep(1000);
                        finish();
                    } catch (Exception e)
                    {
                        System.out.println(e);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * The View parameter is not read.
     */
    public void searchUser(View view){
        MvUtil mvUtil = new MvUtil(PasswordsRecoveryActivity.this);
        if(mvUtil.isInternetAvailable()) {
            // Only an exactly empty field shows the warning; text made of spaces is sent as it is.
            if("".equals(editText.getText().toString())){
                alertTxt.setVisibility(View.VISIBLE);
            }else {
                // A fresh object for each attempt, so an email added during an earlier attempt is
                // not carried into the new body.
                jsonObject = new JSONObject();
                alertTxt.setVisibility(View.GONE);
                configJson();
            }
        }
        else{
            mvUtil.showAlert(getString(R.string.msg_no_active_network), null, false);
        }
    }
    public void configJson(){
        try{
            // The spinner replaces the send button so the form cannot be sent twice; they are
            // swapped back only when the dialog is closed.
            progressBar.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            jsonObject.put("document", editText.getText().toString());
            jsonObject.put("lang", (getResources().getString(R.string.language)));
            requestHttpCheck("check-user", jsonObject);
        }catch(JSONException e){
            Log.e(TAG, e.toString());
        }
    }

    public void requestHttpCheck(String checkUser, JSONObject body){
        // The path is appended to the base URL, e.g. "check-user" gives .../dev/check-user.
        String url = "https://recovery-api.example/dev/"  + checkUser;

        Response.Listener<JSONObject> onCheckUserResponse = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects {"data":{"email":...}}. If either key is missing, the exception is
                    // only printed, no dialog appears and the spinner stays visible.
                    final JSONObject data = response.getJSONObject("data");
                    // The same body now carries document, lang and email into the second request.
                    body.put("email",data.get("email"));
                    requestHttpEmail("email", body);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener onCheckUserFailure = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived; errorOnResponse handles that
                // case.
                NetworkResponse response = error.networkResponse;
                errorOnResponse(response);
            }
        };
        // An anonymous subclass that adds a JSON content-type header to the request.
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, url, body, onCheckUserResponse, onCheckUserFailure) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json");
                return headers;
            }
        };
        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(jsonobj);
    }

    public void requestHttpEmail(String email, JSONObject body) {
        // For example, "email" gives .../dev/email.
        String url = "https://recovery-api.example/dev/"  + email;

        Response.Listener<JSONObject> onRegisterResponse = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    {
                        String bodyMessage;
                        final JSONObject data = response.getJSONObject("data");
                        // The server's data.message is shown with the check icon, and status true
                        // makes closing the dialog end the activity.
                        bodyMessage = data.get("message").toString();
                        getDialogAlert(bodyMessage, R.drawable.check, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener onRegisterFailure = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                errorOnResponse(response);
            }
        };
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, url, body, onRegisterResponse, onRegisterFailure) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("content-type", "application/json");
                return headers;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(jsonobj);

    }

    /**
     * Maps an HTTP failure to a dialog. A 400 shows the server's own message, a 404 shows a fixed
     * localized text, a 504 shows "Time-out", and any other code shows "Error server". For 400 and
     * 404, a body with no readable message also falls back to "Error server".
     */
    public void errorOnResponse(NetworkResponse response){
        if (response != null && response.data != null) {
            switch (response.statusCode) {
                case 400:
                    // Decodes the raw bytes with the platform default charset before parsing them.
                    String RegisterMessage = trimMessage(new String(response.data), "message");
                    if (RegisterMessage != null) {
                        displayMessage(RegisterMessage, R.drawable.info);
                    } else {
                        displayMessage("Error server", R.drawable.ic_error);
                    }
                    break;
                case 404:
                        String checkMessage = trimMessage(new String(response.data), "message");
                        if(checkMessage != null){
                            // The server's message is only checked for presence here; the text
                            // shown comes from the app's resources.
                            displayMessage(context.getString(R.string.msg_error_response_password_change), R.drawable.info);
                        } else {
                            displayMessage("Error server", R.drawable.ic_error);
                        }
                    break;
                case 500:
                    displayMessage("Error server", R.drawable.ic_error);
                    break;
                case 504:
                    //Time-out
                    displayMessage("Time-out", R.drawable.ic_error);
                    break;
                default:
                    displayMessage("Error server", R.drawable.ic_error);
                    break;
            }
        } else {
            // No answer (time-out, no connection) or one that is not JSON
            displayMessage(context.getString(R.string.result_msg_error_conexion), R.drawable.ic_error);
        }

    }
    /**
     * Always passes status false, so closing an error dialog resets the form but keeps the screen
     * open.
     */
    public void displayMessage(String toastString, int img) {
        getDialogAlert(toastString, img, false);
    }

    /**
     * Returns the string value stored at the key, or null if the text is not a JSON object or
     * lacks the key, e.g. {"message":"x"} gives "x" and {} gives null.
     */
    public String trimMessage(String json, String key){
        String trimmedString;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }
}
