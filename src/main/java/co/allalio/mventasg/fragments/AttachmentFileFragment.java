/*
 * Lists attached files by name and hands the tapped AttachmentFile to the host activity.
 * addAllToList stores the files and builds their names in the same order, so the clicked position
 * indexes the stored list directly. It must be called after onCreateView has set listView.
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
import co.allalio.mventasg.data.AttachmentFile;
import co.allalio.mventasg.ui.AttachmentsFilesListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Files attached to the selected customer; a tapped file goes to AttachmentsFilesListActivity.
 */
public class AttachmentFileFragment extends Fragment implements AttachmentFileFragmentListener {

    private ListView listView;
    private List<AttachmentFile> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list);
        // Because of the cast to the host class, any other host activity fails on the first tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((AttachmentsFilesListActivity) getActivity()).fragmentClick(items.get(position));
            }
        });
        return view;
    }

    @Override
    public void addAllToList(List<AttachmentFile> list) {
        // The list is kept as given, while the adapter gets its own list of names, so later
        // changes to this list do not redraw any rows.
        items = list;
        List<String> rows = new ArrayList<>();
        for (AttachmentFile item : list) {
            rows.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
