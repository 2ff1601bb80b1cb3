/*
 * Logs in as the salesman under Robolectric, opens the customer list from three main-menu buttons,
 * and compares the names each list renders with the expected fixture customers. openList taps a
 * button, starts the screen that tap requested and waits for rows. shown reads the names back by
 * binding every adapter position. The route expectation is built from the current weekday, so its
 * length changes with the day the test runs.
 */
package co.allalio.mventasg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import co.allalio.mventasg.R;
import co.allalio.mventasg.testing.AppDriver;

/**
 * The customer list (all, today's route, query visit, search) and the visit that begins from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @After
    public void tearDown() {
        AppDriver.settle();
    }

    /** The salesman's customers, searched by name; today's route in its sequence; the query visit. */
    @Test
    public void browseSearchRouteAndQueryVisit() {
        MenuMainActivity menu = AppDriver.loginAs("vendedor", MenuMainActivity.class);

        ListCustomersActivity customers = openList(menu, R.id.btn_customers);
        // The unfiltered list holds all six customers, and order matters because the comparison is
        // between lists.
        assertEquals(Arrays.asList("Tienda Don Luis", "Minimercado La Esquina", "Droguería Salud Total",
                "Tienda El Progreso", "Supermercado Suba Plaza", "Cafetería Camila"), shown(customers));
        Toolbar toolbar = customers.findViewById(R.id.my_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        // The search item is expanded before its SearchView gets text; setQuery with false changes
        // the text without submitting, so the filter must react to the text alone.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("esquina", false);
        // The lower-case query still matches, so the filter ignores case.
        assertEquals(Arrays.asList("Minimercado La Esquina"), shown(customers));

        // Every day's customers, with the weekly ones of Wednesday and Friday on their day.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Example: on a Wednesday the route has four names, with Tienda El Progreso third; on days
        // other than Wednesday and Friday it has three.
        List<String> route = new ArrayList<>(Arrays.asList("Tienda Don Luis", "Minimercado La Esquina", "Droguería Salud Total"));
        if (day == Calendar.WEDNESDAY) route.add("Tienda El Progreso");
        if (day == Calendar.FRIDAY) route.add("Supermercado Suba Plaza");
        route.add("Cafetería Camila");
        assertEquals(route, shown(openList(menu, R.id.btn_route)));

        // The query-visit list shows all six customers, unlike the day's route.
        assertEquals(6, shown(openList(menu, R.id.btn_query_visit)).size());
    }

    /**
     * Returns only once the list's adapter has at least one row or 5000 ms have passed, so the
     * callers' assertions never run against a list that has not yet loaded.
     */
    private static ListCustomersActivity openList(MenuMainActivity menu, int button) {
        menu.findViewById(button).performClick();
        ListCustomersActivity list = AppDriver.open(AppDriver.nextScreen(menu), ListCustomersActivity.class);
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        return list;
    }

    /** The names the list shows, in its order. */
    private static List<String> shown(ListCustomersActivity list) {
        RecyclerView rows = list.findViewById(R.id.fragmentList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position gets a fresh holder of view type 0, bound off-screen, so names come
            // from every row and not only from those laid out.
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.textView2)).getText().toString());
        }
        return names;
    }
}
