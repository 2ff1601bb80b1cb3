/*
 * Shows active promotions in a RecyclerView through an inner adapter. Because PromotionAdapter is
 * an inner class, each row's click handler calls the fragment's onItemClick directly, with no
 * listener object passed around. onItemClick then forwards the promotion to the host. Promotions
 * are pushed through addAllToList, which needs the adapter from onCreateView, and every push
 * replaces the previous list.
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
import co.allalio.mventasg.adapters.OnPromotionClickListener;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.ui.ListActivePromotionsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Active promotions, one row each. The tapped one goes to ListActivePromotionsActivity, which must
 * be the host and shows its details.
 */
public class PromotionFragment extends Fragment implements PromotionFragmentListener,
        OnPromotionClickListener {

    RecyclerView recyclerView;

    /**
     * Created once and reused when the view is rebuilt, so its rows outlive the view while the
     * fragment instance lives.
     */
    private PromotionAdapter adapter;

    /**
     * Empty public constructor, needed for the framework to recreate the fragment.
     */
    public PromotionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // An existing adapter is kept across view recreation.
        if (adapter == null)
            adapter = new PromotionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(Promotion promotion) {
        ((ListActivePromotionsActivity) getActivity()).fragmentClick(promotion);
    }

    @Override
    public void addAllToList(List<Promotion> promotions) {
        // Fails if onCreateView has not yet created the adapter.
        adapter.addAll(promotions);
    }

    /**
     * Rows of listview_lista_simple: the promoted product reference and its promotion price.
     */
    class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

        /**
         * The adapter's own copy of the rows: addAll copies the elements in, so later changes to
         * the caller's list do not show until it is pushed again.
         */
        private final List<Promotion> dataset = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_lista_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the anonymous click listener below can capture it.
            final Promotion promotion = dataset.get(position);
            holder.textView1.setText(promotion.getReference());
            // Converted with String.valueOf so setText receives text; no currency or decimal
            // formatting is applied.
            holder.textView2.setText(String.valueOf(promotion.getPrice()));
            // Reattached on every bind, so a recycled row reports the promotion it shows now, not
            // the one it held earlier.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(promotion);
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
        void addAll(List<Promotion> promotions) {
            dataset.clear();
            dataset.addAll(promotions);
            // A full refresh is used because the old and new lists are never compared.
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView1;
            TextView textView2;

            ViewHolder(View itemView) {
                super(itemView);
                // The row's text views are looked up once per holder, so binding a row needs no
                // further findViewById calls.
                textView1 = itemView.findViewById(R.id.textView1);
                textView2 = itemView.findViewById(R.id.textView2);
            }
        }
    }
}
