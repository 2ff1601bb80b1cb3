/*
 * Registers a new user from a form with phone (prefixed by a country dial code), user, name, email
 * and password fields. saveUser checks connectivity first, then validateDates marks every invalid
 * field. When all fields pass, it sends a UserCreate with role 4 to CreateUserService. The
 * service's reply comes back as a broadcast on the CREATE_USER action, and the receiver registered
 * in onCreate handles it. Status 0 clears the form, and status 1 also opens the login screen. The
 * receiver is unregistered in onDestroy.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.UserCreate;
import co.allalio.mventasg.services.CreateUserService;
import co.allalio.mventasg.utils.MvUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.util.regex.Pattern;

public class RegisterUserActivity extends AppCompatActivity {
    CountryCodePicker codePicker;
    /**
     * editPhone is bound in onCreate, but the other five are bound only in saveUser, so limpiar
     * needs saveUser to have run first.
     */
    TextInputLayout editPhone, editEmail, editPass, editRepeatPass, editUser, editName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        editPhone = findViewById(R.id.activity_register_user_title_phone);

        codePicker = findViewById(R.id.activity_register_user_phone_ccp);
        codePicker.setDialogEventsListener(new CountryCodePicker.DialogEventsListener() {
            @Override
            public void onCcpDialogOpen(Dialog dialog) {

            }

            @Override
            public void onCcpDialogDismiss(DialogInterface dialogInterface) {
                // Choosing a country replaces the whole phone text with the new dial code, which
                // discards any digits already typed.
                editPhone.getEditText().setText(codePicker.getSelectedCountryCodeWithPlus());
            }

            @Override
            public void onCcpDialogCancel(DialogInterface dialogInterface) {

            }
        });
        // The field starts with the dial code, which alone does not pass the phone check.
        editPhone.getEditText().setText(codePicker.getSelectedCountryCodeWithPlus());

        // Recibir mensajes de los servicios
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("co.movilentas.mventasg.CREATE_USER"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Método que valida los datos y envía el registro del usuario al servicio de creación
     */
    public void saveUser(View view) {

        Button btnRg;
        String phone, user, email, name, pass, repeatPass;
        MvUtil mvUtil = new MvUtil(this);
        // When there is no connection, only an alert is shown and no field is read or validated.
        if (mvUtil.isInternetAvailable()) {
            btnRg = (Button) findViewById(R.id.activity_register_user_button_save);
            editUser = (TextInputLayout) findViewById(R.id.activity_register_user_title_user);
            editName = (TextInputLayout) findViewById(R.id.activity_register_user_title_name);
            editPass = (TextInputLayout) findViewById(R.id.activity_register_user_title_password);
            editEmail = (TextInputLayout) findViewById(R.id.activity_register_user_title_email);
            editRepeatPass = (TextInputLayout) findViewById(R.id.activity_register_user_title_repeat_password);
            user = editUser.getEditText().getText().toString();
            email = editEmail.getEditText().getText().toString();
            name = editName.getEditText().getText().toString();
            pass = editPass.getEditText().getText().toString();
            repeatPass = editRepeatPass.getEditText().getText().toString();
            phone = editPhone.getEditText().getText().toString();
            validateDates(user, email, name, pass, repeatPass, phone);
        } else {
            mvUtil.showAlert(getString(R.string.msg_no_active_network), null, false);
        }
    }

    /**
     * Clears all old errors first, then runs every check without stopping early, so each invalid
     * field shows its message in the same pass.
     */
    private void validateDates(String user, String email, String name, String pass, String repeatPass, String phone) {

        boolean valid = true;

        editPhone.setError(null);
        editUser.setError(null);
        editEmail.setError(null);
        editName.setError(null);
        editPass.setError(null);
        editRepeatPass.setError(null);

        // A phone equal to the dial code alone fails; for example, "+1" with nothing after it is
        // rejected just like an empty field.
        if (phone.trim().isEmpty() || phone.trim().equals(codePicker.getSelectedCountryCodeWithPlus())) {
            editPhone.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_phone));
            valid = false;
        }

        if (user.isEmpty()) {
            editUser.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_user));
            valid = false;
        }

        if (email.isEmpty()) {
            editEmail.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_email));
            valid = false;
        }

        // The email pattern does not match an empty string, so an empty email fails both checks
        // and this message replaces the one set above.
        if (!validarEmail(email)) {
            editEmail.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_email_no_valid));
            valid = false;
        }

        if (name.isEmpty()) {
            editName.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_name));
            valid = false;
        }

        if (pass.isEmpty()) {
            editPass.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_pass));
            valid = false;
        }

        if (repeatPass.isEmpty()) {
            editRepeatPass.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_pass));
            valid = false;
        }

        // A mismatch flags both password fields, replacing any empty-field message on the repeat
        // field.
        if (!pass.equals(repeatPass)) {
            editRepeatPass.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_diferent_pass));
            editPass.setError(getResources().getString(R.string.activity_register_user_msg_error_edit_diferent_pass));
            valid = false;
        }


        if (!valid) {
            return;
        }

        UserCreate userCreate = new UserCreate();
        userCreate.setName(name);
        userCreate.setEmail(email);
        userCreate.setPassword(pass);
        userCreate.setUser(user);
        // Role 4 is fixed for every user created from this screen.
        userCreate.setRol(4);
        userCreate.setPhone(phone);

        Intent intent = new Intent(this, CreateUserService.class);
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable, so UserCreate must implement it to be passed in
        // the intent.
        bundle.putSerializable("USER_CREATE", userCreate);
        intent.putExtras(bundle);

        // From Android O, a service started while the app may be in the background must use
        // startForegroundService, and that service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

    /**
     * Validar que el correo tenga el formato correcto
     */
    private boolean validarEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }


    /**
     * Método que permite regresar al login de la app
     */
    public void cancelRegister(View view) {
        Button btnCancel;
        btnCancel = (Button) findViewById(R.id.activity_register_user_button_cancel);
        startActivity(new Intent(this, LoginActivity.class));
    }


    /**
     * Este método permite borrar lo datos de todos
     * los campos de registro
     */
    private void limpiar() {

        editEmail.getEditText().setText(null);
        editRepeatPass.getEditText().setText(null);
        editPass.getEditText().setText(null);
        editName.getEditText().setText(null);
        editUser.getEditText().setText(null);
        editPhone.getEditText().setText(null);
    }


    /**
     * Este receiver recibe el resultado de la creación del usuario:
     * con el estado 0 limpia los campos y con el estado 1 además vuelve al login
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Checks the action again, shows the service's message as a toast, and acts on the status
        // extra.
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("co.movilentas.mventasg.CREATE_USER".equals(action)) {
                        String message = intent.getStringExtra("message");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // A missing status defaults to 100, so that value and any status other
                        // than 0 or 1 only show the toast.
                        int status = intent.getIntExtra("status", 100);
                        switch (status) {
                            case 0:
                                limpiar();
                                break;
                            case 1:
                                limpiar();
                                Intent loginIntent = new Intent(RegisterUserActivity.this, LoginActivity.class);
                                // This activity stays on the back stack under the login screen.
                                startActivity(loginIntent);
                                break;
                            default:
                                break;
                        }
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
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is caught so onDestroy still completes.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
