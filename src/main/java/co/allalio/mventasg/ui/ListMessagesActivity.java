/*
 * Shows the stored message thread with one selected user and lets the user queue a reply. onCreate
 * reads the recipient code, recipient name and sender code from DataUtil, then fills the retained
 * MessagesFragment through getData, which also refreshes the messages and listaSize fields. Search
 * typing, onResume and the two local broadcasts all go through procesar, which reloads the list
 * filtered by the search text. If loading is set, which LoadNextPage does while it runs, procesar
 * only sets hayprocesoPendiente, and LoadNextPage's completion reruns it. A reply is saved through
 * MessageDAO, the user's count and date are updated, and SendMessageService is started; its
 * outcome returns as a local broadcast.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.App;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.database.MessageUserDAO;
import co.allalio.mventasg.fragments.MessagesFragment;
import co.allalio.mventasg.fragments.MessagesFragmentListener;
import co.allalio.mventasg.services.SendMessageService;
import co.allalio.mventasg.utils.DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements TextWatcher so that each change in the toolbar search field reloads the list with the
 * typed text as the filter.
 */
public class ListMessagesActivity extends AppCompatActivity implements TextWatcher {

    private ProgressBar progressBar;
    private TextView textViewDisplaying;
    private Context context;
    private List<Message> messages;
    private MessagesFragmentListener fragmentListener;
    private MessageDAO messageUserDAO;
    /**
     * True only between LoadNextPage's onPreExecute and onPostExecute; procesar defers its reload
     * while it is set.
     */
    private boolean loading;
    /**
     * Set by procesar when it is called during loading, so that the skipped reload is run once
     * loading ends.
     */
    private boolean hayprocesoPendiente;
    private ImageView imageBack;
    Dialog dialogC;
    /**
     * Null until onCreateOptionsMenu runs, so procesar checks it and falls back to an empty
     * filter.
     */
    private EditText tddv;
    /**
     * Size of the list from the latest getData call; updateDisplayingTextView shows it as the
     * message count.
     */
    public int listaSize;
    String className = "LMActivity.java";

    /**
     * Recipient and sender codes read in onCreate; toCode selects which messages getData lists and
     * whose counters send and onDestroy update.
     */
    private String toCode = "";
    private String toName = "";
    private String fromCode = "";

    private EditText msgEdit;
    private Button buttonSend;

