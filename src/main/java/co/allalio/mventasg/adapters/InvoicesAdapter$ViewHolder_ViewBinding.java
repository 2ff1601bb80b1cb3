/*
 * Binds the eight view fields of an InvoicesAdapter row holder to the views of an inflated row,
 * and clears them again on unbind. The constructor looks up each id under the source view and
 * stores the result in the matching holder field. unbind nulls the same fields and works once per
 * binding.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class InvoicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvoicesAdapter.ViewHolder target;

  /**
   * Each lookup throws IllegalStateException when the id is absent from the row or the view has
   * another type. The names cross over: the RelativeLayout rl_button_invoice_detail goes into
   * btnVisibilityDetails, and the ImageView btnVisibilityDetails goes into btnVisibilityDetail.
   */
  public InvoicesAdapter$ViewHolder_ViewBinding(InvoicesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv1_nov = Utils.findRequiredViewAsType(source, R.id.tv1_nov, "field 'tv1_nov'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", TextView.class);
    target.btnVisibilityDetails = Utils.findRequiredViewAsType(source, R.id.rl_button_invoice_detail, "field 'btnVisibilityDetails'", RelativeLayout.class);
    target.ll_invoice_detail = Utils.findRequiredViewAsType(source, R.id.ll_invoice_detail, "field 'll_invoice_detail'", LinearLayout.class);
    target.btnVisibilityDetail = Utils.findRequiredViewAsType(source, R.id.btnVisibilityDetails, "field 'btnVisibilityDetail'", ImageView.class);
    target.rl_collection = Utils.findRequiredViewAsType(source, R.id.rl_collection, "field 'rl_collection'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views are nulled, so a second unbind finds target null and
    // throws instead of touching the holder again.
    InvoicesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1_nov = null;
    target.textView2 = null;
    target.textView3 = null;
    target.separator = null;
    target.btnVisibilityDetails = null;
    target.ll_invoice_detail = null;
    target.btnVisibilityDetail = null;
    target.rl_collection = null;
  }
}
