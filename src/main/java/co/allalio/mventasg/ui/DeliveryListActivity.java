/*
 * Drives the screen where a courier or distributor closes one load, either as a delivery or as a
 * return, and sends the result. On creation it reads the selected load, customer, distribution
 * type, role and ranking settings from DataUtil preferences, then fills the fragment's list with
 * that load's detail lines on a background task. The send button starts a chain of dialogs.
 * Depending on type and role, they collect a recipient, a return motive or a three-part ranking,
 * and each path ends in askFirst. From there the flow either goes straight to organizar or first
 * takes and uploads a photo. organizar marks the load in the database, starts SendDeliveryService
 * and waits for its local broadcast before closing the activity.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.data.LoadDetail;
import co.allalio.mventasg.data.Newness;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.database.LoadDetailDAO;
import co.allalio.mventasg.database.NewnessDAO;
import co.allalio.mventasg.fragments.DeliveryListFragment;
import co.allalio.mventasg.fragments.DeliveryListFragmentListener;
import co.allalio.mventasg.services.SendDeliveryService;
import co.allalio.mventasg.utils.AsyncTaskCompleteListener;
import co.allalio.mventasg.utils.AsyncTaskSendPhotoDelivery;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the completion listener for the photo upload task, receiving its result in
 * onTaskComplete under request code 101.
 */
public class DeliveryListActivity extends AppCompatActivity implements TextWatcher, AsyncTaskCompleteListener<String> {
    /**
     * Set to this activity in onCreate; the dialogs and toasts use it for strings and as their
     * parent context.
     */
    private Context context;

    /**
     * The list fragment cast to its listener interface; LoadNextPage hands each loaded list to it.
     */
    private DeliveryListFragmentListener fragmentListener;

    private ProgressBar            progressBar;

    private EditText tddv;

    private TextView textViewDisplaying;

    /**
     * Count of detail lines from the last getData call. It is written on the background thread and
     * shown by updateDisplayingTextView after the task finishes.
     */
    public int listaSize;

    /**
     * True from onPreExecute until onPostExecute of a LoadNextPage, so procesar can tell whether a
     * load is in progress.
     */
    private boolean loading = false;
    /**
     * Records that a reload was requested while one was running. onPostExecute then starts exactly
     * one more load, however many requests came in meanwhile.
     */
    private boolean hayprocesoPendiente = false;

    private String clienteSeleccionado;

    private Uri fileUri;
    /**
     * String and path forms of the camera output file. The path is also persisted under
     * "fileuristring" because onActivityResult reads it from preferences rather than from this
     * field.
     */
    private String	fileUriString;

    private String	fileUriPathString;

    /**
     * Last list returned by LoadDetailDAO for the selected load id; replaced on every getData
     * call.
     */
    private List<LoadDetail> orderDetails;

    private final String TAG = "DLActivity.java";
    /**
     * One reusable dialog. Each step of the send flow calls setContentView on it with a different
     * layout, so only one of these custom dialogs is on screen at a time.
     */
    Dialog dialogC=null;

    private String selectedDistributionType;        // Tipo de distribución seleccionado

    private DataUtil dataUtil;

    private PhotoUtil 			photoUtil;

    /**
     * Starts true and decides whether showPhotoNovedadCaution shows its warning before opening the
     * camera.
     */
    private boolean showPhotoWarning = true;

    private int userRole;

    /**
     * Read from the COMPANY_RANKING_DELIVERY preference; a value of 1 makes a courier validate a
     * ranking code before the ranking questions.
     */
    private byte rankingDeliveryModuleCheck;

    /**
     * Recipient and motive values copied into the Load by organizar. Paths that do not collect
     * them set them to "--".
     */
    private String selectedRecipientPhone;
    private String selectedRecipientName;
    private String selectedDevolutionMotive;

    /**
     * Return motives loaded by proccesDevolution; only their names reach the dialog's selection.
     */
    private List<Newness> novedades;

    /**
     * Id of the load being closed. It is re-read from preferences in organizar, and a value of 0
     * or less there aborts the update.
     */
    private int selelectedOrderId;
    private String AddressSequenceSelected;

