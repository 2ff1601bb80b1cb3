/*
 * Runs the screen where a salesman bundles collected payments into a single bank consignment,
 * saves it locally and prints a receipt on a paired Bluetooth printer. The fragment list reports
 * the collections the user picks, and a running total is kept. Sending then goes through a chain
 * of dialogs: printer check, bank choice, confirmation, then an optional camera photo. That chain
 * ends in saveConsignment, which writes the consignment and its detail rows and starts
 * SendConsignmentService. A local broadcast receiver waits for the service's result to print and
 * close. Values that must survive the camera round trip or reach the receiver are kept in DataUtil
 * preferences rather than fields.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Bank;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.Consignment;
import co.allalio.mventasg.data.ConsignmentDetail;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.database.BankDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.ConsignmentDAO;
import co.allalio.mventasg.database.ConsignmentDetailDAO;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.fragments.ConsignmentsFragment;
import co.allalio.mventasg.fragments.ConsignmentsFragmentListener;
import co.allalio.mventasg.services.SendConsignmentService;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import com.woosim.bt.WoosimPrinter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Activity behind the consignment layout, shown under the tools item of the bottom navigation.
 * alertCount, countTextView and redCircle come from the base class.
 */
public class ConsignmentActivity extends BaseBottomNavigationPrincipal{

    /**
     * Encoding name passed to every saveSpool call when the receipt is printed.
     */
    private static final String EUC = "UTF-8";

    /**
     * Last list loaded by getData and handed to the fragment; listaSize mirrors its size for the
     * title counter.
     */
    private List<Collection> collections = null; // data source
    private ConsignmentsFragmentListener fragmentListener;
    private Context context;
    private CollectionDAO collectionDAO;
    private InvoiceDAO facturaDAO = null;
    /**
     * True while a LoadNextPage task runs; procesar reads it to avoid starting a second task at
     * the same time.
     */
    private boolean loading = false;
    private ProgressBar progressBar;
    /**
     * currentPage is not set anywhere in this class; listaSize is only written by getData.
     */
    public int currentPage, listaSize;
    private DataUtil dataUtil;
    /**
     * Running sum of the selected collections' values, shown in tvTotalSelectColletion;
     * fragmentSelect adds to it and fragmentDelete subtracts from it.
     */
    public double totalColletion=0;
    /**
     * Set when procesar is called during a load, so that onPostExecute starts another load once
     * the current one ends.
     */
    private boolean hayprocesoPendiente = false;
    private String TAG = "LFActivity.java";
    /**
     * One shared dialog created in onCreate; accountingDetail, askFirst, askPrinterState and
     * askTakePhoto each replace its content view before showing it, so only one of them can be on
     * screen at a time.
     */
    Dialog dialogC = null;
    private Invoice factura;
    /**
     * Grouped two-decimal format, e.g. 1234.5 becomes "1,234.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
    private TextView tvTotalSelectColletion;
    private EditText et_consignment_number;
    private EditText et_consignmentObservation;
    private WoosimPrinter woosim;
    private String accountingId;
    private TextView tvTotalCheck,tvTotalCash,tvTotalNeto;
    private PhotoUtil photoUtil;
    /**
     * Not read anywhere in this class.
     */
    private boolean showPhotoWarning=true;
    private Uri fileUri;
    private String fileUriString;
    private String fileUriPathString;
    /**
     * True only after the camera returned RESULT_OK; saveConsignment then takes the photo names
     * from setPhotoName instead of the defaults below.
     */
    private boolean hasPhoto=false;
    /**
     * Default photo names stored with a consignment saved without a photo.
     */
    String photoNameToSend="nodisponible.jpg";
    String photoNameToSave="done";
    private String nombreFoto=null;
    private String takenPhotoName=null;
    private String takenPhotoOriginalName=null;
    private String selectedPaymentMethodId="";
    /**
     * Collections the user has checked in the fragment; saveConsignment links each of them to the
     * new consignment.
     */
    private List<Collection> selectCollections;
    private String codigoClienteSeleccionado;
    /**
     * Company setting read from COMPANY_PRINTER; the value 1 turns on the printer check before
     * sending and the receipt print after a successful send.
     */
    private int printerChecK;
    /**
     * Cached copy of the PRINTER_STATE preference, refreshed when the printer menu item is used
     * and set by connectDevice and closeForm.
     */
    private boolean printerState;
    /**
     * Last payload delivered by the printer handler with what 0x01; cleared after each print.
     */
    private byte[] cardData;
    /**
     * MAC chosen in the device dialog; connectDevice is called with it.
     */
    private String selectedMac;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_consignment;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    /**
     * Called by the fragment on a tap. The id goes through preferences because accountingDetail
     * reads it back from there, not from the argument.
     */
    public void fragmentClick(Collection c){
        try{
            dataUtil.putSaveString("collectionId",Integer.toString(c.getId())); accountingDetail(c);
        }catch(Exception e){e.printStackTrace();}
    }
    /**
     * Called by the fragment when a row is checked. It appends the row and shows the new total.
     * Example: checking rows worth 100 then 250 makes the label read "350.00". The typed
     * consignment number is also copied to the NUMBER_CONSIGNATION key.
     */
    public void fragmentSelect(Collection c){
        selectCollections.add(c); String aux = "";
        try{aux = decimalFormat.format(sumColletion(c));}catch(Exception e){e.printStackTrace();}
        tvTotalSelectColletion.setText(aux);
        Log.e("DATA ADD",""+selectCollections.size());
        dataUtil.putString("NUMBER_CONSIGNATION",et_consignment_number.getText().toString());
    }
    /**
     * Removes the first selected collection whose id equals code and subtracts its value from the
     * total. The loop breaks right after remove, so the shrinking list never shifts an index under
     * it. Example: with 100 and 250 selected, deleting the 100 row leaves "250.00". An id that is
     * not selected changes nothing.
     */
    public void fragmentDelete(int code){
        int size = selectCollections.size();
        for (int i = 0;i<=size-1;i++){
            if(selectCollections.get(i).getId()==code){
                totalColletion= totalColletion-selectCollections.get(i).getValue();
                Log.e("DATA",""+selectCollections.get(i).getId()+" "+i); selectCollections.remove(i);
                String aux = "";
                try{aux = decimalFormat.format(totalColletion);}catch(Exception e){e.printStackTrace();}
                tvTotalSelectColletion.setText(aux);
                Log.e("DATA REMOVE",""+selectCollections.size() +" : "+totalColletion);
                break;}
        }
    }
    /**
     * Adds the value to the running field and returns the new sum; it changes state, so each call
     * counts the collection again.
     */
    public double sumColletion(Collection c){
        totalColletion = totalColletion + c.getValue();
        return totalColletion;
    }

