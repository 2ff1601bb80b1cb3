/*
 * Connects the six views of a daily survey row to the fields of DailySurveyAdapter.ViewHolder, and
 * releases them afterwards. The constructor looks up each view in the inflated row by id and casts
 * it. unbind clears those fields so the holder stops referencing the views.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class DailySurveyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailySurveyAdapter.ViewHolder target;

  public DailySurveyAdapter$ViewHolder_ViewBinding(DailySurveyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the row lacks that id or holds another
    // view type. The layout and the holder fields must therefore match.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
  }

  @Override
  public void unbind() {
    DailySurveyAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a second unbind call finds null and throws rather than
    // running again.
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
