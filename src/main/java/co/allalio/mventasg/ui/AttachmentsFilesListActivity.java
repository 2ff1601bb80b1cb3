/*
 * Shows the attachment files stored for the currently selected customer and opens a viewer for the
 * one tapped. onCreate sets up the toolbar, takes the list fragment from the layout as the
 * listener that receives data, reads the customer code through DataUtil and starts LoadNextPage.
 * The task shows the progress bar, waits one second, then queries AttachmentFileDAO on a
 * background thread into the shared newData field. Back on the UI thread it hands that list to the
 * fragment, hides the progress bar and shows the information text when nothing was found.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.AttachmentFile;
import co.allalio.mventasg.database.AttachmentFileDAO;
import co.allalio.mventasg.fragments.AttachmentFileFragment;
import co.allalio.mventasg.fragments.AttachmentFileFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class AttachmentsFilesListActivity extends AppCompatActivity {
    private AttachmentFileFragmentListener fragmentListener;
    private boolean loading = false;
    ProgressBar progressBar;
    DataUtil dataUtil;
    Context context;
    String customerId;

    /**
     * Passes only the file's URL to the viewer, under the "file" key that
     * AttachmentFileVisualizationActivity has to read.
     */
    public void fragmentClick(AttachmentFile attachmentFile) {
        System.out.println("click en el primero url: "+attachmentFile.getUrl());
        Intent intent = new Intent(getApplicationContext(), AttachmentFileVisualizationActivity.class);
        intent.putExtra("file", attachmentFile.getUrl());

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_attachment_file);

        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // Looked up before the load starts because onPostExecute makes this view visible when the
        // list is empty.
        textViewInformation = (TextView) findViewById(R.id.textViewInformation);

        getSupportActionBar().setLogo(R.drawable.logo_mv_ventas_inicio);
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AttachmentFileFragment fragment = (AttachmentFileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentList);
        // A retained fragment keeps its instance across configuration changes, so the listener
        // stored next keeps pointing at the same list.
        fragment.setRetainInstance(true);
        fragmentListener = fragment;

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        context = getApplicationContext();
        dataUtil = new DataUtil(context);
        // When no customer was saved under "selectedcustomercode", "0" is used as the customer
        // code for the query.
        customerId = dataUtil.getString("selectedcustomercode","0");

        // Must run after context and customerId are set, since doInBackground reads both through
        // getData.
        new LoadNextPage().execute();
    }

    private void updateDisplayingTextView() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute, which AsyncTask runs only after the background step ends.
     */
    private List<AttachmentFile> newData = null;
    TextView textViewInformation;
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            System.out.println("preexecute!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            progressBar.setVisibility(View.VISIBLE);
            loading=true;
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            System.out.println("Background!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            try {
                // A one-second pause before the query; an interrupt is only logged and the load
                // still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListCustomersActivity", e.getMessage());
            }
            newData = getData();
            // The result travels through newData, not through this return value.
            return (null);
        }

        protected void onPostExecute(String unused) {
            System.out.println("postexecute!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;
            if(newData.size()==0)textViewInformation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from doInBackground, so the database query runs off the UI thread; a new DAO is built
     * with the application context on each call.
     */
    public List<AttachmentFile> getData() {
       AttachmentFileDAO attachmentFileDAO = new AttachmentFileDAO(context);
       return attachmentFileDAO.list(customerId);
    }
}
