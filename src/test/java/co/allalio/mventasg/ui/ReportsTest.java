/*
 * Drives the salesman's report screens end to end under Robolectric: each test logs in or begins a
 * visit, taps through the screens as a user would, and checks both what the screens show and the
 * JSON bodies the stub server received. Each screen is reached by opening the intent the previous
 * one started. Dialogs the screens build themselves are read as the latest dialog, so every tap
 * acts on whichever dialog appeared last. Nothing is uploaded until AppDriver.runServices has run
 * the background work up to the awaited endpoint, and photos are tied to their reports by
 * comparing the photo body's name with the report's image.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.testing.AppDriver;
import co.allalio.mventasg.testing.StubServer;
import co.allalio.mventasg.utils.DataUtil;

/**
 * Field reports of the salesman: newness (of the visit, with its photo, the day's list and the
 * customer's history; of the user), competition analysis, surveys and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Runs after every test, failed ones included, so AppDriver.settle happens whatever state a
     * test left behind.
     */
    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** The dialog on screen (a android.app.Dialog the screens build themselves). */
    private static Dialog dialog() {
        // Always the most recent dialog, so two calls in a row can reach different dialogs when
        // the first tap opens the next one; the paired btn_ok taps in the tests rely on this.
        return ShadowDialog.getLatestDialog();
    }

    /** Text shown by the list of a screen's list fragment (ListView rows). */
    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        // The adapter check sits in the loop condition, so a list with no adapter yet gives an
        // empty string instead of throwing, and the waits that call this simply keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A row's text is its item's toString, so the waits match reason text through whatever
            // toString the adapter items have.
            all.append(list.getAdapter().getItem(i)).append('\n');
        }
        return all.toString();
    }

    /**
     * A visit newness with its photo; the visit is finished and sent; the day's list shows it
     * and the customer's history (downloaded) shows it in the next visit.
     */
    @Test
    public void visitNewnessWithPhotoInTheDayListAndHistory() throws Exception {
        MenuCustomerActivity visit = VisitTest.beginVisit(1);
        visit.findViewById(R.id.btn_report_newness).performClick();
        ListNewnessActivity newness = AppDriver.open(AppDriver.nextScreen(visit), ListNewnessActivity.class);
        ((ListView) newness.findViewById(R.id.fragmentList)).performItemClick(null, 1, 1);
        dialog().findViewById(R.id.btn_ok).performClick();      // with a photo
        dialog().findViewById(R.id.btn_ok).performClick();      // the caution
        AppDriver.takePhoto(newness);
        // The closing dialog appears only after the photo is handled, so the test waits until the
        // latest dialog both has a btn1 and is showing; tapping it must finish the newness screen.
        AppDriver.waitFor(() -> dialog().findViewById(R.id.btn1) != null && dialog().isShowing(), 30000);
        dialog().findViewById(R.id.btn1).performClick();
        assertTrue(newness.isFinishing());
        // The first body posted to the photos endpoint is kept so its name can be compared with
        // the report's image once the visit is sent.
        JSONObject photo = StubServer.received("newness_reports/photos").getJSONObject(0).getJSONObject("body");

        // The report is not on the server yet here; finishing the visit and confirming it is what
        // lets runServices send it.
        visit.findViewById(R.id.btn_finish_visit).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        AppDriver.runServices(() -> AppDriver.arrived("newness_reports") > 0, 30000);
        JSONObject report = StubServer.received("newness_reports").getJSONObject(0).getJSONObject("body");
        assertEquals(photo.getString("name"), report.getString("image"));

        // The intent to the customer list is taken before the main menu is opened and is only
        // opened later, for the second visit.
        Intent toCustomers = AppDriver.nextScreen(visit);
        MenuMainActivity menu = AppDriver.open(new Intent(visit, MenuMainActivity.class), MenuMainActivity.class);
        menu.findViewById(R.id.btn_day_newness).performClick();
        ListNewnessSummaryActivity day = AppDriver.open(AppDriver.nextScreen(menu), ListNewnessSummaryActivity.class);
        ListView dayList = day.findViewById(R.id.fragmentList);
        // The day's list loads asynchronously, so the test polls for the reason text rather than
        // reading the rows at once.
        AppDriver.waitFor(() -> rows(dayList).contains("No estaba el encargado"), 10000);

        ListCustomersActivity customers = AppDriver.open(toCustomers, ListCustomersActivity.class);
        RecyclerView list = customers.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000);
        // Taps the row at position 1 and then its dialog's btn1 to enter the customer's menu
        // again, where the history button is.
        AppDriver.clickRow(list, 1);
        dialog().findViewById(R.id.btn1).performClick();
        MenuCustomerActivity again = AppDriver.open(AppDriver.nextScreen(customers), MenuCustomerActivity.class);
        again.findViewById(R.id.btn_newness_history).performClick();
        ListNewnessHistoryActivity history = AppDriver.open(AppDriver.waitForScreen(again), ListNewnessHistoryActivity.class);
        ListView historyList = history.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows(historyList).contains("No estaba el encargado"), 10000);
    }

    /** A newness of the user himself (not of a customer), with its photo, is saved and sent. */
    @Test
    public void userNewnessWithPhotoIsSent() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        menu.findViewById(R.id.btn_newness_user).performClick();
        ListUserNewnessActivity newness = AppDriver.open(AppDriver.nextScreen(menu), ListUserNewnessActivity.class);
        ListView reasons = newness.findViewById(R.id.fragmentList);
        // Checked with no wait, so the reasons must already be listed when the screen opens.
        assertTrue(rows(reasons).contains("Cita médica"));
        // Position 1 is the row whose reason the sent report must carry as its desc, "Cita
        // médica".
        reasons.performItemClick(null, 1, 1);
        dialog().findViewById(R.id.btn_ok).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.takePhoto(newness);
        AppDriver.waitFor(() -> dialog().findViewById(R.id.btn1) != null && dialog().isShowing(), 30000);
        dialog().findViewById(R.id.btn1).performClick();
        assertTrue(newness.isFinishing());

        // A user newness goes to its own endpoint, newness_reports/user, not to the visit newness
        // one.
        AppDriver.runServices(() -> AppDriver.arrived("newness_reports/user") > 0, 30000);
        JSONObject photo = StubServer.received("newness_reports/photos").getJSONObject(0).getJSONObject("body");
        JSONObject report = StubServer.received("newness_reports/user").getJSONObject(0).getJSONObject("body");
        assertEquals("Cita médica", report.getString("desc"));
        assertEquals(photo.getString("name"), report.getString("image"));
    }

    /**
     * The main menu's sync brings the manager's message into the inbox; the salesman opens the
     * conversation from his contacts and answers; the answer reaches the server.
     */
    @Test
    public void messagesInboxAndAnswer() throws Exception {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);
        // The sync is started from the options menu; the wait ends once the local message table
        // holds at least one unread message.
        shadowOf(menu).clickMenuItem(R.id.action_syncronize);
        AppDriver.waitFor(() -> new MessageDAO(menu).listNoRead().size() > 0, 30000);
        menu.findViewById(R.id.btn_messages).performClick();
        ListUsersActivity users = AppDriver.open(AppDriver.nextScreen(menu), ListUsersActivity.class);
        // The contacts list is found as the first RecyclerView under the window's decor view, not
        // by id.
        RecyclerView contacts = AppDriver.first(users.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() > 0, 10000);
        AppDriver.clickRow(contacts, 0);
        ListMessagesActivity chat = AppDriver.open(AppDriver.nextScreen(users), ListMessagesActivity.class);
        // Polls until a TextView with the manager's message text is on the chat screen.
        AppDriver.waitFor(() -> AppDriver.first(chat.getWindow().getDecorView(), TextView.class,
                "Recuerde registrar la encuesta") != null, 10000);

        ((EditText) chat.findViewById(R.id.et_message)).setText("Listo, la registro hoy");
        chat.findViewById(R.id.btn_send).performClick();
        AppDriver.runServices(() -> AppDriver.arrived("messages/send") > 0, 30000);
        JSONObject sent = StubServer.received("messages/send").getJSONObject(0).getJSONObject("body");
        // Answering the first contact addresses the message to "301".
        assertEquals("301", sent.getString("to"));
        assertEquals("Listo, la registro hoy", sent.getString("msg"));
    }

    /**
     * Taps a field of the analysis that opens a picker, picks the row that shows the text (or types
     * it when the list has no such row) and comes back to the analysis, as Android restarts it.
     */
    private static void pick(CompetitionAnalysisActivity form, int field, Class<? extends Activity> picker, String text) {
        form.findViewById(field).performClick();
        Activity list = AppDriver.open(AppDriver.nextScreen(form), picker);
        ListView rows = AppDriver.first(list.getWindow().getDecorView(), ListView.class, null);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 10000);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Every row whose text equals the given one is tapped, as the loop has no break; when
            // none matches, nothing is tapped.
            if (text.equals(rows.getAdapter().getItem(i).toString())) rows.performItemClick(null, i, i);
        }
        // A tapped picker finishes; when no row matched it stays open and this assertion fails.
        assertTrue(list.isFinishing());
        // Restarting the form as Android would makes it show the picked value, which the next line
        // checks in the field itself.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(form);
        assertEquals(text, ((TextView) form.findViewById(field)).getText().toString());
    }

    /**
     * A competition analysis filled through its pickers is saved and sent (an empty one is
     * not, nor one priced with a decimal comma); the main menu's list shows it and its detail.
     */
    @Test
    public void competitionAnalysisThroughItsPickersIsSentAndListed() throws Exception {
        MenuCustomerActivity visit = VisitTest.beginVisit(1);
        visit.findViewById(R.id.btn_competition).performClick();
        CompetitionAnalysisActivity form = AppDriver.open(AppDriver.nextScreen(visit), CompetitionAnalysisActivity.class);
        // Saving an empty form must leave the form open.
        form.findViewById(R.id.btn_save).performClick();       // an empty form, nothing pending: it stays
        assertTrue(!form.isFinishing());
        pick(form, R.id.tv_company_name, ListCompaniesActivity.class, "MOLINOS EL LOBO Ltda.");
        pick(form, R.id.tv_ref, ListCompetitionReferencesActivity.class, "50 kg");
        pick(form, R.id.et_customer_typology, ListCustomerTypologyActivity.class, "Supermercado");
        form.findViewById(R.id.et_activity).performClick();
        ListActivitiesCompetitionAnalysisActivity activities = AppDriver.open(AppDriver.nextScreen(form),
                ListActivitiesCompetitionAnalysisActivity.class);
        ListView activityRows = activities.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> activityRows.getAdapter() != null && activityRows.getAdapter().getCount() > 0, 10000);
        // The first activity's text is read before the tap because the sent body is later checked
        // for it.
        String activity = activityRows.getAdapter().getItem(0).toString();
        activityRows.performItemClick(null, 0, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(form);
        form.findViewById(R.id.et_product_name).performClick();
        ListCompetitionsProductsActivity products = AppDriver.open(AppDriver.nextScreen(form), ListCompetitionsProductsActivity.class);
        ((EditText) products.findViewById(R.id.et_other)).setText("Harina Lobo");
        products.findViewById(R.id.btn_other_selected).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(form);
        ((EditText) form.findViewById(R.id.tv_price)).setText("12,5");   // a decimal comma: not added
        form.findViewById(R.id.float_btn).performClick();
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.item_list_competition)).getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.tv_price)).setText("52000");
        ((EditText) form.findViewById(R.id.et_agreement)).setText("Exhibidor");
        ((EditText) form.findViewById(R.id.et_terms)).setText("30 dias");
        ((EditText) form.findViewById(R.id.et_due_date)).setText("2026-12-31");
        // Save opens a dialog whose btn_ok finishes the form.
        form.findViewById(R.id.btn_save).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(form.isFinishing());

        AppDriver.runServices(() -> AppDriver.arrived("competition_analysis") > 0, 30000);
        JSONObject sent = StubServer.received("competition_analysis").getJSONObject(0).getJSONObject("body");
        // Each value is searched for in the whole JSON text, so the check holds whichever field
        // carries it.
        assertTrue(sent.toString(), sent.toString().contains("MOLINOS EL LOBO Ltda.") && sent.toString().contains("Harina Lobo")
                && sent.toString().contains("50 kg") && sent.toString().contains(activity) && sent.toString().contains("Supermercado"));

        MenuMainActivity menu = AppDriver.open(new Intent(visit, MenuMainActivity.class), MenuMainActivity.class);
        menu.findViewById(R.id.btn_competition).performClick();
        ListCompetitionSummaryActivity summary = AppDriver.open(AppDriver.nextScreen(menu), ListCompetitionSummaryActivity.class);
        // The summary list is found by type, as the first RecyclerView of the window.
        RecyclerView list = AppDriver.first(summary.getWindow().getDecorView(), RecyclerView.class, null);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0, 10000);
        AppDriver.clickRow(list, 0);
        // Tapping the only row opens the detail, which must show the typed product "Harina Lobo".
        ListCompetitionDetailActivity detail = AppDriver.open(AppDriver.nextScreen(summary), ListCompetitionDetailActivity.class);
        assertTrue(AppDriver.first(detail.getWindow().getDecorView(), TextView.class, "Harina Lobo") != null);
    }

    /**
     * In a visit, the customer's survey is answered with a photo (not saved while its mandatory
     * question is unanswered), saved and sent from the survey list as the salesman's.
     */
    @Test
    public void surveyAnsweredWithPhotoIsSent() throws Exception {
        MenuCustomerActivity visit = VisitTest.beginVisit(1);
        visit.findViewById(R.id.btn_survey).performClick();
        SurveyListActivity surveys = AppDriver.open(AppDriver.nextScreen(visit), SurveyListActivity.class);
        // The survey is chosen by its visible title, not by position.
        AppDriver.clickRow(surveys, "Satisfacción del cliente");
        SurveyReportActivity report = AppDriver.open(AppDriver.nextScreen(surveys), SurveyReportActivity.class);
        RecyclerView questions = report.findViewById(R.id.rvSurveyQuestions);
        // Saving before any answer shows the "Preguntas sin responder" alert; its positive button
        // dismisses it and the report must stay open.
        report.findViewById(R.id.bt_survey_report_save).performClick();     // the mandatory question first
        assertTrue(AppDriver.first(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), TextView.class,
                "Preguntas sin responder") != null);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(!report.isFinishing());
        // The answer "Buena" is checked in the first question's row.
        AppDriver.first(AppDriver.row(questions, 0), CheckBox.class, "Buena").setChecked(true);

        report.findViewById(R.id.bt_survey_report_photo).performClick();
        // The photo button opens two dialogs in turn, btn1 of the first and then btn_ok of the
        // second, before the camera result is fed in.
        dialog().findViewById(R.id.btn1).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.takePhoto(report);
        // The photo is ready once the preference NEW_ONE_PHOTO_NAME_SURVEY is no longer empty; the
        // wait returns then, within 30 seconds.
        AppDriver.waitFor(() -> !new DataUtil(report).getString("NEW_ONE_PHOTO_NAME_SURVEY", "").isEmpty(), 30000);
        report.findViewById(R.id.bt_survey_report_save).performClick();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(report.isFinishing());

        // The survey list is restarted so it reloads after the report closes, before its send
        // button is tapped.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(surveys);
        surveys.findViewById(R.id.bt_survey_list_send).performClick();
        AppDriver.runServices(() -> AppDriver.arrived("survey/reports") > 0, 30000);
        JSONObject photo = StubServer.received("survey/reports/photos").getJSONObject(0).getJSONObject("body");
        JSONObject sent = StubServer.received("survey/reports").getJSONObject(0).getJSONObject("body");
        // The sent report must name the uploaded photo and carry the answer "Buena".
        assertTrue(sent.toString(), sent.toString().contains(photo.getString("name")) && sent.toString().contains("Buena"));
        assertEquals("101", sent.getString("user"));      // the salesman's code
    }
}
