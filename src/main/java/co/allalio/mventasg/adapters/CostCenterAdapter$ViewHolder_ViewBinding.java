/*
 * Binds the single name view of a CostCenterAdapter row holder to the tv1_nov id and nulls it on
 * unbind, which throws if called a second time.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class CostCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CostCenterAdapter.ViewHolder target;

  public CostCenterAdapter$ViewHolder_ViewBinding(CostCenterAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the inflated layout has no TextView with this id.
    target.tv1_nov = Utils.findRequiredViewAsType(source, R.id.tv1_nov, "field 'tv1_nov'", TextView.class);
  }

  @Override
  public void unbind() {
    CostCenterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1_nov = null;
  }
}
