/*
 * Walks the visit menu's side screens against the stub server, starting each visit through
 * VisitTest.beginVisit. One test opens a customer's attachments and one of its PDFs. Another
 * returns a lent asset with and without a photo, and a third sends a visit with its own photo and
 * two exhibition photos. Photos are uploaded on their own requests, and the tests check that the
 * names those requests carry match the fields of the later asset or visit body.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.AssetDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * The screens of the visit menu: the customer's attachments, the assets lent to him, and the
 * screens of the other sections that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

    /**
     * Runs after every test, passed or failed, so the next test does not start on what this one
     * left running.
     */
    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** The customer's attachments; the one tapped is shown (its PDF, downloaded). */
    @Test
    public void attachments() {
        // Index 0 opens the visit of the first customer in the list.
        MenuCustomerActivity visit = VisitTest.beginVisit(0);
        visit.findViewById(R.id.btn_attachments).performClick();
        AttachmentsFilesListActivity files = AppDriver.open(AppDriver.nextScreen(visit), AttachmentsFilesListActivity.class);
        ListView list = files.findViewById(R.id.fragmentList);
        // The adapter is only set once the list has loaded, so the count and the first item are
        // read after this wait.
        AppDriver.waitFor(() -> list.getAdapter() != null, 10000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Contrato de suministro", list.getAdapter().getItem(0));

        // The null view and the id of 0 are enough here, since only the position picks the file.
        list.performItemClick(null, 0, 0);
        AttachmentFileVisualizationActivity pdf = AppDriver.open(AppDriver.nextScreen(files), AttachmentFileVisualizationActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText adds to the list on each poll, so the wait ends as soon as any view of
        // the PDF viewer shows the page-count text.
        AppDriver.waitFor(() -> {
            pdf.findViewById(R.id.pdfv).findViewsWithText(shown, "PDF: 1 páginas", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        }, 10000);
    }

    /**
     * An asset lent to the customer, returned, with its photo: saved and sent; the next
     * customer's asset, without a photo, is sent without one.
     */
    @Test
    public void lentAssetReturned() throws Exception {
        MenuCustomerActivity visit = VisitTest.beginVisit(0);
        visit.findViewById(R.id.btn_assets).performClick();
        AssetsActivity assets = AppDriver.open(AppDriver.nextScreen(visit), AssetsActivity.class);
        ListView list = assets.findViewById(R.id.myFragmentList);
        AppDriver.waitFor(() -> list.getAdapter() != null, 10000);
        assertEquals("ACT-001 Nevera exhibidora", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The latest dialog is the asset's own form; it is kept because the save button is pressed
        // on it after the photo dialogs close.
        Dialog asset = ShadowDialog.getLatestDialog();
        ((RadioButton) asset.findViewById(R.id.idRadioYes)).setChecked(true);
        ((EditText) asset.findViewById(R.id.txtObservation)).setText("Devuelta con la puerta rota");
        asset.findViewById(R.id.imgPhoto).performClick();
        // Tapping the photo opens two dialogs in turn, answered by btn1 and then btn_ok, before
        // takePhoto hands the picture to the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.takePhoto(assets);
        // The photo is uploaded on capture, before the save, so its name is known when the asset
        // request is checked.
        AppDriver.waitFor(() -> AppDriver.arrived("assets/photos") == 1, 10000);
        asset.findViewById(R.id.btnSave).performClick();
        AppDriver.runServices(() -> AppDriver.arrived("assets") == 1, 20000);

        JSONObject sent = StubServer.received("assets").getJSONObject(0).getJSONObject("body");
        // The id, the return flag and the observation typed above must all reach the body of the
        // first asset request.
        assertEquals(1, sent.getInt("id"));
        assertEquals(1, sent.getInt("returned"));
        assertEquals("2026-11-1", sent.getString("due_date"));
        assertEquals("Devuelta con la puerta rota", sent.getString("observation"));
        // The images field carries the name the photo upload used, which ties the two requests
        // together.
        assertEquals(StubServer.received("assets/photos").getJSONObject(0).getJSONObject("body").getString("name"),
                sent.getString("images"));
        // After the send, a null from getUpdate is the check that nothing of the saved asset is
        // still waiting in SQLite.
        assertNull(new AssetDAO(assets).getUpdate());

        // The visit is cancelled so the customer list opens again and the second customer, at
        // index 1, can be visited.
        visit.findViewById(R.id.btn_cancel_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        visit = VisitTest.beginVisit(AppDriver.open(AppDriver.nextScreen(visit), ListCustomersActivity.class), 1);
        visit.findViewById(R.id.btn_assets).performClick();
        assets = AppDriver.open(AppDriver.nextScreen(visit), AssetsActivity.class);
        ListView others = assets.findViewById(R.id.myFragmentList);
        AppDriver.waitFor(() -> others.getAdapter() != null, 10000);
        assertEquals("ACT-002 Estante metálico", others.getAdapter().getItem(0));
        others.performItemClick(null, 0, 0);
        // Saved without touching the form, so the second asset goes out with no photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        AppDriver.runServices(() -> AppDriver.arrived("assets") == 2, 20000);
        // The second asset request carries an empty string, not a missing field, for images.
        assertEquals("", StubServer.received("assets").getJSONObject(1).getJSONObject("body").getString("images"));
    }

    /**
     * The visit's photo is uploaded at once and goes with the visit; its exhibition photos,
     * first and last, are uploaded once the visit is sent.
     */
    @Test
    public void visitPhotosSent() throws Exception {
        MenuCustomerActivity visit = VisitTest.beginVisit(0);
        visit.findViewById(R.id.btn_photo_visit).performClick();
        AppDriver.takePhoto(visit);
        // Waiting on the hasphoto preference keeps the visit photo ahead of the two exhibition
        // captures, so the uploads keep that order.
        AppDriver.waitFor(() -> new DataUtil(visit).getBoolean("hasphoto", false), 10000);
        visit.findViewById(R.id.btn_exhibition).performClick();
        AppDriver.takePhoto(visit);
        visit.findViewById(R.id.btn_exhibition).performClick();
        AppDriver.takePhoto(visit);
        // The visit needs a report before it can be finished, so one is made from the report list.
        visit.findViewById(R.id.btn_report_newness).performClick();   // a visit ends with a report
        ListNewnessActivity newness = AppDriver.open(AppDriver.nextScreen(visit), ListNewnessActivity.class);
        ((ListView) newness.findViewById(R.id.fragmentList)).performItemClick(null, 1, 1);
        // btn_cancel skips the report's photo, and btn1 then closes the next dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();   // without a photo
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        visit.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        // Three photo uploads are awaited: the visit photo and the two exhibition photos, which
        // only go out once the visit is sent.
        AppDriver.runServices(() -> AppDriver.arrived("visits/photos") == 3, 30000);

        JSONObject sent = StubServer.received("visits").getJSONObject(0).getJSONObject("body");
        JSONArray photos = StubServer.received("visits/photos");
        // The first upload is the visit photo, taken before the others, and its name must match
        // the visit's photo field.
        assertEquals(photos.getJSONObject(0).getJSONObject("body").getString("name"), sent.getString("photo"));
        String initial = photos.getJSONObject(1).getJSONObject("body").getString("name");
        String last = photos.getJSONObject(2).getJSONObject("body").getString("name");
        // The first exhibition photo's name starts with "I" and matches iniIma; the last starts
        // with "F" and matches finIma.
        assertTrue(initial.startsWith("I"));
        assertEquals(sent.getString("iniIma"), initial);
        assertTrue(last.startsWith("F"));
        assertEquals(sent.getString("finIma"), last);
    }
}
