/*
 * Connects a ProductsAdapter.ViewHolder to its product row. The constructor finds eleven views
 * under the source view, ten text or image views and one ConstraintLayout. unbind nulls the same
 * eleven fields and clears its own reference, so a second unbind throws.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ViewHolder target;

  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // the message.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.gresuggested = Utils.findRequiredViewAsType(source, R.id.gresuggested, "field 'gresuggested'", TextView.class);
    target.textVref = Utils.findRequiredViewAsType(source, R.id.textVref, "field 'textVref'", TextView.class);
    target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
    target.ind_cellar = Utils.findRequiredViewAsType(source, R.id.ind_cellar, "field 'ind_cellar'", TextView.class);
    // Two fields take ids that differ from their names: productImage comes from imageView1 and
    // NoImageText from txNoImage, so a change to either id in the layout must be made on these
    // lines too.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'productImage'", ImageView.class);
    target.NoImageText = Utils.findRequiredViewAsType(source, R.id.txNoImage, "field 'NoImageText'", TextView.class);
    target.imgpdf = Utils.findRequiredViewAsType(source, R.id.imgpdf, "field 'imgpdf'", ImageView.class);
    // The new-product banner container is looked up as a ConstraintLayout, so the layout must keep
    // that type for this id.
    target.content_new = Utils.findRequiredViewAsType(source, R.id.content_new, "field 'content_new'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.ivStar = null;
    target.gresuggested = null;
    target.textVref = null;
    target.tv_stock = null;
    target.ind_cellar = null;
    target.productImage = null;
    target.NoImageText = null;
    target.imgpdf = null;
    target.content_new = null;
  }
}
