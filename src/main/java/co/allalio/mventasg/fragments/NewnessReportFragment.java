/*
 * Lists today's newness reports in a plain ListView and maps a tapped position back to the same
 * index in items, sending that report to ListNewnessSummaryActivity. Because the listener reads
 * items only when tapped, the lookup follows the latest list passed to addAllToList, which must
 * come after onCreateView.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.ui.ListNewnessSummaryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Newness reported today; a tapped report goes to ListNewnessSummaryActivity.
 */
public class NewnessReportFragment extends Fragment implements NewnessReportFragmentListener {

    private ListView listView;
    private List<NewnessReport> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((ListNewnessSummaryActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<NewnessReport> newnessReports) {
        // The caller's own list is kept, and row positions line up with it because the rows below
        // are built in the same order.
        items = newnessReports;
        List<String> rows = new ArrayList<>();
        for (NewnessReport item : newnessReports) {
            rows.add(item.getFecha() + "\n" + item.getDescripcion());
        }
        // Each row holds the report's date, a line break, then its description. Setting a new
        // adapter replaces every earlier row, and this fails while listView is still null.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
