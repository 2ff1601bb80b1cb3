/*
 * Lets the user pick a competitor company for the selected customer and saves the choice in shared
 * preferences through DataUtil under "competition_company". A list fragment in the layout is
 * filled by a background task that waits one second and then builds a fixed list of names. A
 * choice comes either through fragmentClick or from the free-text field and its button, and either
 * way the activity then finishes. The loading and hayprocesoPendiente flags make reload requests
 * queue instead of overlapping. A separate dialog lets the user type a custom newness description,
 * which is stored before the activity closes.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.PaymentTypeDAO;
import co.allalio.mventasg.fragments.CompetitionCompanyFragmentListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class ListCompaniesActivity extends AppCompatActivity {

    /**
     * Fragment declared in the layout under fragmentList, cast to the listener type; the cast
     * throws ClassCastException if that fragment does not implement it. It receives every loaded
     * list in onPostExecute.
     */
    private CompetitionCompanyFragmentListener fragmentListener;
    private int visitId;
    private DataUtil dataUtil;
    private PhotoUtil photoUtil;
    Dialog dialogC = null;
    private Uri fileUri;
    private EditText otherCompany;
    private PaymentTypeDAO paymentTypeDAO = null;
    /**
     * True from onPreExecute until onPostExecute, so procesar can tell whether a load is running.
     */
    private boolean loading = false;
    /**
     * Set when procesar is called during a load; several calls during one load collapse into a
     * single follow-up load.
     */
    private boolean hayprocesoPendiente = false;
    private String TAG = "LNActivity.java";
    private String userCode = "0";
    public int currentPage;
    /**
     * "0" is the default read when no customer is stored, and onCreate treats it as no customer
     * selected.
     */
    private String codigoClienteSeleccionado;
    private String codigoPedidoSeleccionado;
    private Typeface montserratBold;
    private Typeface montserratRegular;
    public int listaSize;
    private Context context;
    private ImageView closeNewness;
    private Button btnCustomNewness;
    private Button btnCompanySelected;
    private String fileUriString;
    private String fileUriPathString;
    private ProgressBar progressBar;
    //Este flag se usa para determinar si la advertencia de "toma la foto" debe ser mostrada
    //El valor sera extraido de las preferencias compartidas
    private boolean showPhotoWarning = true;


    /**
     * Saves the given company under the same key the free-text button uses, then closes. finish()
     * sits after the put inside the try, so if saving throws, the activity stays open and a toast
     * is shown.
     */
    public void fragmentClick(String company) {
        try {
            dataUtil.putSaveString("competition_company", company);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_companies);
        try {
            // If the background drawable cannot be applied, the window keeps its default
            // background and setup continues.
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        montserratBold = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Bold.ttf");
        montserratRegular = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Regular.ttf");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        fragmentListener = (CompetitionCompanyFragmentListener) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // One dialog is created here and reused; showEnvioResultado sets its content on each call,
        // and it cannot be dismissed with the back key.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        context = getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // From here on, context is the activity itself, which the dialogs and toasts below use.
        context = this;
        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);
        progressBar=(ProgressBar) findViewById(R.id.progressBar1);

        paymentTypeDAO = new PaymentTypeDAO(getApplicationContext());
        visitId = dataUtil.getInt("SELECTED_VISIT_ID", 0);
        userCode = dataUtil.getString("cod", "0");
        // If the stored customer is not a string, or is "0", setup stops early: the buttons get no
        // listeners and no load starts, so the list stays empty.
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }
        if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }

        btnCustomNewness = findViewById(R.id.btn_custom_newness);
        closeNewness = findViewById(R.id.ibtnCloseNewness);
        closeNewness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        otherCompany = findViewById(R.id.et_other_company);


        btnCompanySelected = findViewById(R.id.btn_company_selected);
        btnCompanySelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored untrimmed, so an empty field stores an empty string.
                dataUtil.putSaveString("competition_company", otherCompany.getText().toString());
                finish();
            }
        });
        // Starts the first load. The loading flag is set in onPreExecute on the UI thread.
        new LoadNextPage().execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        /*Consultar si se debe notificar al usuario en el uso de la camara*/
        try {
            // A stored value that is not a boolean throws ClassCastException, and the activity
            // then closes.
            showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Starts a load at once when none is running; otherwise it marks one as pending, and
     * onPostExecute runs it afterwards.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            new LoadNextPage().execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    //Notification new page has been loaded
    private void updateDisplayingTextView() {
        // Hides the progress bar that onPreExecute showed, once each load finishes.
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Builds a new list of fourteen fixed names in a fixed order on each call; it runs on the
     * worker thread inside doInBackground.
     */
    public List<String> getListActivities() {
        ArrayList<String> companies = new ArrayList<>();
        companies.add("ORGANIZACIÓN MAS SAS");
        companies.add("HARINERA DEL VALLE S.A");
        companies.add("ORGANIZACIÓN SOLARTE Y CIA S.C.A");
        companies.add("PRODUCTORA COLOMBIANA DE HARINAS Ltda.");
        companies.add("MOLINOS EL LOBO Ltda.");
        companies.add("INDUSTRIA HARINERA LOS TIGRES & CIA");
        companies.add("HARINERA INDUPAN S.A.");
        companies.add("HARINERA DEL CENTRO");
        companies.add("PRECOCIDOS DEL ORIENTE");
        companies.add("RAFAEL DEL CASTILLO & Co S.A");
        companies.add("INDUSTRIA DE HARINAS TULÚA Ltda");
        companies.add("MOLINOS SANTA MARTA");
        companies.add("MOLINOS SAN MIGUEL Ltda");
        companies.add("MOLINOS IMPERIAL");
        return companies;
    }

    /**
     * Shows the confirmation toast and closes the activity; it runs after a custom newness has
     * been saved.
     */
    private void askFirst() {
        Toast.makeText(this, R.string.Paymment_pay_add, Toast.LENGTH_LONG).show();
        ListCompaniesActivity.this.finish();
    }

    /**
     * Loads the order stored in codigoPedidoSeleccionado, sets its payment type and writes it
     * back. If the lookup throws or finds nothing, a toast is shown and nothing is updated.
     */
    private void AddPaymentType(String paymentType) {
        Order pedido = new Order();
        OrderDAO pedidoDAO = new OrderDAO(this);
        // traer el objeto pedido para setear su tipo de pago
        try {
            pedido = pedidoDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (pedido == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        pedido.setPaymentType(paymentType);
        pedidoDAO.update(pedido);
    }


    /**
     * Fills the shared dialog with a one-button layout showing the given text. Its OK button
     * dismisses the dialog and closes the activity.
     */
    private void showEnvioResultado(String datoText) {
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ImageView iconi = dialogC.findViewById(R.id.icAlert);
        iconi.setImageResource(R.drawable.ic_important);
        TextView type = dialogC.findViewById(R.id.title);
        type.setText(context.getString(R.string.msg_attention));
        TextView data = dialogC.findViewById(R.id.txtinfo);
        data.setText(datoText);
        Button btnOne = dialogC.findViewById(R.id.btn1);
        btnOne.setText(context.getString(R.string.confirm_ok));
        btnOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogC.dismiss();
                ListCompaniesActivity.this.finish();
            }
        });

        dialogC.show();
    }

    /**
     * Builds a dialog with a text field. Cancel and the close icon only dismiss it, while OK
     * dismisses it and saves any non-blank text.
     */
    public void addCustomNewness(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.dialog_edittext_customized_two_button_newui_newness, null);

        TextView type = dialogView.findViewById(R.id.title);
        type.setText(context.getString(R.string.new_update));
        TextView data = dialogView.findViewById(R.id.txtinfo);
        data.setText(context.getString(R.string.msg_write_newness_here));

        final EditText et_update = dialogView.findViewById(R.id.et_msg_write);

        Button btnOne = dialogView.findViewById(R.id.btn1);
        btnOne.setText(context.getString(R.string.confirm_cancel));

        ImageView closeButton = dialogView.findViewById(R.id.ibtnCloseNewness);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button btnTwo = dialogView.findViewById(R.id.btn2);
        btnTwo.setText(context.getString(R.string.confirm_ok));
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Text is trimmed before the check, so input made only of spaces counts as nothing
                // entered and only shows a toast.
                if (!et_update.getText().toString().trim().isEmpty() && !et_update.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        dataUtil.putSaveString("novedaddescripcion", et_update.getText().toString().trim());
                        // No photo is taken on this path, so the photo name is set to the
                        // no_available string.
                        dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));
                        dataUtil.savePreferences();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Reached only when saving succeeded, because the catch above returns;
                    // askFirst then closes the activity.
                    try {
                        askFirst();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, "Error saving custom newness", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }

            }
        });
        try {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        alertDialog.show();

    }

    //Simular el llamado web service para obtener los datos
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<String> newData = null;
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sleep for a while to show loader before displaying the page
            try {
                // If interrupted, the interruption is logged and the list is still built.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "PagingButtons - " + e.getMessage());
            }
            newData = getListActivities();
            // The result is unused; the data reaches onPostExecute through the newData field
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // We need notify the adapter that the data have been changed
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            // loading is cleared before the pending check, so the procesar call starts a new task
            // instead of marking itself pending again.
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }
}
