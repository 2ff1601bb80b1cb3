/*
 * Shows confirmed competition analyses in a RecyclerView and hands the tapped CompetitionAnalysis
 * to the host. The fragment acts as the adapter's click listener, and the host fills the list
 * through addAllToList.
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
import co.allalio.mventasg.adapters.CompetitionSummaryAdapter;
import co.allalio.mventasg.adapters.OnCompetitionAnalysisClickListener;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.ui.ListCompetitionSummaryActivity;

import java.util.List;

/**
 * Confirmed competition analyses; a tapped one goes to ListCompetitionSummaryActivity.
 */
public class CompetitionSummaryFragment extends Fragment implements CompetitionFragmentListener, OnCompetitionAnalysisClickListener {

    private RecyclerView recyclerView;
    private CompetitionSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Unlike the other list fragments here, this makes a new adapter on every view creation,
        // so rows given before a rebuild are gone until addAllToList runs again.
        adapter = new CompetitionSummaryAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(CompetitionAnalysis item) {
        ((ListCompetitionSummaryActivity) getActivity()).fragmentClick(item);
    }

    @Override
    public void addAllToList(List<CompetitionAnalysis> competitionAnalysis) {
        adapter.addAll(competitionAnalysis);
        // The redraw is triggered here after addAll, so the new rows appear.
        adapter.notifyDataSetChanged();
    }
}
