/*
 * Shows the customer's newness history in a plain ListView, one row per entry, and sends the entry
 * at the tapped position to ListNewnessHistoryActivity. The click listener is set once in
 * onCreateView and looks up items when tapped, so it always uses the list most recently given to
 * addAllToList.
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
import co.allalio.mventasg.data.NewnessHistory;
import co.allalio.mventasg.ui.ListNewnessHistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Newness history of the customer; a tapped entry goes to ListNewnessHistoryActivity.
 */
public class NewnessHistoryFragment extends Fragment implements NewnessHistoryFragmentListener {

    private ListView listView;
    private List<NewnessHistory> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((ListNewnessHistoryActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<NewnessHistory> newnessesHistory) {
        // The caller's list is stored as is, so positions match the rows only while that list is
        // not changed afterwards.
        items = newnessesHistory;
        List<String> rows = new ArrayList<>();
        for (NewnessHistory item : newnessesHistory) {
            rows.add(item.getDate() + "\n" + item.getDescription());
        }
        // The date and description are joined by a line break, so each entry fills two lines of
        // simple_list_item_1. A new adapter replaces the old rows on each call, and listView must
        // already exist.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
