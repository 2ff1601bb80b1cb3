/*
 * Stand-in for AndroidPdfViewer's PDFView (a PDF renderer; not on the registries the build
 * uses). Not the library's code: a plain view written from the app's calls. load() reads the
 * stream off the UI thread, then shows every page, drawn by Android's PdfRenderer, one under the
 * other; where the platform cannot draw the document it shows its page count instead.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {

        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            new Thread(() -> {
                try {
                    File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                    try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(() -> show(file));
                } catch (IOException | NullPointerException e) {
                    // When the stream cannot be copied, this stub shows a text line.
                    // AndroidPdfViewer instead reports load errors to the OnErrorListener set on
                    // its Configurator.
                    new Handler(Looper.getMainLooper()).post(() -> showText("No se pudo leer el PDF"));
                }
            }).start();
        }
    }

    private void show(File file) {
        pages.removeAllViews();
        // This stub rasterises every page at once with the platform PdfRenderer. AndroidPdfViewer
        // renders with Pdfium, drawing the visible parts lazily in tiles.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (Throwable e) {
            pages.removeAllViews();
            showText("PDF: " + countPages(file) + " páginas");
        }
    }

    private void showText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        pages.addView(view);
    }

    /** Counts the page objects ("/Type /Page") of an uncompressed page tree. */
    private static int countPages(File file) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }
}
