/*
 * Shows TopArticles in a RecyclerView and forwards taps to MenuMainActivity, which must be the
 * host. The adapter takes this fragment as its OnArticleClickListener and reports two kinds of
 * tap. An article comes through onItemClick and an Order through onItemClick2, and each is cast to
 * the host and passed on. Since a new adapter is made for every view, rows pushed earlier are not
 * kept when the view is recreated.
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
import co.allalio.mventasg.adapters.TopArticlesAdapter;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.TopArticles;
import co.allalio.mventasg.ui.MenuMainActivity;

import java.util.List;

/**
 * Dashboard list of the best-selling articles; a tapped article goes to MenuMainActivity.
 */
public class TopArticlesFragment extends Fragment implements TopArticlesFragmentListener, OnArticleClickListener {

    private RecyclerView recyclerView;
    private TopArticlesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        // Unlike the sibling list fragments, there is no null check here: each new view gets an
        // empty adapter.
        adapter = new TopArticlesAdapter(getActivity(), this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(TopArticles topArticles) {
        ((MenuMainActivity) getActivity()).fragmentClick(topArticles);
    }

    /**
     * Second callback from the same adapter, passing an Order instead of an article to the host's
     * fragmentClick2.
     */
    @Override
    public void onItemClick2(Order order) {
        ((MenuMainActivity) getActivity()).fragmentClick2(order);
    }

    @Override
    public void addAllToList(List<TopArticles> list) {
        adapter.addAll(list);
        // The refresh is triggered here after addAll; any notification inside addAll is up to the
        // adapter.
        adapter.notifyDataSetChanged();
    }
}
