/*
 * Progress dialog that cancels a registered AsyncTask when the user backs out of it.
 */
package co.allalio.mventasg.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class MyProgressDialog extends ProgressDialog {

    private AsyncTask<String,String,String> atask;

    public MyProgressDialog (Context context) {
        super(context);

    }
    public void registerAsyncTask(AsyncTask<String,String,String> atask) {
        this.atask=atask;
    }
    /**
     * registerAsyncTask must be called first. cancel(false) lets a running doInBackground finish
     * rather than interrupting it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        atask.cancel(false);
    }
}
