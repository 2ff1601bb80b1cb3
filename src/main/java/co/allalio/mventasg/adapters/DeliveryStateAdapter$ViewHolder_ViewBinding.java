/*
 * Binds the two text views and the status icon of a delivery-state row to
 * DeliveryStateAdapter.ViewHolder, and releases them in unbind. Each id must exist in the layout
 * with the matching view type, or construction throws with the field name. A repeated unbind
 * throws because target is already null.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class DeliveryStateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeliveryStateAdapter.ViewHolder target;

  public DeliveryStateAdapter$ViewHolder_ViewBinding(DeliveryStateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeliveryStateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.imageView1 = null;
  }
}
