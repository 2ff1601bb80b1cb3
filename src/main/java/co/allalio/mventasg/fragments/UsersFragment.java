/*
 * Shows message users in a vertical list and hands a tapped user to a ListUsersActivity host,
 * hiding the list afterwards. The host refills the list through addAllToList, which shows it
 * again. The host can call cleanRecycler first so that the next fill starts from a new, empty
 * adapter instead of appending.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnUserClickListener;
import co.allalio.mventasg.adapters.UsersAdapter;
import co.allalio.mventasg.data.MessageUser;
import co.allalio.mventasg.ui.ListUsersActivity;

import java.util.List;

public class UsersFragment extends Fragment implements UsersFragmentListener,
        OnUserClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private UsersAdapter adapter;

    public UsersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        initRecyclerView();

        return view;
    }

    private void initAdapter() {
        // There is no null check, so each view creation starts with a new, empty adapter.
        adapter = new UsersAdapter(getActivity().getApplicationContext(), this);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(MessageUser messageUser) {
        ((ListUsersActivity) getActivity()).fragmentClick(messageUser);
        // The list stays hidden after the tap until the next addAllToList makes it visible again.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void addAllToList(List<MessageUser> messageUsers) {
        recyclerView.setVisibility(View.VISIBLE);
        // After cleanRecycler the adapter is null, so this branch builds a fresh one and attaches
        // it. The old rows are replaced rather than added to.
        if (adapter != null) {
            adapter.addAll(messageUsers);
            adapter.notifyDataSetChanged();
        } else {
            initAdapter();
            adapter.addAll(messageUsers);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void cleanRecycler() {
        adapter = null;
    }
}
