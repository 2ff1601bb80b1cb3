package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;

/**
 * The screens of the visit menu: the customer's attachments, the assets lent to him, and the
 * screens of the other sections that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** B6: the customer's attachments; the one tapped is shown (its PDF, downloaded). */
    @Test
    public void attachments() {
        MenuCustomerActivity visit = VisitTest.beginVisit(0);
        visit.findViewById(R.id.btn_attachments).performClick();
        AttachmentsFilesListActivity files = AppDriver.open(AppDriver.nextScreen(visit), AttachmentsFilesListActivity.class);
        ListView list = files.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> list.getAdapter() != null, 10000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Contrato de suministro", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        AttachmentFileVisualizationActivity pdf = AppDriver.open(AppDriver.nextScreen(files), AttachmentFileVisualizationActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        AppDriver.waitFor(() -> {
            pdf.findViewById(R.id.pdfv).findViewsWithText(shown, "PDF: 1 páginas", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        }, 10000);
    }
}
