/*
 * Connects OrderHistoryFragment's annotated fields to views in its layout and wires the pending
 * placeholder's click to clickGetAppLogistic. The constructor looks up each view by id and fails
 * with the given description if one is missing. unbind clears the fields and the listener and may
 * run only once.
 */
package co.allalio.mventasg.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
    private OrderHistoryFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View viewa0b;

    @UiThread
    public OrderHistoryFragment_ViewBinding(final OrderHistoryFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerViewPending = Utils.findRequiredViewAsType(source, R.id.recyclerViewPending, "field 'recyclerViewPending'", RecyclerView.class);
        target.recyclerViewDelivered = Utils.findRequiredViewAsType(source, R.id.recyclerViewDelivered, "field 'recyclerViewDelivered'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fragment_order_history_text_no_information_pending, "field 'textViewNoInformationPending' and method 'clickGetAppLogistic'");
        target.textViewNoInformationPending = Utils.castView(view, R.id.fragment_order_history_text_no_information_pending, "field 'textViewNoInformationPending'", TextView.class);
        viewa0b = view;
        // DebouncingOnClickListener drops rapid repeat taps before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickGetAppLogistic();
            }
        });
        target.textViewNoInformationDelivered = Utils.findRequiredViewAsType(source, R.id.fragment_order_history_text_no_information_delivered, "field 'textViewNoInformationDelivered'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHistoryFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewPending = null;
        target.recyclerViewDelivered = null;
        target.textViewNoInformationPending = null;
        target.textViewNoInformationDelivered = null;

        viewa0b.setOnClickListener(null);
        viewa0b = null;
    }
}
