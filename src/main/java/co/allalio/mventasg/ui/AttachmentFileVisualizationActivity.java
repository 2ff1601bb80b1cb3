/*
 * Shows a PDF attachment: the "file" extra from the launching intent is handed, together with the
 * PDFView and the progress bar, to RecibePDFStream, which is started with execute. The toolbar's
 * back icon closes the activity.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.util.RecibePDFStream;

import com.github.barteksc.pdfviewer.PDFView;

public class AttachmentFileVisualizationActivity extends AppCompatActivity {

    PDFView pdfv;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_file_visualization);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.drawable.logo_mv_ventas_inicio);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pdfv = findViewById(R.id.pdfv);


        // The bar is made visible before the stream starts; RecibePDFStream receives the same bar
        // along with the view, and the extra is passed on as read, even when it is null.
        progressBar.setVisibility(View.VISIBLE);
        String urlFile = getIntent().getStringExtra("file");
            RecibePDFStream pdf = new RecibePDFStream(pdfv, progressBar);
            pdf.execute(urlFile);
        }

}
