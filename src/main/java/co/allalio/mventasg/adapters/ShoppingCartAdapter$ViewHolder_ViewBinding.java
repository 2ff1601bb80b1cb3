/*
 * Fills the @BindView fields of ShoppingCartAdapter.ViewHolder from a row view and clears them
 * again. The constructor looks up each field's view by id in source and assigns it to the holder,
 * and unbind sets every field back to null. Each field's description string names it in the
 * exception thrown when its view is missing or has the wrong type. unbind may run only once per
 * binding object.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartAdapter.ViewHolder target;

  public ShoppingCartAdapter$ViewHolder_ViewBinding(ShoppingCartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup checks the view's type and casts it, so the layout must provide each id with a
    // matching widget class.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.textView0 = Utils.findRequiredViewAsType(source, R.id.textView0, "field 'textView0'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.delOrderDetail = Utils.findRequiredViewAsType(source, R.id.btnDelOrderDetail, "field 'delOrderDetail'", ImageView.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tvCounter, "field 'tvCounter'", TextView.class);
    target.ivBtnAdd = Utils.findRequiredViewAsType(source, R.id.ivBtnAdd, "field 'ivBtnAdd'", ImageView.class);
    target.ivBtnDecrease = Utils.findRequiredViewAsType(source, R.id.ivBtnDecrease, "field 'ivBtnDecrease'", ImageView.class);
    // rlCountButtons is typed as a plain View, so only its presence is checked and no cast is
    // made.
    target.rlCountButtons = Utils.findRequiredView(source, R.id.rlCountButtons, "field 'rlCountButtons'");
  }

  @Override
  public void unbind() {
    ShoppingCartAdapter.ViewHolder target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer keeps the
    // holder reachable.
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.textView0 = null;
    target.textView3 = null;
    target.delOrderDetail = null;
    target.tvCounter = null;
    target.ivBtnAdd = null;
    target.ivBtnDecrease = null;
    target.rlCountButtons = null;
  }
}
