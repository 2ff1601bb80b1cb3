package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.MessageUser;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.MessageUserDAO;
import co.allalio.mventasg.fragments.UsersFragment;
import co.allalio.mventasg.fragments.UsersFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

/**
 * Lists message users, filtered by the toolbar search text; opening one hands off to
 * ListMessagesActivity. A reload requested while LoadNextPage runs is deferred through
 * hayprocesoPendiente rather than run twice.
 */
public class ListUsersActivity extends BaseBottomNavigationPrincipal implements TextWatcher {

    public int listaSize;
    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private Context context;
    private EditText tddv;
    private UsersFragmentListener fragmentListener;
    private List<MessageUser> messageUsers = null;
    private MessageUserDAO messageUserDAO = null;
    /**
     * Set on the UI thread in onPreExecute and cleared in onPostExecute; while true, procesar only
     * records a pending reload.
     */
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;
    Dialog dialogC = null;
    String className = "LUActivity.java";

    @Override
    public int getContentViewId() {
        return R.layout.activity_lista_usuarios;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_tools;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Stores the chosen user's code and name and saves them before the next screen starts, then
     * finishes so this list leaves the back stack. Any failure, such as a null user, shows a toast
     * and the screen stays open.
     */
    public void fragmentClick(MessageUser messageUser) {
        try {
            DataUtil dataUtil = new DataUtil(this);

            dataUtil.putString("SELECTED_MSG_USER_CODE", messageUser.getCode());
            dataUtil.putString("SELECTED_MSG_USER_NAME", messageUser.getName());
            dataUtil.savePreferences();

            fragmentListener.cleanRecycler();
            startActivity(new Intent(this, ListMessagesActivity.class));
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error gettin selected user info", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.lb_btn_messenger_service));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListUsersActivity.this.onBackPressed();
            }
        });


        UsersFragment objFragmentCustomer = (UsersFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList); // Use support lib
        objFragmentCustomer.setRetainInstance(true);
        fragmentListener = objFragmentCustomer;

        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        context = this;
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) this.findViewById(R.id.displaying);
        progressBar.setVisibility(View.GONE);

        // tddv is still null here because the options menu is built after onCreate, so getData
        // takes its fallback path and lists with an empty filter.
        fragmentListener.addAllToList(getData());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer_list, menu);

        final MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        FrameLayout rootView = (FrameLayout) notificationsMenuItem.getActionView();
        ImageView iconView = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        iconView.setImageResource(R.drawable.ic_notification);

        redCircle = (FrameLayout) rootView.findViewById(R.id.view_alert_red_circle);
        countTextView = (TextView) rootView.findViewById(R.id.view_alert_count_textview);

        final MenuItem userMenuItem = menu.findItem(R.id.action_user);
        // Both action views use the same inner ids, so each lookup stays scoped to its own
        // rootView.
        rootView = (FrameLayout) userMenuItem.getActionView();
        iconView = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        iconView.setImageResource(R.drawable.ic_user);

        // The action views are custom layouts that take the tap themselves, so each one forwards
        // it to onOptionsItemSelected.
        FrameLayout rootView1 = (FrameLayout) notificationsMenuItem.getActionView();
        rootView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(notificationsMenuItem);
            }
        });

        FrameLayout rootView2 = (FrameLayout) userMenuItem.getActionView();
        rootView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(userMenuItem);
            }
        });

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // The EditText inside the SearchView is reached through its appcompat id so that every
        // keystroke calls onTextChanged.
        tddv = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The two ids are checked independently, and the item still goes to super afterwards.
        if (R.id.action_user == item.getItemId()) {
            dialogEndVisitFromBase(1).show();
        }

        if (R.id.action_notifications == item.getItemId()) {
            // This background reload is the only path that refreshes the count title and the red
            // badge.
            new ListUsersActivity.LoadNextPage().execute();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    /**
     * Reloads synchronously on the UI thread with the current filter, unless a LoadNextPage is
     * running; then the request is remembered and replayed by its onPostExecute.
     */
    public void procesar() {
        if (!loading) {
            hayprocesoPendiente = false;
            progressBar.setVisibility(View.GONE);
            fragmentListener.addAllToList(getData());
        } else {
            hayprocesoPendiente = true;
        }
    }

    private void updateDisplayingTextView() {
        TextView tv_title0 = (TextView) findViewById(R.id.tv_title0);
        tv_title0.setText(String.valueOf(listaSize) + " " + context.getString(R.string.msg_users));
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Called both on the UI thread and from LoadNextPage's worker thread. As side effects it
     * refreshes listaSize and alertCount, the unread message count.
     */
    public List<MessageUser> getData() {
        // Any exception here, including tddv being null before the menu exists, falls back to
        // listing with an empty filter.
        try {
            messageUsers = new MessageUserDAO(this).list(tddv.getText().toString());
        } catch (Exception e) {
            messageUsers = new MessageUserDAO(this).list("");
        }

        alertCount = new MessageDAO(this).listNoRead().size();
        listaSize = messageUsers.size();
        return messageUsers;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancels notification id 100 each time the screen returns to the foreground.
        removeNotification();

        try {
            // Registered here and unregistered in onPause, so new-message broadcasts reload the
            // list only while the screen is resumed.
            if (newMessageRecevier != null) {
                LocalBroadcastManager.getInstance(this).registerReceiver(newMessageRecevier, new IntentFilter("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks up changes made while the screen was paused.
        procesar();
    }

    @Override
    protected void onPause() {
        try {
            if (newMessageRecevier != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(newMessageRecevier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    private void updateAlertIcon() {
        // A number is shown only for 1 to 9 unread: 3 shows "3", 12 shows the red circle with no
        // number, and 0 hides the circle.
        if (alertCount > 0 && alertCount < 10) {
            countTextView.setText(String.valueOf(alertCount));
        } else {
            countTextView.setText("");
        }
        redCircle.setVisibility((alertCount > 0) ? View.VISIBLE : View.GONE);
    }

    private void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE
        );
        notificationManager.cancel(100);
    }

    private BroadcastReceiver newMessageRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so procesar can touch the views
            // directly; errors are only logged.
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED")) {
                try {
                    procesar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Background reload after a fixed 1000 ms delay; loading is set on the UI thread before the
     * worker starts.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        private List<MessageUser> newData = null;

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args0) {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListCustomersActivity", e.getMessage());
            }

            newData = getData();

            return null;
        }  //End

        protected void onPostExecute(String result) {
            updateDisplayingTextView();
            updateAlertIcon();
            // loading is cleared before the pending check so that procesar runs now instead of
            // deferring again. A filter change during the load wins over newData, which may have
            // been read with older text.
            loading = false;

            if (hayprocesoPendiente) {
                procesar();
            } else {
                fragmentListener.addAllToList(newData);
            }

        }  //End

    }  //End  Class
}
