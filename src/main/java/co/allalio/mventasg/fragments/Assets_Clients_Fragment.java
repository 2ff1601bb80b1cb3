/*
 * Lists a customer's assets as "code name" rows and hands the tapped Asset to the host
 * AssetsActivity. addAllToList keeps the Asset list and builds a separate list of display strings
 * in the same order, so a clicked row's position picks the matching Asset.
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
import co.allalio.mventasg.data.Asset;
import co.allalio.mventasg.ui.AssetsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Assets lent to the selected customer; a tapped asset goes to AssetsActivity.
 */
public class Assets_Clients_Fragment extends Fragment implements AssetsFragmentListener {

    private ListView listView;
    private List<Asset> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        // getActivity is cast to AssetsActivity, so only that activity can host this fragment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((AssetsActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<Asset> assets) {
        items = assets;
        List<String> rows = new ArrayList<>();
        for (Asset item : assets) {
            // Code and name are joined by one space; for example, code A12 and name Cooler show as
            // "A12 Cooler".
            rows.add(item.getCode() + " " + item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