    /**
     * Shows a read-only detail dialog for a tapped collection. It returns quietly for term "1"
     * collections and shows an error toast when the stored id is the default "0". The invoice with
     * that SQLite id is loaded into factura before the dialog is filled from the collection's own
     * fields: value, consignment number, bank name, bank number and observation.
     */
    private void accountingDetail(Collection c){
        decimalFormat = new DecimalFormat("#,##0.00");
        try{accountingId = dataUtil.getString("collectionId","0");}catch(Exception e){e.printStackTrace();Toast.makeText(context,"Error  getting selected list item",Toast.LENGTH_LONG).show(); return;}
        // Term "1" is the value counted as cash in getCollections and dialogConfirmConsignment;
        // those rows get no detail dialog.
        if(c.getTerm().equalsIgnoreCase("1")){ return;}
        if (accountingId.equalsIgnoreCase("0")){Toast.makeText(this,"Error getting accounting",Toast.LENGTH_LONG).show(); return;}
        facturaDAO = new InvoiceDAO(this.getApplicationContext());
        factura = facturaDAO.getOneBySqliteId(accountingId);
        // Reuses the shared dialog, so whatever layout it held before is replaced here.
        dialogC.setContentView(R.layout.dialog_4_textview_one_button);
        ImageView image_icAlert = dialogC.findViewById(R.id.icAlert);image_icAlert.setImageResource(R.drawable.ic_important);
        // Unlike the other uses of dialogC, this one may be closed with back or by tapping
        // outside.
        dialogC.setCancelable(true);
        TextView textViewOKButton = (TextView)dialogC.findViewById(R.id.title);textViewOKButton.setText(context.getString(R.string.msg_detail));
        TextView txtinfo_val = (TextView)dialogC.findViewById(R.id.txtinfo_val);txtinfo_val.setText(context.getString(R.string.msg_value));
        TextView txtinfo = (TextView)dialogC.findViewById(R.id.txtinfo);txtinfo.setText("Número de la consignación");
        TextView txtinfo_2 = (TextView)dialogC.findViewById(R.id.txtinfo_2);txtinfo_2.setText("Nombre de banco");
        TextView txtinfo_3 = (TextView)dialogC.findViewById(R.id.txtinfo_3);txtinfo_3.setText("Número de banco");
        TextView txtinfo_4 = (TextView)dialogC.findViewById(R.id.txtinfo_4);txtinfo_4.setText("");
        TextView et_msg_write_val = (TextView)dialogC.findViewById(R.id.et_msg_write_val);et_msg_write_val.setText(""+decimalFormat.format(c.getValue()));
        TextView et_msg_write = (TextView)dialogC.findViewById(R.id.et_msg_write);et_msg_write.setText(c.getConsignmentNum());
        TextView et_msg_write_2 = (TextView)dialogC.findViewById(R.id.et_msg_write_2);et_msg_write_2.setText(c.getBankName());
        TextView et_msg_write_3 = (TextView)dialogC.findViewById(R.id.et_msg_write_3);et_msg_write_3.setText(c.getBankNumber());
        TextView et_msg_write_4 = (TextView)dialogC.findViewById(R.id.et_msg_write_4);et_msg_write_4.setText(c.getRecaudoObservation());
        Button click_btn1 = (Button) dialogC.findViewById(R.id.btn1);click_btn1.setText(context.getString(R.string.confirm_ok));
        click_btn1.setOnClickListener(new View.OnClickListener(){public void onClick(View view){dialogC.dismiss();}});
        dialogC.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts unread messages each time the screen returns; updateAlertIcon shows the count
        // when the menu is built.
        alertCount = new MessageDAO(this).listNoRead().size();
    }

