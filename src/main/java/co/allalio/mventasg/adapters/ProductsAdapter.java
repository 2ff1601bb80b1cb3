package co.allalio.mventasg.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list. Besides the product data, each row depends on settings read from DataUtil and on
 * the price looked up for the selected catalog.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

    private final Context context; // Contexto utilizado para acceder a resources y otros recursos
    private int imageProductParam; // Parámetro relacionado con la visibilidad de las imágenes de los productos
    private final List<Product> dataset; // Lista que contiene los datos (productos) a mostrar en el RecyclerView
    private final OnProductClickListener onProductClickListener; // Listener para manejar clics en los elementos de la lista
    private ProductDAO productDAO; // DAO utilizado para acceder a los datos de los productos desde la base de datos
    private DecimalFormat decimalFormat; // Formato decimal utilizado para mostrar números (como precios) en un formato específico
    /**
     * Stays "0" until onCreateViewHolder reads it, and keeps its previous value if that read
     * throws.
     */
    String selectedCatalogId="0"; // Variable para rastrear el ID de catálogo seleccionado (valor por defecto es "0")
    private DataUtil dataUtil; // Utilidad para acceder a datos compartidos (como SharedPreferences)
    private CellarProductDAO cellarProductDAO; // DAO utilizado para acceder a datos relacionados con productos en almacenes

    // Constructor del adaptador
    public ProductsAdapter(Context context, OnProductClickListener onProductClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>(); // Inicializa el dataset vacío
        this.onProductClickListener = onProductClickListener;
    }

    // Método onCreateViewHolder: se llama cada vez que se necesita crear un ViewHolder nuevo
    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflar el layout XML que define la apariencia de un ítem (producto) en el RecyclerView
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_lista_articulos, parent, false);

        // Inicializar DataUtil para obtener datos almacenados en SharedPreferences
        dataUtil = new DataUtil(context);
        // Inicializar objetos de acceso a datos (DAO)
        this.cellarProductDAO = new CellarProductDAO(context);
        // dataUtil and both DAOs are adapter-wide fields, recreated for every new holder.
        // onBindViewHolder relies on them, which holds because RecyclerView always creates a
        // holder before binding it.
        this.productDAO = new ProductDAO(context);

        // Configurar formato decimal para precios/stocks
        String decimalPlaces = "";
        decimalPlaces = dataUtil.getString("decimal_zeros", "");
        // The stored suffix is appended to the pattern as is. If it were ".00", the pattern
        // "#,##0.00" would show 1234.5 as "1,234.50". With the empty default, 1234.6 shows as
        // "1,235".
        String decimalFormato = "#,##0" + decimalPlaces;
        decimalFormat = new DecimalFormat(decimalFormato);

        // Obtener preferencia del usuario sobre visibilidad de imágenes de productos
        imageProductParam = dataUtil.getInt("visible_image_products", 0);

        // A failed read only shows a toast. selectedCatalogId then keeps its prior value, which is
        // "0" the first time.
        try {
            // Obtener ID de catálogo seleccionado desde SharedPreferences
            selectedCatalogId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
        } catch (ClassCastException e) {
            Toast.makeText(context, "Exception casting getting user data", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Exception getting user data", Toast.LENGTH_LONG).show();
        }

        // Devolver una instancia de ViewHolder con la vista inflada
        return new ViewHolder(view);
    }

    // Método onBindViewHolder: se llama cada vez que un elemento en el RecyclerView necesita actualizarse
    @Override
    public void onBindViewHolder(final ProductsAdapter.ViewHolder holder, int position) {

        // Obtener el producto en la posición actual del dataset
        Product element = dataset.get(position);

        // Obtener un flag de devolución
        String devolutionFlag = dataUtil.getString("devolutionflag", "0");

        // Obtener el ID del almacén seleccionado desde SharedPreferences
        String cellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");


        // Ocultar ícono de estrella
        holder.ivStar.setVisibility(View.GONE);

        // Flags "1" and "3" select return mode. That mode writes only the stock into textView1 and
        // does not touch the price, tv_stock or ind_cellar.
        if (devolutionFlag.equals("1") || devolutionFlag.equals("3") ) {
            // Modo devolución: calcular el stock
            double stock_product =0;
            // "3" uses the stock carried by the product. "1" looks it up for the selected cellar,
            // using "0" when none is stored.
            if (devolutionFlag.equals("3")){
                stock_product =element.getStock();
            }else{
                stock_product =cellarProductDAO.getCellarStock(element.getIdProduct(), cellarId);
            }

            // Mostrar el stock del producto en el TextView correspondiente
            holder.textView1.setText(context.getResources().getString(R.string.lb_stock) + " " +stock_product);

        }else{
            // Modo normal: mostrar detalles completos del producto

            // Verificar si la compañía utiliza decimales para mostrar el stock
            int stock_decimal=dataUtil.getInt("COMPANY_USE_DECIMAL",0);
            // Without decimals the stock is truncated toward zero, so 7.9 shows as 7.
            if(stock_decimal==1){
                // Mostrar el stock como número decimal
                holder.tv_stock.setText(context.getResources().getString(R.string.lb_stock)+ element.getStock());
            }else{
                // Mostrar el stock como número entero
                holder.tv_stock.setText(context.getResources().getString(R.string.lb_stock)+ (int)element.getStock());
            }

            // Verificar si el producto tiene campos personalizados y procesarlos
            if (element.getCustomFields() != null && !element.getCustomFields().isEmpty() &&  !"null".equals(element.getCustomFields())) {
                // The literal string "null" counts as no custom fields. A missing "mult" key
                // appends " M:0". Malformed JSON is logged and the multiplier is skipped.
                try {
                    // Parsear campos personalizados desde JSON
                    JSONObject jsonObject = new JSONObject(element.getCustomFields());
                    int custom_multiplos = jsonObject.optInt("mult", 0); // Extraer y mostrar el multiplicador
                    holder.tv_stock.setText(holder.tv_stock.getText() + " M:" + custom_multiplos);
                } catch (JSONException e) {
                    Log.e("error", "Invalid custom fields JSON", e);
                }
            }

            // Obtener el precio de lista del producto desde la base de datos
            Product e = productDAO.getOne(element.getCodigo(), selectedCatalogId);
            // Mostrar el precio de lista formateado
            holder.textView1.setText("$"+ decimalFormat.format(e.getPrecioLista()));

            // Mostrar el nombre de la bodega si el descuento está habilitado
            int JIRAFA = dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA",0);
            // ind_cellar is shown only when COMPANY_DISCOUNT_JIRAFA is 1 and is hidden otherwise,
            // so a recycled row never keeps another product's cellar name.
            if (JIRAFA == 1) {
                holder.ind_cellar.setVisibility(View.VISIBLE);
                holder.ind_cellar.setText(element.getCellarName());
            } else {
                holder.ind_cellar.setVisibility(View.GONE);
            }


        }

        // Mostrar la imagen del producto si está habilitada en las preferencias
        if (imageProductParam == 1) {
            holder.productImage.setVisibility(View.VISIBLE);
            // fit() defers loading until the view is measured, then resizes the image to the
            // view's bounds.
            holder.productImage.setScaleType(ImageView.ScaleType.MATRIX);
            Picasso.get().load(element.getImageUrl()).fit().into(holder.productImage);
        } else {
            holder.productImage.setVisibility(View.GONE);
        }

        // Mostrar el ícono de PDF si el producto tiene archivos PDF asociados
        try {
            // The icon is hidden first, so a recycled row shows it only when this product has
            // PDFs.
            holder.imgpdf.setVisibility(View.GONE);
            // An empty string or "{}" leaves the icon hidden. Any other text that is not a JSON
            // object is logged and also leaves the icon hidden.
            if (element.getPdfs() != null && !element.getPdfs().equalsIgnoreCase("") && new JSONObject(element.getPdfs()).length() > 0) {
                holder.imgpdf.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Log.e("error", "Invalid PDF JSON", e);
        }

        // mostrar banner para productos nuevos
        try {

            if (element.getCreated() != null) {

                // 🔹 objetos fecha-calendario
                Calendar calRecord  = new GregorianCalendar();
                Calendar calActual  = new GregorianCalendar();
                Date      hoy        = new Date();

                // 🔹 convertir el String a Date
                SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
                // Dates are read as yyyy-MM-dd from the start of the string. Any trailing text,
                // such as a time part, is ignored by parse.
                Date      fechaUpdate  = sdf.parse(element.getCreated());
                calRecord.setTime(fechaUpdate);
                calActual.setTime(hoy);

                // 🔹 ¿cuántos meses han pasado desde la fecha de creación?
                int meses =
                        (calActual.get(Calendar.YEAR)  - calRecord.get(Calendar.YEAR)) * 12
                                + (calActual.get(Calendar.MONTH) - calRecord.get(Calendar.MONTH));

                // 🔹 condición: creado en el mes actual
                if (meses < 1) {
                    // meses counts calendar months crossed, not elapsed time. December to the
                    // following January gives 12 + (0 - 11) = 1, so a product created the day
                    // before is no longer new. A creation date later than today gives a negative
                    // count and also shows the banner.
                    holder.content_new.setVisibility(View.VISIBLE);

                } else {
                    holder.content_new.setVisibility(View.GONE);

                }

            } else {

                holder.content_new.setVisibility(View.GONE);

            }

        } catch (ParseException e) {
            // An unparsable date is logged, and the banner is hidden.
            Log.e("error", e.getMessage());
            holder.content_new.setVisibility(View.GONE);
        }

        // Configurar el nombre y la referencia del producto
        holder.textView2.setText(element.getNombre());
        holder.textVref.setText("ref: "+element.getCodigo());

        // Configurar listeners para interacciones
        holder.setOnItemClickListener(element,onProductClickListener);
        holder.setOnclickPdf(element,onProductClickListener);

        // Listener para manejar clics en el ícono de estrella
        holder.ivStar.setOnClickListener(new View.OnClickListener() {
            // The tint is toggled on the view alone; no product data changes. The star is hidden
            // again on every bind.
            @Override
            public void onClick(View v) {
                // Comparar los tintes de la estrella para alternar colores
                ColorStateList yellowTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow_star));
                ColorStateList grayTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray_star));

                if (ImageViewCompat.getImageTintList(holder.ivStar) == yellowTint) {
                    ImageViewCompat.setImageTintList(holder.ivStar, grayTint);
                } else {
                    ImageViewCompat.setImageTintList(holder.ivStar, yellowTint);
                }
            }
        });

        // Configurar listener para el botón de agregar
        holder.agregar(element,context, onProductClickListener);
    }

    @Override
    public int getItemCount() {return dataset.size(); }

    /**
     * Replaces the list. add below appends instead; both methods redraw every row through
     * notifyDataSetChanged.
     */
    public void addAll(List<Product> elements){
        dataset.clear();
        dataset.addAll(elements);
        notifyDataSetChanged();
    }

    public void add(List<Product> elements){
        dataset.addAll(elements);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView2) TextView textView2;
        @BindView(R.id.textView1) TextView textView1;
        @BindView(R.id.gresuggested) TextView gresuggested;
        @BindView(R.id.textVref) TextView textVref;
        /**
         * productImage is bound to R.id.imageView1, so the field name differs from the id.
         */
        @BindView(R.id.imageView1) ImageView productImage;
        @BindView(R.id.txNoImage) TextView NoImageText;
        @BindView(R.id.imgpdf) ImageView imgpdf;
        @BindView(R.id.ivStar) ImageView ivStar;
        @BindView(R.id.tv_stock)TextView tv_stock;
        @BindView(R.id.ind_cellar)TextView ind_cellar;
        @BindView(R.id.content_new)ConstraintLayout content_new;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }

        public void setOnItemClickListener(final Product element, final OnProductClickListener onProductClickListener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductClickListener.onItemClick(element);
                }
            });
        }

        public void setOnclickPdf(final Product element, final OnProductClickListener onProductClickListener){
            imgpdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductClickListener.onclickPdf(element);
                }
            });
        }

        /**
         * Only a tap on gresuggested triggers onClickAdd. A tap elsewhere on the row goes to
         * onItemClick.
         */
        public void agregar(final Product element,Context context, final OnProductClickListener onProductClickListener) {

            gresuggested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProductClickListener.onClickAdd(element);
                }
            });
        }


    }
}
