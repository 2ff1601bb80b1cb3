/*
 * Shows cellars in a RecyclerView and forwards the tapped Cellar to the host. addAllToList swaps
 * the adapter's whole list, and each bind sets the row text plus a click listener tied to that
 * row's Cellar. The fragment holds the adapter, so its data outlives a rebuilt view.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Cellar;
import co.allalio.mventasg.ui.ListCellarsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cellars to take the order from, one row each. The tapped one goes to ListCellarsActivity, which
 * must be the host.
 */
public class CellarFragment extends Fragment implements CellarFragmentListener {

    RecyclerView recyclerView;

    private CellarAdapter adapter;

    public CellarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new CellarAdapter();
        // The RecyclerView is new on every onCreateView, so it needs its own layout manager and
        // the kept adapter set on it again.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Called from each row's click listener with the Cellar bound to that row.
     */
    public void onItemClick(Cellar cellar) {
        ((ListCellarsActivity) getActivity()).fragmentClick(cellar);
    }

    @Override
    public void addAllToList(List<Cellar> cellars) {
        // Needs onCreateView to have run once, because that is where adapter is created.
        adapter.addAll(cellars);
    }

    /**
     * Rows of listview_lista_simple: the cellar name and its unique code.
     */
    class CellarAdapter extends RecyclerView.Adapter<CellarAdapter.ViewHolder> {

        private final List<Cellar> dataset = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_lista_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Captured by the listener set just below; rebinding a recycled holder replaces that
            // listener, so a tap always reports the cellar currently shown.
            final Cellar cellar = dataset.get(position);
            holder.textView1.setText(cellar.getCellarName());
            holder.textView2.setText(cellar.getCellarUniqueCode());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(cellar);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        void addAll(List<Cellar> cellars) {
            // Clearing and then adding replaces the list, so an empty input leaves no rows.
            dataset.clear();
            dataset.addAll(cellars);
            // notifyDataSetChanged rebinds every visible row, since the changed range is not
            // tracked.
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView1;
            TextView textView2;

            ViewHolder(View itemView) {
                super(itemView);
                textView1 = itemView.findViewById(R.id.textView1);
                textView2 = itemView.findViewById(R.id.textView2);
            }
        }
    }
}
