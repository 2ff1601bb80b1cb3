/*
 * Attaches the five text views and the image view of a
 * ListOrderDevolutionSummaryAdapter.ViewHolder to the views with matching ids in a row, and
 * detaches them on unbind. The holder's three plain string fields are not touched here. unbind
 * works once and throws IllegalStateException on a repeated call.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ListOrderDevolutionSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListOrderDevolutionSummaryAdapter.ViewHolder target;

  public ListOrderDevolutionSummaryAdapter$ViewHolder_ViewBinding(
      ListOrderDevolutionSummaryAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of another class makes the lookup throw, naming the field in the
    // message.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
  }

  @Override
  public void unbind() {
    ListOrderDevolutionSummaryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above catches a second unbind.
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.imageView1 = null;
    target.textView5 = null;
  }
}
