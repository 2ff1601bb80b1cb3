/*
 * Binds the single text field of PaymentTypeAdapter.ViewHolder to the tv1_nov view on construction
 * and clears it in unbind, which throws if called a second time.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class PaymentTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentTypeAdapter.ViewHolder target;

  public PaymentTypeAdapter$ViewHolder_ViewBinding(PaymentTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if tv1_nov is missing from the row or is not a TextView.
    target.tv1_nov = Utils.findRequiredViewAsType(source, R.id.tv1_nov, "field 'tv1_nov'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1_nov = null;
  }
}
