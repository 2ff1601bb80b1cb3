/*
 * Lets the user pick a competition reference for the selected customer, either from a fixed list
 * of package sizes shown in a list fragment or as a typed company name. The choice is written to
 * DataUtil under "competition_reference" and the activity then finishes. onCreate reads the
 * selected customer and order codes, wires the buttons and starts LoadNextPage. procesar, together
 * with the loading and hayprocesoPendiente flags, keeps a single load running and queues at most
 * one more. addCustomNewness stores a typed description through a dialog, and AddPaymentType
 * writes a payment type onto the selected order.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.PaymentTypeDAO;
import co.allalio.mventasg.fragments.CompetitionReferencesFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ListCompetitionReferencesActivity extends AppCompatActivity {

    /**
     * First set to the application context and then set again to the activity in onCreate, so
     * dialogs and toasts built from it use the activity.
     */
    private Context context;
    private Typeface montserratBold;
    private Typeface montserratRegular;
    private Button btnCompanySelected, btnCustomNewness;
    private ImageView closeNewness;
    private EditText otherCompany;

    /**
     * Stores the tapped reference under the same key the typed-company button writes, then closes
     * the activity. If the write fails, the activity stays open and shows a toast. It needs
     * dataUtil, which is created in onCreate.
     */
    public void fragmentClick(String compet) {
        try {
            dataUtil.putSaveString("competition_reference", compet);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the order whose code onCreate read into codigoPedidoSeleccionado ("0" when none was
     * stored), sets its payment type and saves it through the same DAO. A lookup exception or a
     * null order stops with a toast before anything is written.
     */
    private void AddPaymentType(String paytcode) {
        Order order = new Order();
        OrderDAO orderDAO = new OrderDAO(ListCompetitionReferencesActivity.this);
        try {
            order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        if (order == null) {
            Toast.makeText(context, "Error getting order from db", Toast.LENGTH_LONG).show();
            return;
        }
        order.setPaymentType(paytcode);
        orderDAO.update(order);
    }

    private PaymentTypeDAO paymentTypeDAO = null;

    /**
     * Reuses the dialogC built in onCreate, so it can only run after onCreate. That dialog is not
     * cancelable, so the OK button, which also finishes the activity, is the way to close it.
     */
    private void showEnvioResultado(String txtMsj) {
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView icon = dialogC.findViewById(R.id.icAlert);
        icon.setImageResource(R.drawable.ic_important);
        TextView title = dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txt = dialogC.findViewById(R.id.txtinfo);
        txt.setText(txtMsj);
        Button btnOne = dialogC.findViewById(R.id.btn1);
        btnOne.setText(context.getString(R.string.confirm_ok));
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }

    private ProgressBar progressBar;
    public int currentPage;
    public int listaSize;
    /**
     * True from onPreExecute until onPostExecute of a LoadNextPage. While it is set, procesar only
     * raises hayprocesoPendiente instead of starting a second task.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    private String codigoClienteSeleccionado;
    private String codigoPedidoSeleccionado;
    private DataUtil dataUtil;
    private boolean showPhotoWarning = true;

    private CompetitionReferencesFragmentListener fragmentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_competitions_references);
        try {
            // A failure to set the shape_alert_dialog background is only logged, so the screen
            // still opens.
            Drawable drawable = getResources().getDrawable(R.drawable.shape_alert_dialog, null);
            getWindow().setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        montserratBold = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Bold.ttf");
        montserratRegular = Typeface.createFromAsset(getAssets(), "FontsText/Montserrat-Regular.ttf");

        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myChildToolbar);
        FragmentManager fm = getSupportFragmentManager();
        fragmentListener = (CompetitionReferencesFragmentListener) fm.findFragmentById(R.id.fragmentList);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Built here, once, for showEnvioResultado, with the BackgroundOff style, no title bar and
        // no cancel by back or outside touch.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        context = getApplicationContext();
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        context = this;
        dataUtil = new DataUtil(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        paymentTypeDAO = new PaymentTypeDAO(getApplicationContext());
        // A ClassCastException means a value stored under one of these keys is not a string. The
        // method then returns before any button is wired or any list load starts.
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }
        // A missing customer code reads as "0". Example: no "selectedcustomercode" stored gives
        // "0", so the user sees a toast, no listener is set on the close or company buttons, and
        // the list stays empty.
        if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
            Toast.makeText(this, "Error getting customer", Toast.LENGTH_LONG).show();
            return;
        }
        btnCustomNewness = findViewById(R.id.btn_custom_newness);
        closeNewness = findViewById(R.id.ibtnCloseNewness);
        closeNewness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        otherCompany = findViewById(R.id.et_other_company);
        btnCompanySelected = findViewById(R.id.btn_company_selected);
        btnCompanySelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed company is saved as it stands, even when empty, and the activity
                // closes.
                dataUtil.putSaveString("competition_reference", otherCompany.getText().toString());
                finish();
            }
        });
        // First load. execute runs onPreExecute right away on this thread, so loading is already
        // true before any later call to procesar.
        LoadNextPage lnp = new LoadNextPage();
        lnp.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the stored flag is not a boolean, the ClassCastException closes the activity.
        try {
            showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Collapses requests: however many calls arrive during a load, they become one pending flag,
     * and onPostExecute then starts exactly one more load.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            LoadNextPage lnp = new LoadNextPage();
            lnp.execute();
        } else {
            hayprocesoPendiente = true;
        }
    }

    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch views and flags.
     * doInBackground only waits and builds the list, which it hands over through newData.
     */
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
            try {
                // Waits one second before building the list. An interruption is ignored and
                // loading continues.
                Thread.sleep(1 * 1000);
            } catch (InterruptedException e) {
            }
            newData = getListActivities();
            return null;
        }
        @Override
        protected void onPostExecute(String lista) {
            // The list goes to the fragment first. The loading flag is cleared only after that, so
            // a queued request starts its follow-up load last.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if (hayprocesoPendiente) {
                procesar();
            }
        }
    }

    /**
     * Builds a new list of the same seven fixed labels on each call, in the order written. Nothing
     * is read from storage.
     */
    public List<String> getListActivities() {

        ArrayList<String> reference = new ArrayList<String>();
        reference.add("50 kg");
        reference.add("12.5 kg");
        reference.add("10 kg");
        reference.add("2.500 gr");
        reference.add("1.000 gr");
        reference.add("500 gr");
        reference.add("454 gr");
        return reference;
    }

    /**
     * Shows the Paymment_pay_add message and closes the activity.
     */
    private void askFirst() {
        Toast.makeText(this, R.string.Paymment_pay_add, Toast.LENGTH_LONG).show();
        finish();
    }

    Dialog dialogC = null;

    /**
     * Each call builds a new AlertDialog from the newness layout. The cancel button and the close
     * icon only dismiss it.
     */
    public void addCustomNewness(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edittext_customized_two_button_newui_newness, null);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(context.getString(R.string.new_update));
        TextView txtinfo = dialogView.findViewById(R.id.txtinfo);
        txtinfo.setText(context.getString(R.string.msg_write_newness_here));
        final EditText et_update = dialogView.findViewById(R.id.et_msg_write);
        Button btnbtn1 = dialogView.findViewById(R.id.btn1);
        btnbtn1.setText(context.getString(R.string.confirm_cancel));
        ImageView closeNewnes = dialogView.findViewById(R.id.ibtnCloseNewness);
        alert.setView(dialogView);
        final AlertDialog alertDialog2 = alert.create();
        closeNewnes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
        btnbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
        Button btnbtn2 = dialogView.findViewById(R.id.btn2);
        btnbtn2.setText(context.getString(R.string.confirm_ok));
        btnbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
                // The check uses trimmed text, so input of only spaces counts as nothing entered
                // and nothing is stored. The dialog is already dismissed at this point, so the
                // user has to open it again to retry.
                if (et_update.getText().toString().trim().isEmpty()||et_update.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Writes the description and a photo name equal to the no_available string,
                    // then calls savePreferences. Any exception returns before askFirst, so the
                    // activity stays open.
                    dataUtil.putSaveString("novedaddescripcion", et_update.getText().toString().trim());
                    dataUtil.putString("novedadnombrefoto", context.getString(R.string.no_available));
                    dataUtil.savePreferences();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error setting newness information", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    askFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error saving custom newness", Toast.LENGTH_LONG).show();
                }
            }
        });
        try {
            // A failure to set the background is only logged, and the dialog is still shown.
            alertDialog2.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog2.show();
    }
}