    @Override protected void
    onCreate(Bundle savedInstanceState) {
        // Setup order matters: the dialog, DataUtil, DAOs and views are created before the
        // fragment is filled. After that, getCollections may finish the activity when no
        // collections are pending.
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dialogC = new Dialog(this,R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        // Replaced by the activity itself a few lines below. From that point the
        // AlertDialog.Builder calls get an activity context.
        context = getApplicationContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_consignments));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {finish();}});

        // The list fragment is declared in the layout; it is kept as the listener that receives
        // loaded data.
        ConsignmentsFragment list = (ConsignmentsFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        list.setRetainInstance(true);
        fragmentListener = list;
        context = this;
        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        collectionDAO = new CollectionDAO(getApplicationContext());
        TextView tv = (TextView)findViewById(R.id.txtinfo);tv.setText(context.getString(R.string.msg_consignment_number_enter));
        TextView tv_consignmentObservation = (TextView)findViewById(R.id.tv_consignmentObservation);tv_consignmentObservation.setText(context.getString(R.string.xml_observations));
        et_consignment_number = (EditText) findViewById(R.id.et_msg_write);et_consignment_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_consignmentObservation = (EditText) findViewById(R.id.et_consignmentObservation);
        tvTotalSelectColletion = (TextView)findViewById(R.id.tv_total_recaudos);
        progressBar.setVisibility(View.GONE);
        // First load runs on the main thread; later reloads go through procesar and LoadNextPage.
        fragmentListener.addAllToList(getData());
        printerChecK = dataUtil.getInt("COMPANY_PRINTER",0);
        printerState = dataUtil.getBoolean("PRINTER_STATE",false);
        // Must exist before the fragment can report selections, because fragmentSelect and
        // fragmentDelete use it without a null check.
        selectCollections = new ArrayList<>();
        getCollections();
    }

    /**
     * Shows the number only for 1 to 9 unread messages. With 12, the red circle is visible but its
     * text is empty; with 0, the circle is hidden.
     */
    private void updateAlertIcon() {
        if (alertCount > 0 && alertCount < 10){countTextView.setText(String.valueOf(alertCount)); } else {countTextView.setText("");}
        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }

    /// GRID DATA
    public  void procesar() {
        if(!loading){hayprocesoPendiente = false;
            new LoadNextPage().execute(); //execute async task
        }else {hayprocesoPendiente = true;}
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The bell and user icons use custom action views, so their clicks are sent back to
        // onOptionsItemSelected by hand.
        getMenuInflater().inflate(R.menu.menu_customer_menu, menu);
        final MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout bell = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView myViewIconToolbarImageDrawable = (ImageView) bell.findViewById(R.id.view_icon_toolbar_imageview);
        myViewIconToolbarImageDrawable.setImageResource(R.drawable.ic_notification);
        redCircle = (FrameLayout) bell.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) bell.findViewById(R.id.view_alert_count_textview);
        final MenuItem contractsMenuItem = menu.findItem(R.id.action_user);
        FrameLayout userMenuItem = (FrameLayout) contractsMenuItem.getActionView();
        ImageView userActionView = (ImageView) userMenuItem.findViewById(R.id.view_icon_toolbar_imageview);
        userActionView.setImageResource(R.drawable.ic_user);
        bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });
        userMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(contractsMenuItem);
            }
        });
        // Needs redCircle and countTextView, which are only assigned just above, so it cannot run
        // before the menu exists.
        updateAlertIcon();
        return true;
    }

    /**
     * The printer item toggles the connection: when PRINTER_STATE is true it closes the link,
     * otherwise it starts pairing. Always returns false.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (R.id.action_user == menuItem.getItemId()) {Dialog dialog = dialogEndVisitFromBase(2); dialog.show();}
        if (R.id.action_notifications == menuItem.getItemId()) {Dialog dialog = dialogNotificationsFromBase(3); dialog.show();}
        if(R.id.action_printer == menuItem.getItemId()){
            boolean isPrinterConnected = dataUtil.getBoolean("PRINTER_STATE",false);
            printerState = isPrinterConnected;
            if(isPrinterConnected == true){closeForm();
            }else{connectPrinter();}
        }
        return false;
    }

    /**
     * Hides the spinner and shows the item count from the last getData call, e.g. "5 " followed by
     * the items label.
     */
    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.INVISIBLE);
        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setText(listaSize+" "+context.getString(R.string.msg_items));
    }

    /**
     * Loads collections from the check-sent-not-consigned query and records their count. On any
     * exception it returns a fresh empty list and leaves listaSize and collections as they were.
     */
    public List<Collection> getData() {
        try {
            collectionDAO = new CollectionDAO(this);
            collections = collectionDAO.listCheckSentNotConsigned();
            listaSize = collections.size();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Collection>();
        }
        return collections;
    }

    /**
     * Asks whether to add a photo, naming the description stored under novedaddescripcion. All
     * three controls (close icon, cancel and ok) only dismiss the dialog.
     */
    private void askFirst(){String GottenNewnessName = ""; try{GottenNewnessName = dataUtil.getString("novedaddescripcion","");}catch(ClassCastException e){e.printStackTrace(); Toast.makeText(this,"Error getting newness name",Toast.LENGTH_LONG).show(); return;}
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView textViewAlertDialog = (TextView)dialogC.findViewById(R.id.textViewAlertDialog);textViewAlertDialog.setText(context.getString(R.string.ask_add_photo_newness)+" "+GottenNewnessName+"?");
        ImageView image_close = dialogC.findViewById(R.id.image_close);image_close.setVisibility(View.VISIBLE);image_close.setOnClickListener(new View.OnClickListener(){public void onClick(View view){dialogC.dismiss();}});
        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn_cancel);btn_cancel.setText(context.getString(R.string.confirm_enviar_sin_foto));btn_cancel.setOnClickListener(new View.OnClickListener(){public void onClick(View view){dialogC.dismiss();}});
        Button btn_ok = (Button) dialogC.findViewById(R.id.btn_ok);btn_ok.setText(context.getString(R.string.confirm_add_photo));btn_ok.setOnClickListener(new View.OnClickListener(){public void onClick(View view){dialogC.dismiss();}});
        dialogC.show();
    }

    /**
     * Entry point of the send flow, called by the screen's button. The printer question is asked
     * only when the company setting is 1 and no printer is connected; otherwise sending starts at
     * once.
     */
    public void checkPrinterStatus(View view){
        if(printerChecK == 1){if(printerState == false){ askPrinterState(); }else{ sendCollections(); }}else{sendCollections();}
    }

    /**
     * The cancel button drops the flow. The yes button continues sending without a printer, and no
     * receipt will be printed later because printerState stays false.
     */
    private void askPrinterState(){
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        TextView textViewAlertDialog = (TextView)dialogC.findViewById(R.id.textViewAlertDialog);textViewAlertDialog.setText(context.getString(R.string.ask_printer_state_continue));
        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn_cancel);btn_cancel.setText(context.getString(R.string.confirm_cancel));btn_cancel.setOnClickListener(new View.OnClickListener(){public void onClick(View view){dialogC.cancel();}});
        Button btn_ok = (Button) dialogC.findViewById(R.id.btn_ok);btn_ok.setText(context.getString(R.string.confirm_yes));
        btn_ok.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                dialogC.dismiss();
                sendCollections();
            }
        });
        dialogC.show();
    }

    public void sendCollections(){ checkPaymentMethods(selectCollections); }

    /**
     * Fills the cash, check and total labels from collections that were sent but not consigned.
     * Term "1" adds to cash and term "2" to checks; any other term counts only in the total.
     * Example: 100 as term 1, 50 as term 2 and 30 as term 3 gives cash 100.00, checks 50.00 and
     * total 180.00. With no such collections the activity shows a toast and finishes. The item
     * arrays built in the loop are not used after it.
     */
    private void getCollections(){
        List<Collection> collections = new CollectionDAO(this).listSentNotConsigned();
        if(collections.size()>0){
            String[] items_list = new String[collections.size()];String[] items_list_num = new String[collections.size()];
            double[] items_list_val = new double[collections.size()];
            int counter = 0; double totalCollectionValue = 0; double cashMoney = 0; double checks = 0;
            for (Collection c: collections){
                String collectionValue = "";
                try{
                    collectionValue = decimalFormat.format(c.getValue());
                }catch (Exception e){e.printStackTrace();}
                items_list_num[counter] = c.getGottenId();
                items_list[counter] = context.getString(R.string.msg_collection_number)+" "+c.getGottenId()+"\n"+context.getString(R.string.msg_collection_value)+" "+collectionValue;
                items_list_val[counter] = c.getValue();
                totalCollectionValue = totalCollectionValue +c.getValue();
                if(c.getTerm().equalsIgnoreCase("1")){
                    cashMoney+=c.getValue();
                }
                if(c.getTerm().equalsIgnoreCase("2")){
                    checks+=c.getValue();
                }
                counter++;
            }
            tvTotalCash = (TextView)findViewById(R.id.tv_total_cash);tvTotalCash.setText(decimalFormat.format(cashMoney));
            tvTotalCheck = (TextView)findViewById(R.id.tv_total_check);tvTotalCheck.setText(decimalFormat.format(checks));
            tvTotalNeto = (TextView)findViewById(R.id.tv_total);tvTotalNeto.setText(decimalFormat.format(totalCollectionValue));
        }else{
            Toast.makeText(this, getString(R.string.xml_no_data_collections), Toast.LENGTH_LONG).show();finish();
        }
    }

    /**
     * Builds parallel arrays from the stored banks: MV ids for lookup, and "name newline account"
     * labels for display. With no banks it shows a toast and stops.
     */
    private void checkPaymentMethods(List<Collection> selectCollections){
        BankDAO bankDAO = new BankDAO(this);
        List<Bank> banks = bankDAO.list();
        if(banks.size()>0){
            String[] items_list = new String[banks.size()];
            String[] items_list_num = new String[banks.size()];
            int counter = 0;
            for (Bank bank: banks){
                items_list_num[counter] = ""+bank.getMvId();
                items_list[counter] = bank.getName()+"\n"+bank.getAccountNumber();
                counter++;
            }
            dialogSelectPaymentMethod(items_list_num,items_list,selectCollections);
        }else{
            Toast.makeText(context, "No banks", Toast.LENGTH_LONG).show(); return;
        }
    }

    /**
     * Single-choice bank picker. A tap picks a bank right away with no confirm button. An empty or
     * blank consignment number stops the flow with a toast; otherwise both entered texts are
     * trimmed and passed on.
     */
    private void dialogSelectPaymentMethod(final String[] itemIds,final String[] items,final List<Collection> selectedInvoices){
        if(items.length>0 && itemIds.length>0){
            AlertDialog.Builder build = new AlertDialog.Builder(context);
            build.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    selectedPaymentMethodId=itemIds[which];
                    if(et_consignment_number.getText().toString().trim().isEmpty() || et_consignment_number.getText().toString().trim().equalsIgnoreCase("")){
                        Toast.makeText(context,context.getString(R.string.msg_nothing_entered), Toast.LENGTH_LONG).show();
                    }else{
                        dialogConfirmConsignment(selectedPaymentMethodId,selectedInvoices,et_consignment_number.getText().toString().trim(),et_consignmentObservation.getText().toString().trim());
                    }
                }
            });
            build.setTitle(context.getString(R.string.xml_select_bank));build.setCancelable(true);build.setIcon(R.drawable.info_user);build.show();
        }else{
            Toast.makeText(context, "No banks", Toast.LENGTH_LONG).show(); return;
        }
    }

    /**
     * Totals the chosen collections with the same term rules as getCollections. A total of zero or
     * less stops the flow, which also covers an empty selection. The bank name, account and
     * receipt body are saved to preferences for the broadcast receiver to print after the service
     * replies. Continue moves on to the photo question with the computed totals.
     */
    private void dialogConfirmConsignment(String bankId,List<Collection> collectionsSelected,String enteredConsigmentNumber,String enteredConsignmentObservation){
        String finalMessage="";double totalToConsign = 0;double totalChecks = 0; double totalCash = 0;
        for (Collection c: collectionsSelected){
            totalToConsign=totalToConsign+c.getValue();
            if(c.getTerm().equalsIgnoreCase("1")){
                totalCash+=c.getValue();
            }
            if(c.getTerm().equalsIgnoreCase("2")){
                totalChecks+=c.getValue();
            }
        }
        if(totalToConsign<=0){Toast.makeText(context,"Invalid total to consign: "+totalToConsign,Toast.LENGTH_LONG).show(); return;}
        String totalToConsignString = ""; DecimalFormat df = new DecimalFormat("#,##0.00");
        try{totalToConsignString = df.format(totalToConsign);}catch(Exception e){e.printStackTrace();}
        // Guards against the formatted total staying empty if formatting threw above.
        if(totalToConsignString.equalsIgnoreCase("")){Toast.makeText(context,"Error formatting total to consign: "+totalToConsign,Toast.LENGTH_LONG).show(); return;}
        finalMessage = context.getString(R.string.ask_finish_consignment)+"\n\n"+context.getString(R.string.msg_total_to_consign) + ": " + totalToConsignString + "\n"+context.getString(R.string.msg_consignment_number) + ": " + enteredConsigmentNumber + "\n"+context.getString(R.string.msg_consigment_observation) + ": " + enteredConsignmentObservation;

        // text kept for printing the receipt
        String bodyPrint = context.getString(R.string.msg_total_to_consign) + ": " + totalToConsignString + "\n"+context.getString(R.string.msg_consignment_number_print) + ": " + enteredConsigmentNumber + "\n"+context.getString(R.string.msg_consigment_observation) + ": " + enteredConsignmentObservation;

        // getBankByMvId looks up the picked bank by the id from the picker; its name and account
        // are read at once.
        Bank b = new Bank();
        BankDAO bankDAO = new BankDAO(this);
        b=bankDAO.getBankByMvId(bankId);
        String bankName = b.getName();
        String bankAccount = b.getAccountNumber();
        dataUtil.putSaveString("MSG_CONSIGMENT_BNAME",bankName);
        dataUtil.putSaveString("MSG_CONSIGMENT_BACCO",bankAccount);
        dataUtil.putSaveString("MSG_CONSIGMENT_BODY",bodyPrint);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(context.getString(R.string.msg_attention_print));
        alertDialogBuilder.setMessage(finalMessage);
        alertDialogBuilder.setIcon(R.drawable.ic_check);
        alertDialogBuilder.setCancelable(true);
        final double totalToCollectFinal = totalToConsign;
        final double ftotalCash = totalCash;
        final double ftotalCheck = totalChecks;
        alertDialogBuilder.setPositiveButton(context.getString(R.string.confirm_continue),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
                askTakePhoto(totalToCollectFinal,ftotalCash,ftotalCheck,bankId,enteredConsigmentNumber,enteredConsignmentObservation);
            }
        });
        alertDialogBuilder.setNegativeButton(context.getString(R.string.confirm_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                // si this button is clicked, just close
                // dialog box and do nothing
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Writes every value saveConsignment needs to preferences before asking. That way, when the
     * camera path returns through onActivityResult, it can rebuild them. Amounts are stored as
     * their Double string, e.g. "180.0". Sending without a photo calls saveConsignment directly
     * with the values in hand.
     */
    private void askTakePhoto(final double toConsign,final double t_cash,final double t_check,final String bankId,final String consigNumber,final String consignObservation){
        dataUtil.putSaveString("FINAL_CONSIGMENT_T_2_CONSIGN",""+toConsign);
        dataUtil.putSaveString("FINAL_CONSIGMENT_T_CASH",""+t_cash);
        dataUtil.putSaveString("FINAL_CONSIGMENT_T_CHECK",""+t_check);
        dataUtil.putSaveString("FINAL_CONSIGMENT_BANK_ID",""+bankId);
        dataUtil.putSaveString("FINAL_CONSIGMENT_NUMBER",""+consigNumber);
        dataUtil.putSaveString("FINAL_CONSIGMENT_OBSERVATION",""+consignObservation);

        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        // Not cancelable, so the user must pick one of the two paths.
        dialogC.setCancelable(false);
        TextView textViewAlertDialog = (TextView)dialogC.findViewById(R.id.textViewAlertDialog);
        textViewAlertDialog.setText(context.getString(R.string.msg_write_photo_consignment));
        Button btn_cancel = (Button) dialogC.findViewById(R.id.btn_cancel);btn_cancel.setText(context.getString(R.string.confirm_enviar_sin_foto));
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                dialogC.cancel();
                saveConsignment(toConsign,t_cash,t_check,bankId,consigNumber,consignObservation);
            }
        });
        Button btn_ok = (Button) dialogC.findViewById(R.id.btn_ok);
        btn_ok.setText(context.getString(R.string.xml_take_photo));
        btn_ok.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                dialogC.dismiss();
                takePhoto();
            }
        });
        dialogC.show();
    }

    /**
     * Starts the camera only when checkMediaAvailability returns -1 and a camera app and output
     * URI are found; otherwise it shows a toast, or does nothing for any other media result. The
     * file path is saved under fileuristring so onActivityResult can confirm that a capture was
     * started. The result comes back with request code 103.
     */
    public void takePhoto(){
        int mediaAvailable = photoUtil.checkMediaAvailability();
        if(mediaAvailable==-1){
            Intent  intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if(intent.resolveActivity(getPackageManager()) != null){
                fileUri = PhotoUtil.getOutputMediaFileUri(1);
                if(fileUri != null){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
                    fileUriString = fileUri.toString();
                    fileUriPathString = fileUri.getPath();
                    try{dataUtil.putSaveString("fileuristring",fileUriPathString);}catch(Exception e){e.printStackTrace(); Toast.makeText(this,"Error saving fileUriPathString",Toast.LENGTH_LONG).show(); return;}
                    startActivityForResult(intent,103);
                }else{Toast.makeText(this,"Error getting fileUri",Toast.LENGTH_LONG).show(); return;}
            }else{Toast.makeText(this,"Error getting camera activity",Toast.LENGTH_LONG).show(); return;}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the Bluetooth enable request are handled first and never reach the photo
        // branch; the device list opens only when Bluetooth was turned on.
        if(requestCode == REQUEST_ENABLE_BT){ if(resultCode == RESULT_OK){ findBluetoothDevices(); } return; }
        // hasPhoto is reset on every photo result, so only a successful capture makes
        // saveConsignment use the taken names.
        hasPhoto = false; try{fileUriPathString = dataUtil.getString("fileuristring",null);}catch(ClassCastException e){e.printStackTrace(); fileUriPathString = null; Toast.makeText(this,"Error getting fileuripathstring",Toast.LENGTH_LONG).show(); return;}
        if(fileUriPathString!=null){
            if(requestCode==103){ Log.e(TAG,"onActivityResult - request code newness");
                // Rebuilds the amounts from the strings saved by askTakePhoto, falling back to "0"
                // for missing keys. If a parse fails, that amount and the ones after it keep 0.
                if(resultCode == RESULT_OK){hasPhoto=true;setPhotoName();
                    String toConsignString = dataUtil.getString("FINAL_CONSIGMENT_T_2_CONSIGN","0");
                    String t_cashString = dataUtil.getString("FINAL_CONSIGMENT_T_CASH","0");
                    String t_checkString = dataUtil.getString("FINAL_CONSIGMENT_T_CHECK","0");
                    String bankId = dataUtil.getString("FINAL_CONSIGMENT_BANK_ID","0");
                    String consigNumber = dataUtil.getString("FINAL_CONSIGMENT_NUMBER","0");
                    String consignObservation = dataUtil.getString("FINAL_CONSIGMENT_OBSERVATION","0");
                    double toConsign = 0;double t_cash = 0;double t_check = 0;
                    try{
                        toConsign = Double.parseDouble(toConsignString);
                        t_cash = Double.parseDouble(t_cashString);
                        t_check = Double.parseDouble(t_checkString);
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                    saveConsignment(toConsign,t_cash,t_check,bankId,consigNumber,consignObservation);
                } else if(resultCode == RESULT_CANCELED){Toast.makeText(this,context.getString(R.string.result_photo_caceled),Toast.LENGTH_SHORT).show();Log.e(TAG,"onActivityResult - canceled");} else {Toast.makeText(this,"Error taking photo",Toast.LENGTH_LONG).show();Log.e(TAG,"onActivityResult - request error takin phto");}
            }
        }else{Toast.makeText(this,"Error data null",Toast.LENGTH_LONG).show(); Log.e(TAG,"onActivityResult - error fileUriPathString null"); return;}
    }

    /**
     * Builds the name sent with the consignment: "C__", the salesman code from the cod key, an
     * underscore, the local time as yyMMdd_HHmmss, and ".jpg". The local path saved under
     * fileuristring is kept as the original name.
     */
    public void setPhotoName(){
        String salesMancod = new DataUtil(context).getString("cod","");
        try{
            nombreFoto = "C"+ "__" + salesMancod + "_" + new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            takenPhotoOriginalName=dataUtil.getString("fileuristring","0");
            takenPhotoName=nombreFoto;
        }catch(Exception e){e.printStackTrace(); Toast.makeText(context,"Error Getting photo name",Toast.LENGTH_LONG).show(); return;}
    }

    /**
     * Writes the consignment and one detail row per selected collection, then registers the result
     * receiver and starts SendConsignmentService. It stops with a toast when nothing is selected,
     * when the header save fails, or when any detail save fails; in those cases the service is not
     * started.
     */
    private void saveConsignment(double toConsign,double t_cash,double t_check,String bankId,String consigNumber,String consignObservation){
        if(selectCollections.size() == 0){Toast.makeText(this,"POR FAVOR SELECCIONE LOS RECAUDOS",Toast.LENGTH_LONG).show(); return;}
        try{
            ConsignmentDAO consignmentDAO = new ConsignmentDAO(this);
            // The new id is one past the highest stored id, e.g. 8 when lastId returns 7.
            int nextId = consignmentDAO.lastId()+1;
            // Date string format: yyyy-mm-dd hh:mm:ss
            String now = "";
            try{now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());}catch(Exception e){e.printStackTrace(); Toast.makeText(this,"Error formatting date",Toast.LENGTH_LONG).show(); return;}
            String salesmanId = new DataUtil(context).getString("cod","");
            // Without a photo the defaults declared on the fields are stored.
            if(hasPhoto){ photoNameToSend=takenPhotoName; photoNameToSave=takenPhotoOriginalName;}
            Consignment consignment = new Consignment();
            consignment.setId(nextId);
            consignment.setSalesmanId(salesmanId);
            consignment.setConsignmentNumber(consigNumber);
            consignment.setConsignmentObservation(consignObservation);
            consignment.setValue(toConsign);
            consignment.setBankId(bankId);
            consignment.setDate(now);
            // New consignments are stored with status false and gottenId "0".
            consignment.setStatus(false);
            consignment.setConfirmation(true);
            consignment.setGottenId("0");
            consignment.setCheckVal(t_check);
            consignment.setCashVal(t_cash);
            consignment.setPhotoName(photoNameToSend);
            consignment.setPhotoLocalName(photoNameToSave);
            boolean resultConsignment = consignmentDAO.save(consignment);
            if(!resultConsignment){
                Toast.makeText(this,"Error storing consignment",Toast.LENGTH_LONG).show();
                return;
            }
            // One detail object is reused for every collection; its three fields are overwritten
            // before each save.
            ConsignmentDetail consignmentDetail = new ConsignmentDetail();
            ConsignmentDetailDAO consignmentDetailDAO = new ConsignmentDetailDAO(context);
            boolean problem = false;
            for(Collection col: selectCollections){
                // A collection is marked consigned before its detail row is written, and a detail
                // row is written only when that mark succeeds. A later failing detail save does
                // not undo marks already made.
                boolean modifiedCollection = collectionDAO.updateIsConsignedColletion(col.getId(),true);
                if(modifiedCollection){
                    consignmentDetail.setConsignmentId(consignment.getId());
                    consignmentDetail.setCollectionId(String.valueOf(col.getGottenId()));
                    consignmentDetail.setValue(col.getValue());
                    boolean result = consignmentDetailDAO.save(consignmentDetail);
                    if(!result){
                        problem = true;
                    }
                }
            }
            if(problem){
                Toast.makeText(this,"Error storing consignment details",Toast.LENGTH_LONG).show();
                return;
            }
            //register broadcast
            if(consignmentDeliveryRecevier != null){
                // Registered before the service starts, so the result broadcast is not missed;
                // onPause and the receiver itself unregister it.
                LocalBroadcastManager.getInstance(this).registerReceiver(consignmentDeliveryRecevier,new IntentFilter("co.movilentas.mventasg.CONSIGNMENT_DELIVERY_RESULT"));
            }
            // start send service
            Intent i = new Intent(context, SendConsignmentService.class);
            context.startService(i);
        }catch(Exception e){e.printStackTrace(); Toast.makeText(this,"Error 490",Toast.LENGTH_LONG).show(); return;}
    }
    /**
     * Handles the service's delivery result. On success it prints the stored receipt when the
     * company setting is 1 and a printer is connected; it shows the result and finishes on success
     * or failure. The finally block unregisters the receiver, so it reacts to one result per
     * registration.
     */
    private BroadcastReceiver consignmentDeliveryRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.CONSIGNMENT_DELIVERY_RESULT")) {
                try {
                    boolean processSuccess = intent.getBooleanExtra("result",false);
                    String message = intent.getStringExtra("message");
                    if(processSuccess){
                        if(printerChecK == 1){if(printerState){
                            String bank_name = dataUtil.getString("MSG_CONSIGMENT_BNAME","");
                            String bank_account = dataUtil.getString("MSG_CONSIGMENT_BACCO","");
                            String final_consigment_msg = dataUtil.getString("MSG_CONSIGMENT_BODY","");
                            printConsignement_2inch(bank_name,bank_account,final_consigment_msg);
                        }}
                        Toast.makeText(context,context.getString(R.string.result_consignment_ok),Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                        Toast.makeText(context,context.getString(R.string.result_consignment_error)+": "+message,Toast.LENGTH_LONG).show();
                        finish();
                    }
                }catch(Exception e){e.printStackTrace();}finally {
                    try{if(consignmentDeliveryRecevier != null){LocalBroadcastManager.getInstance(context).unregisterReceiver(consignmentDeliveryRecevier);} } catch (Exception e){e.printStackTrace();}
                }
            }
        }
    };

    /**
     * Prints a receipt through the shared printer object, preferring the one kept in App. The
     * receipt holds a header, a body with user code, date, bank and account, the stored
     * consignment text, then a dashed separator and blank lines. The control bytes sent before and
     * after the spooled text are passed unchanged, and nothing is printed until printSpool runs.
     */
    private void printConsignement_2inch(String bank_name,String bank_account,String final_consigment_msg) {
        if (App.woosim!= null){ woosim = App.woosim;}
        if(woosim == null){ Toast.makeText(context,"NO CONECTADO A LA IMPRESORA", Toast.LENGTH_LONG).show(); return; }
        String now = "";
        // If date formatting fails, a fixed placeholder string is printed instead.
        try{now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());}catch(Exception e){e.printStackTrace(); Toast.makeText(this,"Error formatting date",Toast.LENGTH_LONG).show(); now = "0000-00-00 00-00-00"; }
        String userid = dataUtil.getString("cod","0");
        String print_body = context.getString(R.string.lb_usuario)+": "+ userid +"\r\nFecha: " + now + "\r\nBanco: " + bank_name + "\r\nCuenta: "+ bank_account+" "+"\r\n";
        print_body += final_consigment_msg;
        woosim.controlCommand(new byte[]{0x1b, 0x40}, 2);
        woosim.saveSpool(EUC, "    Consignacion" + "\r\n", 17, true);
        woosim.saveSpool(EUC, print_body + "\r\n", 0, false);
        woosim.saveSpool(EUC, "--------------------------------" + "\r\n", 0, false);
        byte[] bytes = {(byte) 0x0a};
        woosim.controlCommand(bytes, 1);
        woosim.saveSpool(EUC, "\r\n\r\n", 0, true);
        byte[] bytes2 = {(byte) 0x0c};
        woosim.controlCommand(bytes2, 1);
        woosim.printSpool(true);
        cardData = null;
    }

    @Override
    protected void onPause() {
        // Unregistering here means a result arriving while the screen is paused is not received.
        try{
            if(consignmentDeliveryRecevier != null){
                LocalBroadcastManager.getInstance(context).unregisterReceiver(consignmentDeliveryRecevier);
            }
        }catch(Exception e){e.printStackTrace();}
        super.onPause();
    }

    /**
     * Request code for the Bluetooth enable prompt, checked first in onActivityResult; the camera
     * uses 103.
     */
    private int REQUEST_ENABLE_BT = 1;
    /**
     * Receives messages from the printer library; only what 0x01 keeps data (stored in cardData),
     * and codes 2 to 5 are just logged.
     */
    public Handler acthandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if(msg.what == 0x01) {
                Log.e("+++Activity+++", "******0x01");
                cardData = (byte[])msg.obj;
            } else if (msg.what == 2) {
                Log.e("+++Activity+++", "MSRFAIL: [" + msg.arg1 + "]: ");
            } else if (msg.what == 3) {
                Log.e("+++Activity+++", "******EOT");
            } else if (msg.what == 4) {
                Log.e("+++Activity+++", "******ETX");
            } else if (msg.what == 5) {
                Log.e("+++Activity+++", "******NACK");
            }
        }
    };

    /**
     * Creates a new printer object, stores it in App for the print step, and attaches the handler.
     * If Bluetooth is off, it asks the system to enable it and continues in onActivityResult;
     * otherwise it lists paired devices at once.
     */
    private void connectPrinter(){
        App.woosim = new WoosimPrinter(); woosim = App.woosim;woosim.setHandle(acthandler);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) { Toast.makeText(context,"El dispositivo no soporta Bluetooth",Toast.LENGTH_LONG).show();return; }
        // si Bluetooth està deshabilitado
        if (!mBluetoothAdapter.isEnabled()) { Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT); }else { findBluetoothDevices(); }
    }

    /**
     * Only already-paired devices are offered; the name/address labels and bare MACs are built as
     * parallel arrays so an index maps one to the other.
     */
    private void findBluetoothDevices(){
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            String[] items_list = new String[pairedDevices.size()];
            String[] items_mac = new String[pairedDevices.size()];
            int counter = 0;
            for (BluetoothDevice bt: pairedDevices){
                items_list[counter] = bt.getName()+"\n"+bt.getAddress();
                items_mac[counter] = bt.getAddress();
                counter++;
            }
            selectDeviceFromList(items_list,items_mac);
        }else{
            Toast.makeText(context,"No se encontraron dispositivos",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first device is preselected, so Conectar without tapping a row connects to index 0.
     * Buscar and Cancelar both clear the MAC and close the dialog without connecting.
     */
    private void selectDeviceFromList(final String[] items,final String[] bMacs){
        selectedMac = bMacs[0];
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedMac = bMacs[which];
            }
        });
        build.setTitle("Select a Device");build.setCancelable(false);build.setIcon(android.R.drawable.ic_dialog_info);
        build.setPositiveButton("Conectar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try{
                    connectDevice(selectedMac,true);
                }catch(Exception e){
                    Toast.makeText(context,"Error MMLA451",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        build.setNeutralButton("Buscar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedMac = "";
            }
        });
        build.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                selectedMac = "";
            }
        });
        build.show();
    }

    /**
     * Maps the library's connection result to printerState and the saved PRINTER_STATE preference.
     * Results 1 and -6 count as connected; -2, -5, -8 and any other value count as disconnected.
     * Each case shows its own toast.
     */
    private void connectDevice(String bluetoothMac,boolean secured){
        int result = woosim.BTConnection(bluetoothMac,false);
        if( result == 1 ) {
            printerState = true;
            dataUtil.putBoolean("PRINTER_STATE",true);
            dataUtil.savePreferences();
            Toast.makeText(this,"CONECTADO EXITOSAMENTE", Toast.LENGTH_SHORT).show();
        } else if( result == -2 ) {
            printerState = false;
            dataUtil.putBoolean("PRINTER_STATE",false);
            dataUtil.savePreferences();
            Toast.makeText(this,"NO CONNECTADO", Toast.LENGTH_SHORT).show();
        } else if( result == -5 ) {
            printerState = false;
            dataUtil.putBoolean("PRINTER_STATE",false);
            dataUtil.savePreferences();
            Toast.makeText(this,"DISPOSITIVO NO VINCULADO", Toast.LENGTH_SHORT).show();
        } else if( result == -6 ) {
            printerState = true;
            dataUtil.putBoolean("PRINTER_STATE",true);
            dataUtil.savePreferences();
            Toast.makeText(this,"YA CONECTADO", Toast.LENGTH_SHORT).show();
        } else if( result == -8 ) {
            printerState = false;
            dataUtil.putBoolean("PRINTER_STATE",false);
            dataUtil.savePreferences();
            Toast.makeText(this,"HABILITE EL BLUETOOTH E INTENTE NUEVAMENTE", Toast.LENGTH_LONG).show();
        } else {
            printerState = false;
            dataUtil.putBoolean("PRINTER_STATE",false);
            dataUtil.savePreferences();
            Toast.makeText(this,"ERROR DESCONOCIDO", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the printer disconnected in memory and in preferences before closing the shared
     * connection. The state therefore reads false even when closing throws and "ERROR CLOSE" is
     * shown.
     */
    private void closeForm(){
        try{
            printerState = false;
            dataUtil.putSaveBoolean("PRINTER_STATE",printerState);
            woosim = App.woosim;
            woosim.closeConnection();
            Toast.makeText(this,"CLOSE", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this,"ERROR CLOSE", Toast.LENGTH_SHORT).show();
        }
    }

    //region ***** NESTED TASK *****
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        /**
         * Collections loaded in the background and handed to the fragment on the main thread.
         */
        private List<Collection> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Set here on the main thread before the background work starts, so procesar sees the
            // load as running.
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Fixed one-second pause before the query; an interrupt only logs and the load
                // still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "PagingButtons - " + e.getMessage());
            }
            newData = getData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Appends the loaded collections to the fragment list, so each reload adds rows; an
            // empty list adds nothing.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // Runs a queued reload; procesar clears the flag before starting it.
            if(hayprocesoPendiente){procesar();}
        }
    }
    //endregion
}
