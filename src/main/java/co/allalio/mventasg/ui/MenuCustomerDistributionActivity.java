/*
 * Dashboard for distribution work that offers three actions: deliveries, returns and customer
 * information. onCreate sets up the toolbar, a non-cancelable untitled dialog and the stored
 * messages flag, then initButton wires the buttons to onClick. Before launching the next screen,
 * each action writes values to preferences, including GO_MAIN_MENU reset to 0. onRestart reads
 * that flag on return and closes this menu when it has become 1.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.utils.DataUtil;

public class MenuCustomerDistributionActivity extends AppCompatActivity   implements View.OnClickListener {

    private Context context;
    private DataUtil dataUtil;

    private View btn_order, btn_check, btn_map, btn_cancel, btn_memorandums, btn_message,  btn_report, btn_photo;

    Dialog dialogC;
    private ProgressDialog pDialog;
    private String userCode="0";

    /**
     * Read from preferences in onCreate; it falls back to 1 when the stored value is not an int.
     */
    private int messagesCheck;

    String claseLocal="MCActivity.java";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_customer_distributors);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialogC  = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogC.setCancelable(false);

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        context=this;
        //Recuperar los datos de dataUtil
        dataUtil=new DataUtil(this);
        try{
            messagesCheck=dataUtil.getInt("COMPANY_MESSAGES",0);

        }catch (ClassCastException e){
            messagesCheck=1;
            e.printStackTrace();
        }
        initButton();
    }

    /**
     * Each dashboard button is an included layout with its own icon and label views, so the same
     * ids are looked up inside each button. The map, memorandums and message buttons are hidden
     * and get no listener.
     */
    public void initButton(){

        btn_order = findViewById(R.id.btn_order);
        btn_order.setOnClickListener(this);
        ((ImageView)btn_order.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_order);
        ((TextView)btn_order.findViewById(R.id.tvDashButton)).setText(R.string.menu_total_delivery);

        btn_report = findViewById(R.id.btn_report);
        btn_report.setOnClickListener(this);
        ((ImageView)btn_report.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_cancel);
        ((TextView)btn_report.findViewById(R.id.tvDashButton)).setText(R.string.menu_total_return);

        btn_map = findViewById(R.id.btn_map);
        btn_map.setVisibility(View.GONE);

        btn_memorandums = findViewById(R.id.btn_memorandums);
        btn_memorandums.setVisibility(View.GONE);

        btn_message = findViewById(R.id.btn_message);
        btn_message.setVisibility(View.GONE);

        btn_check = findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);
        ((ImageView)btn_check.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.client);
        ((TextView)btn_check.findViewById(R.id.tvDashButton)).setText(R.string.menu_customer_information);
    }

    @Override
    public void onClick(View v) {
        // Deliveries and returns open the same list screen, and only DISTRIBUTION_TYPE differs: E
        // for the order button, D for the report button. savePreferences runs before startActivity
        // so the new screen sees the stored values.
        if (R.id.btn_order == v.getId()) {
            dataUtil.putString("ENTREGA_NOMBRE_FOTO","nodisponible.jpg");
            dataUtil.putInt("GO_MAIN_MENU",0);
            dataUtil.putString("DISTRIBUTION_TYPE","E");
            dataUtil.savePreferences();
            Intent intent = new Intent(this, DeliveryListActivity.class);
            startActivity(intent);
        }

        if (R.id.btn_report == v.getId()) {
            dataUtil.putString("ENTREGA_NOMBRE_FOTO","nodisponible.jpg");
            dataUtil.putInt("GO_MAIN_MENU",0);
            dataUtil.putString("DISTRIBUTION_TYPE","D");
            dataUtil.savePreferences();
            Intent intent = new Intent(this, DeliveryListActivity.class);
            startActivity(intent);
        }

        // Customer information only resets the flag before opening its screen.
        if (R.id.btn_check == v.getId()) {
            dataUtil.putSaveInt("GO_MAIN_MENU",0);
            Intent intent = new Intent(this, CustomerInfoDistributorsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs when returning from a launched screen. Every launch resets the flag to 0, so this menu
     * closes only if the flag was set to 1 in the meantime; a missing key yields -1 and keeps the
     * menu open.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        int goMainMenu=dataUtil.getInt("GO_MAIN_MENU",-1);
        if(goMainMenu==1){
            this.finish();
        }
    }
}
