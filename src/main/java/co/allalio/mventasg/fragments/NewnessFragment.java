/*
 * Shows newness names in a plain ListView and maps a tapped position back to the matching Newness,
 * which goes to ListNewnessActivity. The click listener is set once and reads items when tapped,
 * so it follows whatever list addAllToList stored last.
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
import co.allalio.mventasg.data.Newness;
import co.allalio.mventasg.ui.ListNewnessActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Newness types to report in the visit; a tapped one goes to ListNewnessActivity.
 */
public class NewnessFragment extends Fragment implements NewnessFragmentListener {

    private ListView listView;
    private List<Newness> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((ListNewnessActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<Newness> newnesses) {
        // The caller's list is kept, not copied, while the row texts are copied; later changes to
        // the caller's list change what a tap returns but not the rows shown.
        items = newnesses;
        List<String> rows = new ArrayList<>();
        for (Newness item : newnesses) {
            rows.add(item.getNombre());
        }
        // Each call replaces the adapter; listView is null before onCreateView.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
