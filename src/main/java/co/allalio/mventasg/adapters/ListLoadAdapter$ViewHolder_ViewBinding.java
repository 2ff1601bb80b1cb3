/*
 * Binds the two text views and the image view of a ListLoadAdapter.ViewHolder to their ids in a
 * row view, and releases them on unbind. unbind may be called once; a second call throws
 * IllegalStateException because target is already null.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ListLoadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListLoadAdapter.ViewHolder target;

  public ListLoadAdapter$ViewHolder_ViewBinding(ListLoadAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view is not of the
    // given class.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListLoadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.imageView1 = null;
  }
}