    public ListMessagesActivity() {
        messages = null;
        messageUserDAO = null;
        loading = false;
        hayprocesoPendiente = false;
        dialogC = null;
        toCode = "";
        toName = "";
        fromCode = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_mensajes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        imageBack = findViewById(R.id.ivBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The layout's fragment doubles as the listener that receives each loaded list; retaining
        // it keeps the same instance across configuration changes.
        MessagesFragment fragment = (MessagesFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        // Replaces the application context set above with the activity itself, which later Toasts,
        // the DAOs and startService use.
        context = this;
        DataUtil dh = new DataUtil(this);

        msgEdit = findViewById(R.id.et_message);
        buttonSend = findViewById(R.id.btn_send);

        // A ClassCastException here means a stored value under one of these keys has another type;
        // onCreate then stops before any list is loaded.
        try {
            toCode = dh.getString("SELECTED_MSG_USER_CODE", "");
            toName = dh.getString("SELECTED_MSG_USER_NAME", "");
            fromCode = dh.getString("cod", "");

            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText(toName);

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user name", Toast.LENGTH_LONG).show();
            return;
        }

        // Without both codes there is no conversation to show, so setup stops here and leaves the
        // list and progress bar unset.
        if( toCode.equalsIgnoreCase("") || fromCode.equalsIgnoreCase("")){
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            return;
        }

        // A recipient code of "15" gets a disabled message field.
        if(toCode.equals("15")){
            msgEdit.setEnabled(false);
        }

        System.out.println("Se empieza el envío de cambio de estado a visto");
        System.out.println(" Se termina el servicio de cambio de estado");

        progressBar = findViewById(R.id.progressBar1);
        textViewDisplaying = findViewById(R.id.displaying);
        progressBar.setVisibility(View.GONE);

        // The first load is unfiltered because the search field does not exist yet.
        fragmentListener.addAllToList(getData(""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens ListUsersActivity explicitly and finishes, so going back leads to the user list.
        Intent intent = new Intent(context, ListUsersActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_resumen_pedido_list, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        // Reaches the SearchView's inner EditText so this activity can watch its text directly;
        // onTextChanged then calls procesar on every keystroke.
        tddv = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        tddv.addTextChangedListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background reload that sets loading while it runs, so overlapping procesar calls are queued
     * through hayprocesoPendiente.
     */
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        private List<Message> newData = null;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("LMActivity", e.getMessage());
            }
            // Keeps the result in newData because onPostExecute, on the main thread, hands it to
            // the fragment.
            newData = getData(tddv.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            // A queued reload runs first. Otherwise the input visibility follows each message's
            // flag in order, so the last message with a non-null flag decides: "N" hides the field
            // and button, any other value shows them.
            if (hayprocesoPendiente) {
                procesar();
            } else {
                if(messages != null) {
                    for (Message data : messages) {
                        if(data.getFlag() != null){
                            if (data.getFlag().equals("N")) {
                                msgEdit.setVisibility(View.INVISIBLE);
                                buttonSend.setVisibility(View.INVISIBLE);
                            }else{
                                buttonSend.setVisibility(View.VISIBLE);
                                msgEdit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        procesar();
    }

    /**
     * Reloads immediately when no LoadNextPage is running; otherwise it only records the request,
     * and that task's completion calls this again.
     */
    public void procesar() {
        if (!this.loading) {
            hayprocesoPendiente = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (this.tddv != null) {
                fragmentListener.addAllToList(getData(tddv.getText().toString()));
            } else {
                fragmentListener.addAllToList(getData(""));
            }

        } else {
            hayprocesoPendiente = true;
        }
    }

    public void fragmentClick(Message data) {
    }

    private void updateDisplayingTextView() {
        TextView tvTitle = findViewById(R.id.tv_title0);
        // With listaSize 3 the header reads "3 " followed by the msg_messages string.
        tvTitle.setText(listaSize + " " + context.getString(R.string.msg_messages));
        progressBar.setVisibility(View.INVISIBLE);
    }

    public List<Message> getData(String filtro) {
        // Overwrites both messages and listaSize, so they always reflect the most recent query for
        // toCode and filtro.
        messages = (new MessageDAO(this)).list(toCode, filtro);
        listaSize = messages.size();
        return messages;
    }

    /**
     * Only the btn_send id is handled. Blank or whitespace-only text is ignored, and the field is
     * cleared after send so the same text is not queued again.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                try{
                    String msgText = msgEdit.getText().toString();
                    if (TextUtils.isEmpty(msgText.trim())) {
                        return;
                    }
                    send(msgText, fromCode);
                    msgEdit.setText(null);

                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void send(String text, String from) {
        try {
            // One timestamp in yyyy-MM-dd HH:mm:ss with the default locale is shared by the stored
            // message and the user's last-message date, so both match.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            Message data = new Message();
            data.setFromCode(from);
            data.setFromName("");
            data.setToCode(toCode);
            data.setSubject("");
            data.setBody(text);
            // The message is stored with sent "0" before SendMessageService is started.
            data.setSent("0");
            data.setDate(currentDate);
            (new MessageDAO(context)).guardar(data);

            // The user's count is reset to 0 and the date updated. A failure only shows a Toast;
            // the message stays saved and the service still starts.
            if (!(new MessageUserDAO(context)).updateCountAndDate(toCode, 0, currentDate)) {
                Toast.makeText(getApplicationContext(), "Error updating user message info", Toast.LENGTH_LONG).show();
            }
            Intent intent = new Intent(context, SendMessageService.class);
            intent.putExtra("notify_all", true);
            context.startService(intent);
            // The progress bar stays visible until sendMessageReceiver gets status 0 or 1.
            progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Toast.makeText(context, "Error sending/saving response", Toast.LENGTH_LONG).show();

        }

    }

    private BroadcastReceiver newMessageRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the new-message action triggers a reload; exceptions from the reload are caught
            // so the receiver does not crash the activity.
            if (intent.getAction().equalsIgnoreCase("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED")) {
                try{
                    procesar();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    private BroadcastReceiver sendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    return;
                }
                if (!"co.movilentas.mventasg.MESSAGE_SEND_RESULT".equals(intent.getAction())) {
                    return;
                }
                // The list is reloaded before the status is checked, so the saved message state is
                // shown whatever the outcome.
                procesar();

                // A missing status becomes 100, which matches no case and leaves the progress bar
                // showing. Status 0 hides it and shows the broadcast's message text; status 1 just
                // hides it.
                int status = intent.getIntExtra("status", 100);
                switch (status) {
                    case 0: {
                        progressBar.setVisibility(View.INVISIBLE);
                        String message = intent.getStringExtra("message");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1: {
                        progressBar.setVisibility(View.INVISIBLE);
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
    protected void onResume() {
        super.onResume();

        try{
            // The flag is true only between onResume and onPause, while this screen is in the
            // foreground.
            App.isMessageActivity = true;
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            if (newMessageRecevier != null)
                LocalBroadcastManager.getInstance(this).registerReceiver(newMessageRecevier, new IntentFilter("co.movilentas.mventasg.NEW_MESSAGE_RECEIVED"));
            LocalBroadcastManager.getInstance(this).registerReceiver(sendMessageReceiver, new IntentFilter("co.movilentas.mventasg.MESSAGE_SEND_RESULT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes on each resume, so messages stored while the screen was paused appear.
        procesar();
    }

    @Override
    protected void onPause() {
        try{
            App.isMessageActivity = false;
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            if (newMessageRecevier != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(newMessageRecevier);
            }
            if (sendMessageReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(sendMessageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resets toCode's message count to 0 when the activity is destroyed; a failure only shows
        // a Toast.
        if (!(new MessageUserDAO(context)).updateCount(toCode, 0)) {
            Toast.makeText(getApplicationContext(), "Error updating user message info", Toast.LENGTH_LONG).show();
        }
        super.onDestroy();
    }

}
