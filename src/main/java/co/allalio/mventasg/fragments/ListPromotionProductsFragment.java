/*
 * Shows promotion products and relays user actions to the hosting
 * ListaPromotionPerProductActivity. The fragment is given to PromotionProductsAdapter as both the
 * product click listener and the counter listener. Item taps and add, decrease, change and counter
 * events therefore come back here and are forwarded with their arguments unchanged. Products are
 * pushed in through addAllToList once the view exists.
 */
package co.allalio.mventasg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.OnAddDecreaseCounterButtonClickListener;
import co.allalio.mventasg.adapters.OnPromotionProductClickListener;
import co.allalio.mventasg.adapters.PromotionProductsAdapter;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ListaPromotionPerProductActivity;

import java.util.List;

public class ListPromotionProductsFragment extends Fragment implements ListPromotionProductsFragmentListener,
        OnPromotionProductClickListener, OnAddDecreaseCounterButtonClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PromotionProductsAdapter adapter;
    private int quality_prod;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_promotion_products, container, false);

        ButterKnife.bind(this, rootView);
        initAdapter();
        initRecyclerView();

        return rootView;
    }

    private void initAdapter() {
        // Reuses the adapter when the view is rebuilt for the same fragment instance, so items
        // already added are kept.
        if (adapter == null) {
            adapter = new PromotionProductsAdapter(getActivity().getApplicationContext(), this, this);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each forwarding method casts the host to ListaPromotionPerProductActivity, so this fragment
     * works only inside that activity.
     */
    @Override
    public void onItemClick(Product product) {
        ((ListaPromotionPerProductActivity) getActivity()).fragmentClick(product);
    }

    /**
     * Both order-detail counter callbacks have empty bodies, so those events have no effect in
     * this list.
     */
    @Override
    public void onAddDecreaseButtonClick(OrderDetail orderDetail, double pro_quality_prom) {
    }

    @Override
    public void onAddDecreaseButtonClick2(OrderDetailDevolution orderDetailDevolution, int detailPosition) {
    }

    /**
     * Requires onCreateView to have run, because the adapter is created there. itemCount and
     * source are handed to the adapter unchanged.
     */
    @Override
    public void addAllToList(List<Product> products, int itemCount, String source) {
        adapter.addAll(products, itemCount,  source);
    }

    @Override
    public void onAddButtonClick(Product product,int count) {
        ((ListaPromotionPerProductActivity) getActivity()).fragmentAddButtonClick(product, count);
    }

    @Override
    public void onDecreaseButtonClick(Product product, int count) {
        ((ListaPromotionPerProductActivity) getActivity()).fragmentDecreaseButtonClick(product, count);
    }

    /**
     * pro_quant_prom travels with the count so the activity receives both values.
     */
    @Override
    public void onChangeButtonClick(Product product, int count, int pro_quant_prom) {
        ((ListaPromotionPerProductActivity) getActivity()).fragmentChangeButtonClick(product, count,pro_quant_prom);
    }

    /**
     * Hands the quantity field itself to the activity rather than a parsed number.
     */
    @Override
    public void counter(EditText idProduct) {
        ((ListaPromotionPerProductActivity) getActivity()).fragmentCounter(idProduct);
    }
}
