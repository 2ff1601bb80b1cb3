/*
 * Shows top-selling articles in a RecyclerView, one row per TopArticles entry. addAll replaces the
 * whole list and redraws it. onCreateViewHolder inflates a row and reads the stored image setting.
 * onBindViewHolder then looks up the matching Product by the entry's reference to fill the name,
 * the quantity text and an optional Picasso image. Tapping a row hands its entry to the listener
 * given at construction.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.TopArticles;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.OnArticleClickListener;
import co.allalio.mventasg.utils.DataUtil;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TopArticlesAdapter extends RecyclerView.Adapter<TopArticlesAdapter.ViewHolder> {

    private Context context;
    private List<TopArticles> dataset;
    private DataUtil dataUtil;
    /**
     * Value stored under "visible_image_products", default 0; only 1 turns images on. It is read
     * in onCreateViewHolder, so it is set before any row is bound.
     */
    private int imageProductParam;
    private OnArticleClickListener onArticleClickListener;
    private DecimalFormat decimalFormat;

    /**
     * The list starts empty, so getItemCount is 0 until addAll is called.
     */
    public TopArticlesAdapter(Context context, OnArticleClickListener onArticleClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onArticleClickListener = onArticleClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_top_articles, parent, false);

        dataUtil = new DataUtil(context);
        // The field is shared by all rows, so each newly created row refreshes the value that
        // every later bind uses.
        imageProductParam = dataUtil.getInt("visible_image_products", 0);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TopArticles element = dataset.get(position);

        decimalFormat = new DecimalFormat("#,##0.00");
        Log.d("prueba", "precio: " + element.getRefArticle() + "position " + position);

        ProductDAO productDAO = new ProductDAO(context);
        // The product is fetched by the entry's reference on every bind, through a new ProductDAO.
        Product product = productDAO.getProductNameByRef(element.getRefArticle());

        holder.textView2.setText(product.getNombre());
        // Quantity and the sold_out string are joined with no separator. For example, quantity 12
        // gives "12" followed directly by that string.
        holder.tv_top_articles.setText(element.getCantidad()+context.getString(R.string.sold_out));

        // Images are shown only when the setting is exactly 1 and the product has a URL. Otherwise
        // the image view is cleared and hidden.
        if (imageProductParam == 1 && product.getImageUrl()!=null){
            // A product whose URL equals this fixed address gets no image, the same as one with no
            // URL.
            if (!product.getImageUrl().equals("https://product-assets.example/companies/without_img.jpeg")){
                holder.productImage.setVisibility(View.VISIBLE);
                holder.productImage.setScaleType(ImageView.ScaleType.MATRIX);
                // MATRIX scale type draws the 300 by 150 bitmap at that size from the top-left
                // corner.
                Picasso
                        .get()
                        .load(product.getImageUrl())
                        .resize(300,150)
                        .into(holder.productImage);
            }else{
                // Cancelling first stops an earlier load for this recycled view from filling it
                // after it is cleared.
                Picasso.get().cancelRequest(holder.productImage);
                holder.productImage.setImageDrawable(null);
                holder.productImage.setVisibility(View.GONE);
            }
        }else{
            Picasso.get().cancelRequest(holder.productImage);
            holder.productImage.setImageDrawable(null);
            holder.productImage.setVisibility(View.GONE);
        }

        // The listener is reattached on each bind, so a recycled row reports its current entry and
        // not the one it showed before.
        holder.setOnItemClickListener(element, onArticleClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces rather than appends. The caller's entries are copied into the adapter's own list,
     * so later changes to the caller's list are not seen until addAll runs again.
     */
    public void addAll(List<TopArticles> dataset) {
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views. ButterKnife fills the three annotated fields in the constructor from
     * the row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView2)
        TextView textView2;

        @BindView(R.id.tv_top_articles)
        TextView tv_top_articles;

        @BindView(R.id.iv_product_image_top_articles)
        ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The click handler keeps the entry and listener passed at bind time. A null listener
         * throws only when the row is tapped.
         */
        public void setOnItemClickListener(final TopArticles element, final OnArticleClickListener onArticleClickListener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onArticleClickListener.onItemClick(element);
                }
            });
        }
    }
}
