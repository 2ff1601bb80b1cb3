/*
 * Binds a ShoppingCartDevolutionActivity to its layout. The constructor finds the delivery-date
 * image button under the source view, stores it in the activity's field and forwards its debounced
 * clicks to onClickBtnAddDateDelivery. unbind clears that field and the listener and nulls the
 * target, so calling it twice throws IllegalStateException.
 */
package co.allalio.mventasg.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ShoppingCartDevolutionActivity_ViewBinding implements Unbinder {
  private ShoppingCartDevolutionActivity target;

  private View viewAddDateDelivery;

  @UiThread
  public ShoppingCartDevolutionActivity_ViewBinding(ShoppingCartDevolutionActivity target) {
    // Searches from the decor view, so the button may sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartDevolutionActivity_ViewBinding(final ShoppingCartDevolutionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBtnAddDateDelivery, "field 'ivBtnAddDateDelivery' and method 'onClickBtnAddDateDelivery'");
    target.ivBtnAddDateDelivery = Utils.castView(view, R.id.ivBtnAddDateDelivery, "field 'ivBtnAddDateDelivery'", ImageView.class);
    viewAddDateDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAddDateDelivery(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShoppingCartDevolutionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBtnAddDateDelivery = null;

    // Detaching the listener stops later clicks from reaching the activity after unbinding.
    viewAddDateDelivery.setOnClickListener(null);
    viewAddDateDelivery = null;
  }
}
