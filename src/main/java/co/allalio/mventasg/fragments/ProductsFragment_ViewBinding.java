/*
 * Binding for ProductsFragment. The constructor looks up the RecyclerView with id recycler_view in
 * source and writes it into the fragment's recyclerView field. unbind later nulls that field and
 * drops the fragment reference.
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
 * Binds ProductsFragment's list view; unbind clears it again.
 */
public class ProductsFragment_ViewBinding implements Unbinder {
    private ProductsFragment target;

    @UiThread
    public ProductsFragment_ViewBinding(ProductsFragment target, View source) {
        this.target = target;

        // Throws if recycler_view is absent from source or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductsFragment target = this.target;
        // Guards against unbinding twice: target is null once the first unbind has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
