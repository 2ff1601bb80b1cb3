package co.allalio.mventasg.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.VisitDAO;

import java.text.DecimalFormat;

/**
 * Statistics (extra "type" = "s", from ToolsActivity) or frequent questions (type "q", from the
 * login and main menus). The questions are the frequent-questions screen of FrequentQuestions;
 * the statistics are the figures kept on the device: visits, orders, confirmed sales and
 * competition analyses.
 */
public class StatisticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        if (!"s".equals(type)) {
            setContentView(R.layout.activity_frequent_questions);
            setTitle(R.string.option_menu_frequent_questions);
            return;
        }
        setContentView(R.layout.activity_statistics);
        setTitle(R.string.statistics);
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        // The sales total joins the order lines, so their table is opened first (as in
        // DailySurveyActivity).
        new OrderDetailDAO(this);
        String text = getString(R.string.msg_visits) + ": " + new VisitDAO(this).contarDatos("") + "\n"
                + getString(R.string.msg_orders) + ": " + new OrderDAO(this).countOrders() + "\n"
                + getString(R.string.msg_total_orders) + ": " + decimalFormat.format(new OrderDAO(this).getOrdersTotal()) + "\n"
                + getString(R.string.menu_main_competition) + ": " + new CompetitionAnalysisDAO(this).countCompetition();
        ((TextView) findViewById(R.id.tvStatistics)).setText(text);
    }
}
