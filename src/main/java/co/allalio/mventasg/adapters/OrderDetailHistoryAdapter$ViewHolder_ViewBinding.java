/*
 * Connects the eight text views and the product image of one OrderDetailHistoryAdapter row to its
 * ViewHolder by id, and clears every one of them on unbind. As the adapter fills them, the text
 * views work as label and value pairs: textView1/textView12, tvProductPrice/tvProductPrice2,
 * textView2/textView22 and tvTotal/tvTotal2.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class OrderDetailHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailHistoryAdapter.ViewHolder target;

  public OrderDetailHistoryAdapter$ViewHolder_ViewBinding(OrderDetailHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView22 = Utils.findRequiredViewAsType(source, R.id.textView22, "field 'textView22'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
    target.tvProductPrice2 = Utils.findRequiredViewAsType(source, R.id.tvProductPrice2, "field 'tvProductPrice2'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvTotal2 = Utils.findRequiredViewAsType(source, R.id.tvTotal2, "field 'tvTotal2'", TextView.class);
    // productImage is the one field whose name differs from its view id, iv_product_image. The
    // quoted string only names the field in the lookup's error message.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'productImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailHistoryAdapter.ViewHolder target = this.target;
    // Guards against a second unbind; the target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView12 = null;
    target.textView2 = null;
    target.textView22 = null;
    target.tvProductPrice = null;
    target.tvProductPrice2 = null;
    target.tvTotal = null;
    target.tvTotal2 = null;
    target.productImage = null;
  }
}