    /**
     * Code the courier must type to unlock the ranking questions; compared ignoring case in
     * askDeliveryRanking.
     */
    private String selectedRankingCode;
    /**
     * Ranking scores from 1 up to the length of validate_ranking_qualify, taken as the chosen
     * index plus one. 0 means the question was skipped or not asked.
     */
    private int selectedDeliveryRankingTime;
    private int selectedDeliveryRankingProduct;
    private int selectedDeliveryRankingUser;

    /**
     * Receives the outcome of SendDeliveryService. Whatever the outcome, even when an exception
     * occurs, the finally block unregisters the receiver, sets GO_MAIN_MENU to 1 and finishes the
     * activity.
     */
    private BroadcastReceiver sendDeliveryRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the send-result action is handled; it matches the IntentFilter used when
            // organizar registers this receiver.
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mvgendist.SEND_DELIVERY_RESULT")) {
                try {
                    // A missing "result" extra defaults to false and shows the error toast.
                    boolean result = intent.getBooleanExtra("result", false);
                    intent.getStringExtra("message");
                    if (result) {
                        Toast.makeText(context, context.getString(R.string.send_delivery_ok), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.send_delivery_error), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (sendDeliveryRecevier != null) {
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(sendDeliveryRecevier);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    // Set again here, as in organizar, so the flag is stored even if this path is
                    // the only one that completes.
                    dataUtil.putSaveInt("GO_MAIN_MENU",1);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_list);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // Locks to portrait and keeps the screen on while the activity is visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar bar = getSupportActionBar();
        bar.setLogo(R.drawable.logo_mv_white);
        bar.setHomeButtonEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        bar.setTitle("");

        FragmentManager fm = getSupportFragmentManager();
        DeliveryListFragment deliveryListFragment = (DeliveryListFragment) fm.findFragmentById(R.id.fragmentList);
        // Retaining the fragment keeps its list across configuration changes while the activity is
        // recreated.
        deliveryListFragment.setRetainInstance(true);
        fragmentListener = deliveryListFragment;

        context = this;

        dataUtil = new DataUtil(this);

        photoUtil = new PhotoUtil(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        textViewDisplaying = (TextView) findViewById(R.id.tv_title2);

        // Each selection below comes from preferences with a fallback default, so the activity
        // starts even when a key was never written.
        clienteSeleccionado = dataUtil.getString("selectedcustomercode","0");

        AddressSequenceSelected = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS","0");

        selelectedOrderId = dataUtil.getInt("SELECTED_LOAD_ID",0);

        selectedDistributionType = dataUtil.getString("DISTRIBUTION_TYPE","N");

        selectedRankingCode = dataUtil.getString("SELECTED_RANKING_CODE","0000");

        userRole = dataUtil.getInt("USER_ROLE", 0);
        // Narrowed to byte; only the comparison with 1 in onClick uses it.
        rankingDeliveryModuleCheck = (byte) dataUtil.getInt("COMPANY_RANKING_DELIVERY", 0);

        // Cancelable, so back or an outside touch closes whichever step is showing and ends the
        // flow without saving.
        dialogC =  new Dialog (this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(true);

        // Blank start values; proccesDelivery shows them as the prefilled recipient fields the
        // first time.
        selectedRecipientName = "";
        selectedRecipientPhone = "";
        selectedDevolutionMotive = "";

        (new LoadNextPage()).execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is followed by onResume, so both call procesar; the second call usually finds
        // a load running and only sets the pending flag.
        procesar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onCreate has already started a load, and execute runs onPreExecute at
        // once, so loading is true here. This call therefore just queues one follow-up reload.
        procesar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delivery_list, menu);
        return true;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each text change requests a reload through procesar, which merges changes that arrive
        // during a load into a single follow-up.
        procesar();
    }

    /**
     * Starts a LoadNextPage if none is running, otherwise marks one as pending. Example: three
     * calls during one load cause a single reload after it ends.
     */
    public void procesar(){
        if(!loading) {
            hayprocesoPendiente = false;
            (new LoadNextPage()).execute();
        } else{
            hayprocesoPendiente = true;
        }
    }

    public void fragmentClick(LoadDetail customer) {
    }

    /**
     * Shows the count, for example "12 " followed by msg_bill, and hides the spinner that
     * onPreExecute showed.
     */
    private void updateDisplayingTextView() {
        textViewDisplaying.setText(listaSize + " " + context.getString(R.string.msg_bill));
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the LoadNextPage background thread. It queries the detail lines of selelectedOrderId
     * and updates orderDetails and listaSize as a side effect.
     */
    public List<LoadDetail> getData() {

        LoadDetailDAO dao = new LoadDetailDAO(this);
        orderDetails = dao.list(selelectedOrderId);

        listaSize = orderDetails.size();
        return orderDetails;
    }

    public void onClick(View v) {
        // Only the send button is handled; any other view passed here does nothing.
        if (R.id.btn_send == v.getId()) {
            // "E" is a delivery and "D" a return; any other stored type shows an error and starts
            // no dialog.
            if ("E".equals(selectedDistributionType)) {
                // A distributor skips the ranking and goes to the recipient dialog with the
                // rankings reset to 0.
                if (userRole == AllaLioSystem.Constants.USER_ROLE_DISTRIBUTOR) { //Vendedor
                    selectedDeliveryRankingTime = 0;
                    selectedDeliveryRankingProduct = 0;
                    selectedDeliveryRankingUser = 0;
                    proccesDelivery(selectedRecipientName, selectedRecipientPhone);
                } else if (userRole == AllaLioSystem.Constants.USER_ROLE_COURIER) { //Repartidor
                    // A courier gets the ranking-code dialog only when the company module flag is
                    // 1. Otherwise all recipient, motive and ranking fields become "--" or 0 and
                    // the photo question follows.
                    if (rankingDeliveryModuleCheck == 1) {
                        askDeliveryRanking(selectedRankingCode);
                    } else {
                        //procesar pedido
                        selectedDevolutionMotive = "--";
                        selectedRecipientName = "--";
                        selectedRecipientPhone = "--";
                        selectedDeliveryRankingTime = 0;
                        selectedDeliveryRankingProduct = 0;
                        selectedDeliveryRankingUser = 0;
                        askFirst();
                    }
                }
            } else if ("D".equals(selectedDistributionType)) {
                proccesDevolution(selectedDevolutionMotive);
            } else {
                Toast.makeText(this, "Error getting distributor type", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for recipient name and phone in dialogC, prefilled with the last values. Continue
     * accepts them only if both are non-blank after trimming, then moves to askFirst with motive
     * "--".
     */
    private void proccesDelivery(String recipientName, String recipientPhone) {
        dialogC.setContentView(R.layout.dialog_two_edittext_customized_two_button);
        ImageView imgvicalert = (ImageView) dialogC.findViewById(R.id.icAlert);
        imgvicalert.setImageResource(R.drawable.ic_report);
        TextView title = (TextView)dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.menu_total_delivery));
        TextView txtmsg = (TextView)dialogC.findViewById(R.id.txtinfo);
        txtmsg.setText(context.getString(R.string.distribution_recipient_name));
        final EditText et_update = (EditText)dialogC.findViewById(R.id.et_msg_write);
        et_update.setText(recipientName);
        TextView txtmsg2 = (TextView)dialogC.findViewById(R.id.txtinfo2);
        txtmsg2.setText(context.getString(R.string.distribution_recipient_phone));
        final EditText et_update2 = (EditText)dialogC.findViewById(R.id.et_msg_write2);
        et_update2.setText(recipientPhone);
        final Button btn1 = (Button)dialogC.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.confirm_cancel));
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });
        final Button btn2 = (Button)dialogC.findViewById(R.id.btn2);
        btn2.setText(context.getString(R.string.confirm_continue));
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                // The dialog is already dismissed, so when either field is blank the user sees the
                // toast and must press send again to reopen it.
                if (!et_update.getText().toString().trim().isEmpty()
                        && !et_update.getText().toString().trim().equalsIgnoreCase("")
                         && !et_update2.getText().toString().trim().isEmpty()
                            && !et_update2.getText().toString().trim().equalsIgnoreCase("")) {
                    selectedRecipientName = et_update.getText().toString().trim();
                    selectedRecipientPhone = et_update2.getText().toString().trim();
                    selectedDevolutionMotive = "--";
                    askFirst();
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Asks for the soft keyboard to be visible when the dialog opens. A failure is reported to
        // Crashlytics and the dialog is still shown.
        try {
            dialogC.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        dialogC.show();
    }

    /**
     * Builds parallel code and name arrays from the NewnessDAO list and opens the selection
     * dialog. An empty list only shows a toast.
     */
    private void proccesDevolution(String selectedDevolutionMotive) {
        /* Carga los motivos de devolución. */
        NewnessDAO dao = new NewnessDAO(this);

        /* Carga los elementos. */
        novedades = dao.list("");
        // Nothing is shown when no motives are stored, so a return cannot be completed without at
        // least one.
        if (novedades.size() > 0) {
            String[] list = new String[novedades.size()];
            String[] codes = new String[novedades.size()];
            int i = 0;
            for(Newness item: novedades) {
                // The concatenation with an empty string turns the code into text whatever its
                // type.
                codes[i] = "" + item.getCodigo();
                list[i] = item.getNombre();
                i++;
            }
            dialogSelectDevolutionMotive(codes, list);
        } else {
            Toast.makeText(context, "No devolution motives", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Single-choice list of motive names with the first item preselected. Tapping an item confirms
     * it at once; no separate OK button is needed.
     */
    private void dialogSelectDevolutionMotive(String[] codes, final String[] itemNames) {
        if(itemNames.length>0 && codes.length>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setSingleChoiceItems(itemNames, 0, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The motive name, not its code, becomes the observation; recipient
                            // fields are set to "--" because a return collects no recipient.
                            selectedDevolutionMotive = itemNames[which];
                            selectedRecipientName = "--";
                            selectedRecipientPhone = "--";
                            askFirst();
                        }
                    });
            builder.setTitle(context.getString(R.string.menu_total_return));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);
            builder.show();
        } else {
            Toast.makeText(context, "No devolution motives",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Three choices in dialogC. Cancel closes it, continue skips the ranking with scores 0, and
     * validate checks the typed code and starts the three ranking questions on a match.
     */
    private void askDeliveryRanking(String rankingCode) {
        dialogC.setContentView(R.layout.dialog_edittext_customized_three_button);
        ImageView imgvicalert = (ImageView) dialogC.findViewById(R.id.icAlert);
        imgvicalert.setImageResource(R.drawable.ic_report);
        TextView title = (TextView)dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.menu_total_delivery));
        TextView txtmsg = (TextView)dialogC.findViewById(R.id.txtinfo);
        txtmsg.setText(context.getString(R.string.validate_ranking_code_mgs));
        final EditText et_update = (EditText)dialogC.findViewById(R.id.et_msg_write);
        // Numeric keyboard, because the expected code is compared as typed text against
        // selectedRankingCode.
        et_update.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_update.setHint(R.string.validate_ranking_enter_code);
        final Button btn1 = (Button)dialogC.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.confirm_cancel));
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.cancel();
            }
        });
        final Button btn2 = (Button)dialogC.findViewById(R.id.btn2);
        btn2.setText(context.getString(R.string.validate_ranking_continue));
        // dialogC is not dismissed here; askFirst sets a new layout on the same dialog, so the
        // window stays open with the photo question.
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDevolutionMotive = "--";
                selectedRecipientName = "--";
                selectedRecipientPhone = "--";
                selectedDeliveryRankingTime = 0;
                selectedDeliveryRankingProduct = 0;
                selectedDeliveryRankingUser = 0;
                // Scores stay 0 on this path, which organizar stores as not ranked.
                askFirst();
            }
        });
        final Button btn3 = (Button)dialogC.findViewById(R.id.btn3);
        btn3.setText(context.getString(R.string.validate_ranking_validate));
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                if (!et_update.getText().toString().trim().isEmpty()
                        && !et_update.getText().toString().trim().equalsIgnoreCase("")) {
                    // A matching code clears the recipient and motive to "--" before the first
                    // ranking question; a mismatch ends the flow with a toast.
                    if (et_update.getText().toString().trim().equalsIgnoreCase(selectedRankingCode)) {
                        selectedDevolutionMotive = "--";
                        selectedRecipientName = "--";
                        selectedRecipientPhone = "--";
                        proccesDeliveryRankingTime();
                    } else {
                        Toast.makeText(context, context.getString(R.string.validate_ranking_invalid_code), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialogC.show();
    }

    /**
     * First of three chained single-choice dialogs using the validate_ranking_qualify array. Each
     * stores a score and opens the next, ending in askFirst.
     */
    private void proccesDeliveryRankingTime() {
        final String[] list = this.getResources().getStringArray(R.array.validate_ranking_qualify);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(list, 0, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index to score: choosing the third entry (which = 2) stores 3.
                        selectedDeliveryRankingTime = which + 1;
                        proccesDeliveryRankingProduct();
                    }
                });

        LayoutInflater factory = getLayoutInflater();

        // A custom title view carries both the heading and the question text, because the list
        // items take the message area.
        final View v = factory.inflate(R.layout.alert_dialog_custom_title_delivery_ranking, null);

        TextView titleTexView = (TextView) v.findViewById(R.id.titleTexView);
        TextView msgTexView = (TextView) v.findViewById(R.id.msgTexView);
        titleTexView.setText(context.getString(R.string.validate_ranking_code_title));
        msgTexView.setText(context.getString(R.string.validate_ranking_select_ranking_time));

        builder.setCustomTitle(v);

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Second ranking step; it runs only after a time score has been chosen.
     */
    private void proccesDeliveryRankingProduct() {
        final String[] list = this.getResources().getStringArray(R.array.validate_ranking_qualify);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(list, 0, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same index-plus-one mapping as the time score.
                        selectedDeliveryRankingProduct = which + 1;
                        proccesDeliveryRankingUser();
                    }
                });

        LayoutInflater factory = getLayoutInflater();

        final View v = factory.inflate(R.layout.alert_dialog_custom_title_delivery_ranking, null);

        TextView titleTexView = (TextView) v.findViewById(R.id.titleTexView);
        TextView msgTexView = (TextView) v.findViewById(R.id.msgTexView);
        titleTexView.setText(context.getString(R.string.validate_ranking_code_title));
        msgTexView.setText(context.getString(R.string.validate_ranking_select_ranking_product));

        builder.setCustomTitle(v);

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Last ranking step; choosing an item sets the user score and moves to the photo question.
     */
    private void proccesDeliveryRankingUser() {
        final String[] list = this.getResources().getStringArray(R.array.validate_ranking_qualify);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(list, 0, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same index-plus-one mapping; askFirst follows, so all three scores are
                        // set before any save.
                        selectedDeliveryRankingUser = which + 1;
                        askFirst();
                    }
                });

        LayoutInflater factory = getLayoutInflater();

        final View v = factory.inflate(R.layout.alert_dialog_custom_title_delivery_ranking, null);

        TextView titleTexView = (TextView) v.findViewById(R.id.titleTexView);
        TextView msgTexView = (TextView) v.findViewById(R.id.msgTexView);
        titleTexView.setText(context.getString(R.string.validate_ranking_code_title));
        msgTexView.setText(context.getString(R.string.validate_ranking_select_ranking_user));

        builder.setCustomTitle(v);

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Common end of every path. Cancel drops the flow, send without photo saves at once through
     * organizar, and add photo goes through the caution step and the camera.
     */
    private void askFirst() {
        dialogC.setContentView(R.layout.dialog_customized_three_button);
        ImageView imgvicalert = (ImageView) dialogC.findViewById(R.id.icAlert);
        imgvicalert.setImageResource(R.drawable.advertencia);
        TextView title = (TextView) dialogC.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));
        TextView txtmsg = (TextView) dialogC.findViewById(R.id.txtinfo);
        txtmsg.setText(context.getString(R.string.ask_add_photo_invoice));
        final Button btn1 = (Button) dialogC.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.confirm_cancel));
        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });
        final Button btn2 = (Button) dialogC.findViewById(R.id.btn2);
        btn2.setText(context.getString(R.string.confirm_enviar_sin_foto));
        // Without a photo, organizar falls back to whatever ENTREGA_NOMBRE_FOTO holds in
        // preferences, or "nodisponible.jpg" when the key is absent.
        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                organizar();
            }
        });
        final Button btn3 = (Button) dialogC.findViewById(R.id.btn3);
        btn3.setText(context.getString(R.string.confirm_add_photo));
        // With a photo, organizar runs only later, from onTaskComplete after a successful upload.
        btn3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                showPhotoNovedadCaution();
            }
        });
        dialogC.show();
    }

    /**
     * Reuses dialogC for a continue/cancel warning before the camera when showPhotoWarning is set;
     * otherwise it opens the camera directly.
     */
    private void showPhotoNovedadCaution() {
        if (showPhotoWarning) {
            dialogC.setContentView(R.layout.dialog_twobutton_newui);
            TextView txtmsg = (TextView) dialogC.findViewById(R.id.textViewAlertDialog);
            txtmsg.setText(context.getString(R.string.msg_photo_caution));
            final Button btn1 = (Button) dialogC.findViewById(R.id.btn_cancel);
            btn1.setText(context.getString(R.string.confirm_cancel));
            btn1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                }
            });
            final Button btn2 = (Button) dialogC.findViewById(R.id.btn_ok);
            btn2.setText(context.getString(R.string.confirm_continue));
            btn2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogC.dismiss();
                    tomarFoto();
                }
            });
            dialogC.show();
        } else {
            tomarFoto();
        }
    }

    /**
     * Launches the camera with a file output URI under request code 101. It stops with a toast
     * when no camera app resolves, no URI is produced or the path cannot be saved.
     */
    public void tomarFoto() {
        // Any result other than RESULT_OK from the media check returns silently with no message.
        if (photoUtil.checkMediaAvailability() == Activity.RESULT_OK) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if(cameraIntent.resolveActivity(getPackageManager()) != null) {
                // The camera writes the picture to this URI; the image does not come back in the
                // result Intent.
                fileUri=PhotoUtil.getOutputMediaFileUri(1);
                if (fileUri != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    fileUriString = fileUri.toString();
                    fileUriPathString = fileUri.getPath();
                    Log.d(TAG, "fileUriString) = " + fileUriString);
                    // Persisting the path lets onActivityResult find the file even if the activity
                    // was recreated while the camera was in front and the fields were lost.
                    try {
                        dataUtil.putSaveString("fileuristring", fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this,"Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Request code 101 is matched in onActivityResult and reused as the upload
                    // task's result code.
                    startActivityForResult(cameraIntent, 101);
                } else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the photo path from preferences and, for request 101 with RESULT_OK, starts
     * AsyncTaskSendPhotoDelivery with this activity as listener. Cancel or any other result only
     * shows a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A value stored under this key with a non-string type throws ClassCastException,
            // which is handled as a missing path.
            fileUriPathString = dataUtil.getString("fileuristring",null);
        } catch (ClassCastException e) {
            e.printStackTrace();
            fileUriPathString = null;
            Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
            return;
        }
        // Without a stored path nothing is uploaded, for any request code.
        if (fileUriPathString != null) {
            switch(requestCode) {
                case 101:
                    Log.e(TAG, "onActivityResult - request code newness");

                    if (resultCode == RESULT_OK) {
                        new AsyncTaskSendPhotoDelivery(this, fileUriPathString, this).execute();
                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, context.getString(R.string.result_photo_caceled), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onActivityResult - canceled");
                    } else {
                        Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "onActivityResult - request error takin phto");
                    }
                    break;
            }
        } else {
            Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
            Log.e(TAG, "onActivityResult - error fileUriPathString null");
        }
    }

    /**
     * Handles the upload reply for code 101. Success continues to organizar; a failure stores
     * no_available as the photo name and shows a blocking alert without saving the load.
     */
    @Override
    public void onTaskComplete(String task, int code) {
        // Starts as failure, so a null reply, "1111", unparsable JSON or a missing "error" key all
        // count as errors.
        boolean error = true;
        switch(code) {
            case 101: /* Photo upload result */
                if (task != null && !task.equalsIgnoreCase("1111")) {
                    try {
                        JSONObject jsonObject = new JSONObject(task);
                        // Only an "error" value equal to "True", ignoring case, is a failure. For
                        // example, {"error":"False"} sets error to false and saves the load.
                        error = jsonObject.getString("error").equalsIgnoreCase("True");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!error) {
                    organizar();
                } else {
                    Log.e(TAG, "Error enviando foto: " + task);
                    // Stored so a later save without photo records this text as the photo name
                    // instead of a stale one.
                    dataUtil.putSaveString("ENTREGA_NOMBRE_FOTO", context.getString(R.string.no_available));
                    AlertDialog.Builder builderA = new AlertDialog.Builder(this);

                    // Not cancelable, so the user has to acknowledge the failed upload with OK.
                    builderA.setCancelable(false);
                    builderA.setTitle(context.getString(R.string.msg_attention));
                    builderA.setPositiveButton(context.getString(R.string.confirm_ok), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builderA.setMessage(context.getString(R.string.msg_error_sending_photo));
                    builderA.setIcon(R.drawable.ic_error);
                    builderA.show();
                }
                break;
        }
    }

    /**
     * Writes the closing data for the selected load with status "C" and the collected recipient,
     * motive, ranking, photo name and timestamp. On a successful update it starts
     * SendDeliveryService and waits for its broadcast.
     */
    private void organizar() {
        // Re-read rather than trusting the field set in onCreate, so the id in preferences at save
        // time is the one updated.
        selelectedOrderId = dataUtil.getInt("SELECTED_LOAD_ID",0);

        if (selelectedOrderId > 0) {
            String fotoname = dataUtil.getString("ENTREGA_NOMBRE_FOTO", "nodisponible.jpg");
            String reportDate = "";
            try {
                // The timestamp pattern is year-month-day with 24-hour time to the second,
                // formatted in the default locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                reportDate = df.format(new Date());
            } catch(NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error 1259", Toast.LENGTH_LONG).show();
                return;
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error 1263", Toast.LENGTH_LONG).show();
                return;
            } catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error 1267", Toast.LENGTH_LONG).show();
                return;
            }

            // Rankings are stored as they are: 0 when skipped, or 1 and up when chosen.
            Load load = new Load();
            load.setId(selelectedOrderId);
            load.setDeliveryType(selectedDistributionType);
            load.setStatus("C");
            load.setPhotoName(fotoname);
            load.setReceivierName(selectedRecipientName);
            load.setReceiverTelephone(selectedRecipientPhone);
            load.setObservation(selectedDevolutionMotive);
            load.setReportDate(reportDate);
            load.setRankingTime(selectedDeliveryRankingTime);
            load.setRankingProduct(selectedDeliveryRankingProduct);
            load.setRankingUser(selectedDeliveryRankingUser);

            LoadDAO loadDAO = new LoadDAO(this);
            // The service starts only if the row update reports success; otherwise the user sees
            // an error and may press send again.
            boolean updated = loadDAO.updateById(load);
            if(updated) {
                // Start service here
                LocalBroadcastManager.getInstance(this).registerReceiver(sendDeliveryRecevier, new IntentFilter("co.movilentas.mvgendist.SEND_DELIVERY_RESULT"));
                Intent intent = new Intent(context, SendDeliveryService.class);
                intent.putExtra("notify_all", true);
                context.startService(intent);
                // GO_MAIN_MENU is set as soon as the service starts; the broadcast receiver sets
                // it again before finishing the activity.
                dataUtil.putSaveInt("GO_MAIN_MENU",1);
            } else {
                Toast.makeText(this, "Error updating order", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context,"No orders for this customer-address",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unregisters the result receiver in case the activity is destroyed before the service
     * broadcasts; any exception from the call is caught and printed.
     */
    @Override
    protected void onDestroy() {
        try {
            if (sendDeliveryRecevier != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendDeliveryRecevier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Carga el siguiente lote de datos de forma asincrónica.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        /**
         * Written on the background thread in doInBackground and passed to the fragment in
         * onPostExecute.
         */
        private List<LoadDetail> newData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread inside execute, before any work starts, so loading is already
            // true when the caller returns.
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Waits one second before each query. An interrupt only logs and the query still
                // runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListaArticulosActivity", e.getMessage());
            }

            // getData also updates orderDetails and listaSize, which updateDisplayingTextView
            // reads afterwards.
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Passes the list to the fragment, refreshes the count and clears loading before the
            // pending check, so procesar can start the next load.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // Runs the queued reload once; procesar clears the flag before starting it.
            if(hayprocesoPendiente)
                procesar();
        }
    }
}
