/*
 * Downloads a PDF from the URL given as the first execute argument, loads it into a PDFView, then
 * hides the progress bar. doInBackground returns a buffered stream only for HTTP 200; other
 * responses or an IOException yield null.
 */
package co.allalio.mventasg.utils;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetPdfToxicidad extends AsyncTask<String, Void, InputStream> {

    PDFView pdfView;
    ProgressBar progressBar;

    public GetPdfToxicidad(PDFView view, ProgressBar progressBar) {
        this.pdfView = view;
        this.progressBar = progressBar;
    }

    @Override
    protected InputStream doInBackground(String... strings) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == 200) {
                // The connection is left open here because the stream is handed to the viewer in
                // onPostExecute.
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return null;
        }
        return inputStream;
    }

    @Override
    protected void onPostExecute(InputStream inputStream) {
        // Runs for every outcome, including a null stream from a failed download; the progress bar
        // is hidden either way.
        pdfView.fromStream(inputStream).load();
        progressBar.setVisibility(View.GONE);
    }

}
