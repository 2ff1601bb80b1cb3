/*
 * Downloads a PDF over HTTP on a background thread and loads the resulting stream into a PDFView.
 * doInBackground opens the first URL argument, and onPostExecute then runs on the UI thread, where
 * it hides the progress bar and loads the view.
 */
package co.allalio.mventasg.util;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecibePDFStream extends AsyncTask<String, Void, InputStream> {

    PDFView pdfView;
    ProgressBar progressBar;

    public RecibePDFStream(PDFView pdfView, ProgressBar progressBar) {
        this.pdfView = pdfView;
        this.progressBar=progressBar;
    }

    @Override
    protected InputStream doInBackground(String... strings) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only a 200 response yields a stream, which stays tied to the open connection while
            // the viewer reads it. Any other code disconnects and leaves the result null, as does
            // an IOException.
            if (urlConnection.getResponseCode() == 200) {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            Log.e("Error lectura PDF ", "Motivo: " + e);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return null;
        }
        return inputStream;
    }

    @Override
    protected void onPostExecute(InputStream result) {
        System.out.println("onPostExecute recivbe pdf");
        // The progress bar is hidden even when no stream was obtained, and a null result is still
        // passed on to fromStream.
        progressBar.setVisibility(View.GONE);
        pdfView.fromStream(result).load();
    }
}
