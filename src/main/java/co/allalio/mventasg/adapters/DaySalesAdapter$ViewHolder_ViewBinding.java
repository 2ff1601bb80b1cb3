/*
 * Connects the six views of a day-sales row to DaySalesAdapter.ViewHolder and releases them later.
 * The constructor finds each view by id and casts it to the field's type. unbind nulls the fields
 * so the holder no longer refers to the row's views.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class DaySalesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DaySalesAdapter.ViewHolder target;

  public DaySalesAdapter$ViewHolder_ViewBinding(DaySalesAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an exception naming the field. Every id listed
    // here must exist in the row layout.
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.estado = Utils.findRequiredViewAsType(source, R.id.estado, "field 'estado'", TextView.class);
    target.txtvisti = Utils.findRequiredViewAsType(source, R.id.txtvisti, "field 'txtvisti'", TextView.class);
    target.ivBadgeLocation = Utils.findRequiredViewAsType(source, R.id.ivBadgeLocation, "field 'ivBadgeLocation'", ImageView.class);
    target.img_customer = Utils.findRequiredViewAsType(source, R.id.img_customer, "field 'img_customer'", ImageView.class);
  }

  @Override
  public void unbind() {
    DaySalesAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView2 = null;
    target.tv_sale = null;
    target.estado = null;
    target.txtvisti = null;
    target.ivBadgeLocation = null;
    target.img_customer = null;
  }
}
