/*
 * Shows recommended products as ViewPager pages, each with the product's name and list price.
 * Tapping a card passes the product's code and the product itself to the hosting
 * ShoppingCartActivity. instantiateItem inflates a page, fills it from the list by position, adds
 * it to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem both rely on that view-as-key rule.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.ui.ShoppingCartActivity;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendedArticleAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so getCount and every click read the caller's current list.
     */
    private List<Product> recommended_products;
    private LayoutInflater layoutInflater;
    private Context context;

    public RecommendedArticleAdapter(List<Product> recommended_products, Context context){
        this.recommended_products = recommended_products;
        this.context = context;
    }

    public int getCount() {
        return recommended_products.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.activity_recommended_article, container, false);

        RelativeLayout LayoutLayout = (RelativeLayout) view.findViewById(R.id.LayoutCard);
        //Formato
        DecimalFormat cashFormat = new DecimalFormat("###,###.##");
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        TextView textView1 = (TextView) view.findViewById(R.id.textView2);
        TextView textViewdos = (TextView) view.findViewById(R.id.tv_top_articles);
        textView1.setText( recommended_products.get(position).getNombre());
        // The price is two spaces, a dollar sign and the list price with grouping and at most two
        // decimals. With comma grouping, 1234.567 shows as "  $ 1,234.57" and 1000 as "  $ 1,000".
        textViewdos.setText("  $ " + cashFormat.format(recommended_products.get(position).getPrecioLista()));

        // position is final and captured, so the listener always opens the product this page was
        // built for.
        LayoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("click a detalle2 " + position + " Codigo: " + recommended_products.get(position).getNombre());

                // The cast requires the context passed to the constructor to be a
                // ShoppingCartActivity; any other context throws ClassCastException on click.
                ShoppingCartActivity shoppingCartActivity = (ShoppingCartActivity) context;
                shoppingCartActivity.RecommendedArticleDetail(recommended_products.get(position).getCodigo(),recommended_products.get(position));
            }
        });
        container.addView(view, 0);
        return view;
    }

    /**
     * object is the view returned by instantiateItem, so removing it undoes exactly that page's
     * addView.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
