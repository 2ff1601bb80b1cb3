/*
 * Shows the stored user name and code under the home tab. It also offers a toolbar back arrow to
 * the main menu, a link to the password change screen and a save button that only shows a toast.
 * onCreate sets the context field and fills the views through initVariables before installing the
 * toolbar, then locks portrait and keeps the screen on. The notification and user menu items use
 * custom action views whose taps are forwarded to onOptionsItemSelected, where the user item opens
 * a dialog from the base class.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.utils.DataUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class UserInformationActivity extends BaseBottomNavigationPrincipal {

    private DataUtil dataUtil;
    private String lastSyncDate;
    private View btn_save;
    /**
     * Set to this activity in onCreate before initVariables runs; the change-password listener
     * starts its screen through it.
     */
    private Context context;

    @Override
    public int getContentViewId() {
        return R.layout.activity_user_information;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        initVariables();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.lb_usuario));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MenuMainActivity and then finish() removes this screen, so it is not
                // left behind on the back stack.
                Intent intent = new Intent(getApplicationContext(), MenuMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void initVariables(){

        btn_save = findViewById(R.id.btn_save);

        ImageView imvDashButton = btn_save.findViewById(R.id.imvDashButton);
        imvDashButton.setImageResource(R.drawable.ic_save_information);

        TextView tvDashButton = btn_save.findViewById(R.id.tvDashButton);
        tvDashButton.setText(R.string.xml_save);

        TextView txtbtn = (TextView) findViewById(R.id.change_password);

        txtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangePassActivity.class);
                context.startActivity(intent);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(UserInformationActivity.this,
                        getString(R.string.xml_save), Toast.LENGTH_LONG).show();
            }
        });

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_user = (TextView) findViewById(R.id.tv_user);

        dataUtil = new DataUtil(this);
        try {
            // The same stored name fills both tv_user_name and tv_name, and the stored code fills
            // tv_user; each key is read with "0" as the default.
            String strName = dataUtil.getString("nom", "0");
            String strCod = dataUtil.getString("cod", "0");
            lastSyncDate = dataUtil.getString("CONFIG_SERVER_DATE", "0");

            tv_user_name.setText(strName);
            // setSelected(true) lets a TextView scroll its text when the layout gives it marquee
            // ellipsizing.
            tv_user_name.setSelected(true);

            tv_name.setText(strName);
            tv_name.setSelected(true);

            tv_user.setText(strCod);
            tv_user.setSelected(true);

        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_menucustomer, menu);

        final MenuItem action_notifications = menu.findItem(R.id.action_notifications);
        // Menu items with an action view do not route taps to onOptionsItemSelected on their own,
        // hence the click listeners below that forward them.
        FrameLayout rootactionBarNotificationView = (FrameLayout) action_notifications.getActionView();
        ImageView actionNotification = rootactionBarNotificationView.findViewById(R.id.view_icon_toolbar_imageview);
        actionNotification.setImageResource(R.drawable.ic_notification);


        final MenuItem action_user = menu.findItem(R.id.action_user);
        FrameLayout rootactionBarUserView = (FrameLayout) action_user.getActionView();
        // Both action views contain an image with the same id, so it is looked up inside each root
        // to give each item its own icon.
        ImageView actionUser = rootactionBarUserView.findViewById(R.id.view_icon_toolbar_imageview);
        actionUser.setImageResource(R.drawable.ic_user);

        rootactionBarNotificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(action_notifications);
            }
        });

        rootactionBarUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(action_user);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_user == item.getItemId()) {
            // dialogEndVisitFromBase comes from the base class; the dialog it returns for argument
            // 1 is shown here.
            dialogEndVisitFromBase(1)
                    .show();
        }
        if (R.id.action_notifications == item.getItemId()) {
            Toast.makeText(this, "notificaciones", Toast.LENGTH_LONG).show();
        }
        // Both checks run independently, and every item still reaches super, whose return value
        // becomes the result.
        return super.onOptionsItemSelected(item);
    }
}
