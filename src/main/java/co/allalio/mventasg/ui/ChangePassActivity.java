/*
 * Lets the signed-in user change their password and waits for the result from a background
 * service. onCreate reads the stored user code and name and closes the screen if either is
 * missing. Otherwise it binds the form and registers a receiver for the password-changed
 * broadcast. onClick checks the three fields, locks the form and starts ChangePassService with the
 * user code, new password and current password as extras. The receiver shows the returned message
 * and then unlocks the form or closes the screen, depending on the status; onDestroy unregisters
 * it.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.services.ChangePassService;
import co.allalio.mventasg.utils.DataUtil;

public class ChangePassActivity extends AppCompatActivity {

    private AlertDialog.Builder dialog;
    private Context context;

    private DataUtil dataUtil;

    /**
     * "0" is the value that means missing: both fields start as "0", are read with "0" as the
     * default, and onCreate finishes if either one is still "0".
     */
    private String userName = "0";
    private String userCode = "0";

    private ProgressBar progressBar;
    private Button btnSend;
    private EditText etPasswordCurrent;
    private EditText etPasswordNew1;
    private EditText etPasswordNew2;
    /**
     * onClick fills these from the fields, and onClick is the only place that uses them.
     */
    private String enteredPassCurrent;
    private String enteredPassNew1;
    private String enteredPassNew2;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_pass);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        context = this;
        dataUtil = new DataUtil(this);

        // If a stored value cannot be read as a String, the screen closes before any view or
        // receiver is set up.
        try {
            userCode = dataUtil.getString("USERNAME","0");
            userName = dataUtil.getString("nom","0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The check ignores case, so a stored value of "0" counts the same as a value that is not
        // there.
        if (userName.equalsIgnoreCase("0") || userCode.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        TextView tvUser = (TextView) findViewById(R.id.tv_user_info);
        tvUser.setText(userCode + " " + userName);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        btnSend = (Button) findViewById(R.id.btn_send);
        etPasswordCurrent = (EditText) findViewById(R.id.et_pass_current);
        etPasswordNew1 = (EditText) findViewById(R.id.et_pass_new1);
        etPasswordNew2 = (EditText) findViewById(R.id.et_pass_new2);

        // Registration comes last, after every view is bound, so updateUI inside the receiver
        // never sees a null view. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // inside this app.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("co.movilentas.mventasg.PASSWORD_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu_principal_2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The version dialog joins the number, date and description strings, one per line. The
        // item is then still passed on to super.
        if (R.id.action_version == id) {
            this.dialogAppInfo(getResources().getString(R.string.full_version_info_number)+"\n"+getResources().getString(R.string.version_info_fecha)+"\n"+getResources().getString(R.string.full_version_info_descripcion1));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A new builder is made on each call and kept in the dialog field. The text sits in a TextView
     * with padding so it is not pressed against the dialog edges, and OK just cancels the dialog.
     */
    public void dialogAppInfo(String msg) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(20);
        textView.setPadding(20, 20, 20, 20);

        dialog = new AlertDialog.Builder(context);

        dialog.setIcon(R.drawable.info);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setView(textView);
        textView.setText(msg);
        dialog.setCancelable(true);
        dialog.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * The checks run in order and the first one that fails shows its message and stops. For
     * example, current "abc" with new "abc1234" (7 chars) gets the eight-character message, and
     * the confirmation field is not looked at. The match test is case-sensitive, so "Abcdefgh" and
     * "abcdefgh" do not match.
     */
    public void onClick(View v) {
        try {
            enteredPassCurrent = etPasswordCurrent.getText().toString();
            enteredPassNew1 = etPasswordNew1.getText().toString();
            enteredPassNew2 = etPasswordNew2.getText().toString();

            if (enteredPassCurrent.equalsIgnoreCase("")) {
                Toast.makeText(ChangePassActivity.this, getString(R.string.msg_enter_current_password), Toast.LENGTH_LONG).show();
                return;
            }
            if (enteredPassNew1.equalsIgnoreCase("")) {
                Toast.makeText(ChangePassActivity.this, getString(R.string.msg_enter_new_password), Toast.LENGTH_LONG).show();
                return;
            }
            if ( enteredPassNew1.length() < 8 ) {
                Toast.makeText(ChangePassActivity.this, getString(R.string.msg_new_pass_eight_chars), Toast.LENGTH_LONG).show();
                return;
            }
            if (enteredPassNew2.equalsIgnoreCase("")) {
                Toast.makeText(ChangePassActivity.this, getString(R.string.msg_enter_password_confirmation), Toast.LENGTH_LONG).show();
                return;
            }
            if (!enteredPassNew1.equals(enteredPassNew2)) {
                Toast.makeText(ChangePassActivity.this, getString(R.string.msg_pasword_not_matching), Toast.LENGTH_LONG).show();
                return;
            }

            // The form is locked before the service starts so that more taps cannot send the
            // request again. Only a reply with status 0 unlocks it.
            updateUI(false);

            Intent startThis = new Intent(this, ChangePassService.class);
            startThis.putExtra("user", userCode);
            startThis.putExtra("npass", enteredPassNew1);
            startThis.putExtra("cpass", enteredPassCurrent);

            startService(startThis);
        } catch (Exception e) {
            Toast.makeText(ChangePassActivity.this, "Exception sending data", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * true shows the form as ready: progress bar hidden, button and three fields enabled. false
     * shows it as busy, the reverse of each.
     */
    private void updateUI(boolean enable) {
        if (enable) {
            progressBar.setVisibility(View.INVISIBLE);
            btnSend.setEnabled(true);
            etPasswordCurrent.setEnabled(true);
            etPasswordNew1.setEnabled(true);
            etPasswordNew2.setEnabled(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            btnSend.setEnabled(false);
            etPasswordCurrent.setEnabled(false);
            etPasswordNew1.setEnabled(false);
            etPasswordNew2.setEnabled(false);
        }
    }

    /**
     * The action is checked again inside the receiver. Any exception while handling the reply
     * becomes a toast, so the activity does not crash.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && "co.movilentas.mventasg.PASSWORD_CHANGED".equals(intent.getAction())) {
                    Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
                    // status 0 re-enables the form, status 1 closes the screen
                    switch (intent.getIntExtra("status" , 100)){
                        case 0:
                            updateUI(true);
                            break;
                        case 1:
                            finish();
                            break;
                        // Any other status leaves the form as it is. That includes 100, the value
                        // used when the extra is not there, so the form stays locked.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "Error receiving response", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // If onCreate finished early, the receiver was never registered. unregisterReceiver
            // then throws IllegalArgumentException, which is caught here so super.onDestroy still
            // runs.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
