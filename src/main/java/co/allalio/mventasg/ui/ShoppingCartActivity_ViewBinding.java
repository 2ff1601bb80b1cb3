/*
 * Binds a ShoppingCartActivity to its layout. The constructor looks up the delivery-date image
 * button and the email button under the source view. It stores the first in the activity's field
 * and sends each button's debounced clicks to the matching handler on the activity. The two views
 * are kept in fields so that unbind can detach their listeners later.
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

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  private View viewAddDateDelivery;

  private View viewAddEmail;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a missing view fails
    // here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ivBtnAddDateDelivery, "field 'ivBtnAddDateDelivery' and method 'onClickBtnAddDateDelivery'");
    target.ivBtnAddDateDelivery = Utils.castView(view, R.id.ivBtnAddDateDelivery, "field 'ivBtnAddDateDelivery'", ImageView.class);
    viewAddDateDelivery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAddDateDelivery(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBtnAddEmail, "method 'onClickBtnAddEmail'");
    viewAddEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAddEmail(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShoppingCartActivity target = this.target;
    // A binding can be cleared only once: target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBtnAddDateDelivery = null;

    viewAddDateDelivery.setOnClickListener(null);
    viewAddDateDelivery = null;
    viewAddEmail.setOnClickListener(null);
    viewAddEmail = null;
  }
}
