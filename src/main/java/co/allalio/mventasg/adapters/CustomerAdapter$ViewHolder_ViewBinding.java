/*
 * Links the sixteen widgets of a customer list row to the fields of CustomerAdapter.ViewHolder,
 * and clears them again. The constructor looks up each view by id in the inflated row and stores
 * it in the holder. unbind() later sets every one of those fields to null. One instance serves one
 * holder, and it can be unbound only once.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class CustomerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind(), which marks the binding as cleared.
   */
  private CustomerAdapter.ViewHolder target;

  public CustomerAdapter$ViewHolder_ViewBinding(CustomerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given widget type. If the
    // view is missing, it fails with an error that names the quoted field. So the row layout must
    // contain all sixteen ids.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.tvSuggestedHours = Utils.findRequiredViewAsType(source, R.id.tvSuggestedHours, "field 'tvSuggestedHours'", TextView.class);
    target.tvObservations = Utils.findRequiredViewAsType(source, R.id.tvObservations, "field 'tvObservations'", TextView.class);
    target.Btn_georef = Utils.findRequiredViewAsType(source, R.id.Btn_georef, "field 'Btn_georef'", Button.class);
    target.tvZone = Utils.findRequiredViewAsType(source, R.id.tvZone, "field 'tvZone'", TextView.class);
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNumber, "field 'txtNumber'", TextView.class);
    target.img_ciroj = Utils.findRequiredViewAsType(source, R.id.img_ciroj, "field 'img_ciroj'", ImageView.class);
    target.txtvisti = Utils.findRequiredViewAsType(source, R.id.txtvisti, "field 'txtvisti'", TextView.class);
    target.ivBadgeLocation = Utils.findRequiredViewAsType(source, R.id.ivBadgeLocation, "field 'ivBadgeLocation'", ImageView.class);
    target.imv_arrive_status = Utils.findRequiredViewAsType(source, R.id.imv_arrive_status, "field 'imv_arrive_status'", ImageView.class);
    // Here, and on the next line, the field name differs from the layout id it is bound to.
    target.txtUniqueCode = Utils.findRequiredViewAsType(source, R.id.textUniqueCode, "field 'txtUniqueCode'", TextView.class);
    target.ivEditProspect = Utils.findRequiredViewAsType(source, R.id.edit_prospect, "field 'ivEditProspect'", ImageView.class);
    target.prospect = Utils.findRequiredViewAsType(source, R.id.prospect, "field 'prospect'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerAdapter.ViewHolder target = this.target;
    // A second unbind() reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the holder stop keeping the row's views alive.
    target.textView1 = null;
    target.textView2 = null;
    target.imageView1 = null;
    target.tvSuggestedHours = null;
    target.tvObservations = null;
    target.Btn_georef = null;
    target.tvZone = null;
    target.txtNumber = null;
    target.img_ciroj = null;
    target.txtvisti = null;
    target.ivBadgeLocation = null;
    target.imv_arrive_status = null;
    target.txtUniqueCode = null;
    target.ivEditProspect = null;
    target.prospect = null;
    target.relative = null;
  }
}
