/*
 * Wires the fragment's RecyclerView field from the inflated view in the constructor. unbind then
 * clears that field and this binding's target, so each binding can be unbound once.
 */
package co.allalio.mventasg.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

/**
 * Binds ListPromotionProductsFragment's list view; unbind clears it again.
 */
public class ListPromotionProductsFragment_ViewBinding implements Unbinder {
    private ListPromotionProductsFragment target;

    @UiThread
    public ListPromotionProductsFragment_ViewBinding(ListPromotionProductsFragment target, View source) {
        this.target = target;

        // Throws if the source view lacks a recyclerView id or holds a different view type there.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListPromotionProductsFragment target = this.target;
        // Nulling target on the first call is what makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
