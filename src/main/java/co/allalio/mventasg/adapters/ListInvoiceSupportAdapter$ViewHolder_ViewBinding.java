/*
 * Wires the four view fields of a ListInvoiceSupportAdapter.ViewHolder to views found by id in a
 * row view, and clears them on unbind. The constructor fills the fields. unbind works only once: a
 * second call finds target null and throws IllegalStateException.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ListInvoiceSupportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListInvoiceSupportAdapter.ViewHolder target;

  public ListInvoiceSupportAdapter$ViewHolder_ViewBinding(ListInvoiceSupportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is of another class; the
    // quoted text names the field in that error message.
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ListInvoiceSupportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView3 = null;
    target.textView2 = null;
    target.textView1 = null;
    target.checkBox = null;
  }
}
