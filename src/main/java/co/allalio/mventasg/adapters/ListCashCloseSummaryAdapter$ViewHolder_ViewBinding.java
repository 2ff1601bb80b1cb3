/*
 * Binds the six view fields of a ListCashCloseSummaryAdapter row holder to the views of an
 * inflated row, and clears them on unbind. The constructor assigns each field from a required
 * lookup by id; unbind nulls them and may be called only once.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ListCashCloseSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListCashCloseSummaryAdapter.ViewHolder target;

  /**
   * Any id that is missing from the row, or that has another view type, makes the lookup throw
   * IllegalStateException.
   */
  public ListCashCloseSummaryAdapter$ViewHolder_ViewBinding(
      ListCashCloseSummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the views makes a second unbind throw "Bindings already
    // cleared."
    ListCashCloseSummaryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.imageView1 = null;
    target.textView5 = null;
  }
}
