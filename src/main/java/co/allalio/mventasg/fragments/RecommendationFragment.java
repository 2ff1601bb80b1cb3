/*
 * Shows RotationRecommendation rows in a RecyclerView and forwards a tapped one to
 * RecommendationActivity. onCreateView only prepares the list, and no adapter exists until the
 * host calls addAllToList. That call builds an adapter for the given batch. It also installs a
 * click listener that maps the clicked row view back to its position.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.RotationRecommendationAdapter;
import co.allalio.mventasg.data.RotationRecommendation;
import co.allalio.mventasg.ui.RecommendationActivity;

import java.util.List;

/**
 * Recommendations of the selected customer; a tapped row goes to RecommendationActivity.
 */
public class RecommendationFragment extends Fragment implements RecommendationFragmentListener {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void addAllToList(final List<RotationRecommendation> rotationRecommendations) {
        // The adapter takes its list in the constructor, so each batch gets a new one.
        RotationRecommendationAdapter adapter = new RotationRecommendationAdapter(rotationRecommendations, getActivity());
        adapter.setOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position indexes the same list the adapter was built from. For
                // example, a tap on the first row gives 0 and forwards
                // rotationRecommendations.get(0).
                int position = recyclerView.getChildAdapterPosition(view);
                ((RecommendationActivity) getActivity()).fragmentClick(rotationRecommendations.get(position));
            }
        });
        // Swapping in the new adapter drops the previous batch together with its click listener.
        recyclerView.setAdapter(adapter);
    }
}
