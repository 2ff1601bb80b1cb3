/*
 * Connects the four text views of one OrderDetailDevolutionAdapter row to its ViewHolder fields by
 * id, and clears them again on unbind. The row layout also holds imageView1, but this holder has
 * no field for it, so it is never looked up.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class OrderDetailDevolutionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailDevolutionAdapter.ViewHolder target;

  public OrderDetailDevolutionAdapter$ViewHolder_ViewBinding(
      OrderDetailDevolutionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailDevolutionAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind fail with the already-cleared error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.tvProductPrice = null;
    target.tvTotal = null;
  }
}
