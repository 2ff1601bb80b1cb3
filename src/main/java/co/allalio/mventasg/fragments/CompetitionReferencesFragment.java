/*
 * Lists competitor references as plain strings and passes the tapped one to
 * ListCompetitionReferencesActivity. addAllToList stores the given list and shows that same list,
 * so the clicked position reads exactly the string that was drawn.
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
import co.allalio.mventasg.ui.ListCompetitionReferencesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Competitor references; a tapped one goes to ListCompetitionReferencesActivity.
 */
public class CompetitionReferencesFragment extends Fragment implements CompetitionReferencesFragmentListener {

    private ListView listView;
    private List<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        // The cast ties this fragment to ListCompetitionReferencesActivity as its host.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((ListCompetitionReferencesActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<String> data) {
        // Must follow onCreateView, which is where listView is set.
        items = data;
        // Each call installs a new adapter, replacing any earlier list.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data));
    }
}
