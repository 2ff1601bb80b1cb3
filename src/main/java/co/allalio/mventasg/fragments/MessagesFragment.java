/*
 * Shows messages in a list anchored to the bottom, and marks every message it receives as read in
 * the local database before showing it. The adapter receives the value stored under cod in
 * DataUtil, and taps are forwarded to ListMessagesActivity.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.MessagesAdapter;
import co.allalio.mventasg.adapters.OnMessageClickListener;
import co.allalio.mventasg.data.Message;
import co.allalio.mventasg.database.MessageDAO;
import co.allalio.mventasg.ui.ListMessagesActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class MessagesFragment extends Fragment implements MessagesFragmentListener, OnMessageClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MessagesAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_messages, container, false);

        ButterKnife.bind(this, rootView);

        initAdapter();
        initRecyclerView();

        return rootView;
    }

    private void initAdapter() {
        if (adapter == null) {
            DataUtil dataUtil = new DataUtil(getActivity().getApplicationContext());
            // Falls back to an empty string when cod has never been stored.
            String cod = dataUtil.getString("cod", "");
            adapter = new MessagesAdapter(getActivity().getApplicationContext(), this, cod);
        }
    }


    private void initRecyclerView() {
        // With stackFromEnd, a short list sits against the bottom edge and the last items are in
        // view first.
        LinearLayoutManager liner = new  LinearLayoutManager(getActivity());
        liner.setStackFromEnd(true);//empieza a mostrar desde el final

        recyclerView.setLayoutManager(liner);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Message message) {
        ((ListMessagesActivity) getActivity()).fragmentClick(message);
    }

    @Override
    public void addAllToList(List<Message> messages) {
        // Each received message is flagged read by id before it is shown, with one DAO update per
        // message.
        MessageDAO messageDAO = new MessageDAO(getContext());

        for (Message message : messages) {
            messageDAO.updateStateRead(message.getId());
        }
        adapter.addAll(messages);
        // Runs after addAll so the RecyclerView redraws with the new items.
        adapter.notifyDataSetChanged();
    }
}
