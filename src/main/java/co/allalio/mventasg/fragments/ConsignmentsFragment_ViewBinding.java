/*
 * Uses ButterKnife to wire ConsignmentsFragment's recyclerView to the R.id.recycler view, and
 * clears that field again on unbind.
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
 * Binds ConsignmentsFragment's list view; unbind clears it again.
 */
public class ConsignmentsFragment_ViewBinding implements Unbinder {
    private ConsignmentsFragment target;

    @UiThread
    public ConsignmentsFragment_ViewBinding(ConsignmentsFragment target, View source) {
        // Kept only so that unbind can reach the fragment later.
        this.target = target;

        // Fails if the layout has no R.id.recycler view, naming the field in the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsignmentsFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
