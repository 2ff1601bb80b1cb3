/*
 * Binds the five text views and the selection check box of a ConsignmentsAdapter row holder to
 * their layout ids, and nulls them all on unbind.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ConsignmentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConsignmentsAdapter.ViewHolder target;

  public ConsignmentsAdapter$ViewHolder_ViewBinding(ConsignmentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'tv5'", TextView.class);
    // The checkBox field is read from the seleccionoColletion id, whose name does not match the
    // field's.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.seleccionoColletion, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ConsignmentsAdapter.ViewHolder target = this.target;
    // Throws on a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.checkBox = null;
  }
}
