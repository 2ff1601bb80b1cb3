/*
 * Builds StatisticsActivity directly with a "type" extra instead of reaching it through the menus.
 * Type "s" must fill the statistics text with the device figures, while type "q" must lay out a
 * screen that has no such view.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tools opens the statistics (type "s"); the login and main menus open the frequent questions
 * (type "q").
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /**
     * setup() takes the activity through create, start and resume, so the layout picked for the
     * type is in place before findViewById.
     */
    private StatisticsActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
    }

    @Test
    public void statisticsShowTheDeviceFiguresAndQuestionsTheQuestions() {
        StatisticsActivity statistics = start("s");
        String text = ((TextView) statistics.findViewById(R.id.tvStatistics)).getText().toString();
        // No order is placed in this test, so the orders line must read its label followed by ":
        // 0"; the full text is the failure message.
        assertTrue(text, text.contains(statistics.getString(R.string.msg_orders) + ": 0"));

        // The questions layout lacks tvStatistics, so the lookup gives null.
        assertNull(start("q").findViewById(R.id.tvStatistics));
    }
}
