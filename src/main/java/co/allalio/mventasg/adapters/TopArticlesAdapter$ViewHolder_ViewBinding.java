/*
 * Wires the three views of one TopArticlesAdapter row into its ViewHolder fields and later clears
 * them. The constructor finds each view by id inside the row view, and unbind drops both the
 * holder reference and the fields.
 */
package co.allalio.mventasg.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class TopArticlesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopArticlesAdapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field, if its id is absent from the row or the view has another
   * type.
   */
  public TopArticlesAdapter$ViewHolder_ViewBinding(TopArticlesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.tv_top_articles = Utils.findRequiredViewAsType(source, R.id.tv_top_articles, "field 'tv_top_articles'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image_top_articles, "field 'productImage'", ImageView.class);
  }

  /**
   * A second call throws, because the first one sets target to null.
   */
  @Override
  public void unbind() {
    TopArticlesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView2 = null;
    target.tv_top_articles = null;
    target.productImage = null;
  }
}
