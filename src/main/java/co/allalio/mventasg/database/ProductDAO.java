/*
 * Reads and writes product rows in the local SQLite products table, turning cursor rows into
 * Product objects column by column through the positions in Product.COLS. Single writes go through
 * the helper's insert and update calls. Bulk loads write straight to the writable database inside
 * one transaction. Searches on user text bind their patterns through searchQuery, which returns
 * null on a SQLite error so that callers checking for null fall back to an empty result. The paged
 * searches share extractProduct, which reads the stored COMPANY_MULTI_CELLAR flag and, when it is
 * set, replaces each product's stock with its stock in the selected cellar through
 * CellarProductDAO.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state an instance holds is the helper, context and DataUtil set in the constructor.
 * Each reading method opens its own cursor and closes it before it returns.
 */
public class ProductDAO {

    /**
     * Every query and write in this class goes through this helper. It is public, so other code
     * can reach the same database access through this DAO.
     */
    public PersistenceHelper helper;
    /**
     * Kept so that extractProduct can build a CellarProductDAO for per-cellar stock lookups.
     */
    private Context ctx;
    /**
     * Source of the two stored settings read in extractProduct: the COMPANY_MULTI_CELLAR flag and
     * SELECTED_CELLAR_ID. In this class it is only read from, never written.
     */
    private DataUtil dataUtil;

    public ProductDAO(Context ctx){
        this.ctx = ctx;

        // Obtains the helper for the database named "AllaLio", passing the products create
        // statement, the table name and the app-wide database version constant.
        helper = PersistenceHelper.getInstance(ctx, "AllaLio",
                Product.SQL_CREATE_TABLE, Product.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
        // A new DataUtil is built for each DAO instance, bound to the same context as the helper.
        dataUtil = new DataUtil(ctx);
    }

    //Guarda un nuevo product
    public void guardar(Product product){
        // Inserts one product with COLS[1] to COLS[14] only. COLS[0] is not set, and COLS[15]
        // onward (price bounds, idProduct, bonus, custom fields, image, pdfs, created) are not
        // written. addProducts is the path that writes COLS[1] through COLS[26].
        ContentValues values = new ContentValues();
        values.put(Product.COLS[1], product.getCodigo());
        values.put(Product.COLS[2], product.getNombre());
        values.put(Product.COLS[3], product.getIva());
        values.put(Product.COLS[4], product.getGrupo());
        values.put(Product.COLS[5], product.getLinea());
        values.put(Product.COLS[6], product.getDescuento());
        values.put(Product.COLS[7], product.getStock());
        values.put(Product.COLS[8], product.getPrecioLista());
        values.put(Product.COLS[9], product.getImpuestoConsumo());
        values.put(Product.COLS[10], product.getCatalogo());
        values.put(Product.COLS[11], product.getCiudad());
        values.put(Product.COLS[12], product.getZona());
        values.put(Product.COLS[13], product.getMeasureUnit());
        values.put(Product.COLS[14], product.getSalesmanDiscount());

        helper.insert(Product.TABLE_NAME, values);
    }

    /**
     * Returns one entry per distinct linea, catalogo and ciudad combination for the given lines,
     * with only those three fields set. linea is pasted into IN (...) as is, so it must already be
     * a comma-separated list such as "3,7". A null cursor from the helper gives an empty list.
     */
    public List<Product> getCatalogsByIds(String linea){

        String query = "SELECT distinct linea,catalogo,ciudad FROM products where linea IN ("+linea+")";

        List<Product> list = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);

        if(cursor == null){
            return list;
        }
        // The loop walks the rows by count from the first position, the same shape used throughout
        // this class. An empty result skips the loop and still reaches close.
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            // Columns are located by the names in COLS[5], COLS[10] and COLS[11], so those names
            // must be among the three selected columns.
            long lineaNumber = cursor.getLong(cursor.getColumnIndex(Product.COLS[5]));
            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            String loc = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setLinea(lineaNumber);
            product.setCatalogo(catalog);
            product.setCiudad(loc);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();

        return list;

    }

    /**
     * Same shape as getCatalogsByIds, but zona is matched by substring. Because the test is zona
     * LIKE '%zoneId%', a zoneId of "1" also matches zona values "12" or "21", and an empty zoneId
     * matches every row whose zona is not null.
     */
    public List<Product> getCatalogsByZoneId(String zoneId){

        String query = "SELECT distinct linea,catalogo,ciudad FROM products where zona like '%"+zoneId+"%'";

        List<Product> list = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            long lineaNumber = cursor.getLong(cursor.getColumnIndex(Product.COLS[5]));

            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            String loc = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));

            product.setLinea(lineaNumber);
            product.setCatalogo(catalog);
            product.setCiudad(loc);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();

        return list;

    }

    /**
     * Loads every product ordered by cod_articulo descending and fills only id, code, name, list
     * price, stock and catalog. Stock here is always the products column; the per-cellar override
     * in extractProduct is not applied.
     */
    public List<Product> listAll(){

        List<Product> list = new ArrayList<>();
        Cursor cursor = helper.customQuery("SELECT * FROM products order by cod_articulo desc", null);
        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Product product = new Product();
            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));

            product.setId(id);
            product.setCodigo(codigo);
            product.setNombre(nombre);
            product.setPrecioLista(price);
            product.setStock(stock);
            product.setCatalogo(catalog);
            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    //Lista Productos por nombre o codigo, paginados de 12 en 12
    public List<Product>list(String nombre, String linea, String codZona,int page){
        // page is the index just past the last wanted row, in steps of 12. Page 12 gives LIMIT
        // 0,12 (rows 1-12) and page 36 gives LIMIT 24,12 (rows 25-36). The page == 12 branch
        // yields the same 0 that page - 12 would. For page 0 the string stays "0,0", which returns
        // no rows.
        String pagin = "0,"+page;
        if(page > 0){
            int desde;
            if(page == 12){
                desde = 0;
            }else{
                desde = page - 12;
            }
            pagin = desde+",12";
        }

        // El nombre se compara en minusculas y sin tildes
        String queryCombined = "SELECT * FROM products where (REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(nombre),'í','i'),'á','a'),'é','e'),'ó','o'),'ú','u') like ? or cod_articulo like ? ) and linea = "+linea+" AND zona = "+codZona+" order by _id asc "+"limit "+pagin;

        // The query above matches the bound pattern either against the name after LOWER and the
        // five vowel replacements, or against cod_articulo. linea and codZona are written into the
        // SQL text unquoted, so they must be valid SQL values such as plain numbers. Results come
        // in _id order.
        List<Product> list = new ArrayList<>();
        // The same %term% pattern is bound to both placeholders. Example: the term "cafe" finds
        // the name "Café Molido", because LOWER turns the name into "café molido" and the é
        // replacement turns that into "cafe molido".
        String likeNombre = "%"+nombre+"%";
        // When a SQLite error occurs, searchQuery logs it and returns null, and the list stays
        // empty.
        Cursor cursor = searchQuery(queryCombined, likeNombre, likeNombre);


        if(cursor != null){
            final int count = cursor.getCount();
            cursor.moveToFirst();

            for(int i = 0; i < count; i++){

                // extractProduct reads the full row and, in multi-cellar mode, runs one extra
                // cellar query for each row of the page.
                Product product = extractProduct(cursor);

                list.add(product);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return list;

    }

    //Lista Productos por nombre o codigo
    public List<Product>list(String nombre, String linea, int page){
        // Uses the same 12-row paging as the zone-filtered list. Page 24 yields LIMIT 12,12, and
        // page 0 keeps "0,0" and returns nothing.
        String pagin = "0,"+page;
        if(page > 0){
            int desde;
            if(page == 12){
                desde = 0;
            }else{
                desde = page - 12;
            }
            pagin = desde+",12";
        }

        // Unlike the zone variant, this query matches the name with plain LIKE, without LOWER or
        // accent replacement, and has no zone filter. linea is again inserted unquoted.
        String query = "SELECT * FROM products where (nombre like ? or cod_articulo like ? ) " +
                "and linea = "+linea+" order by _id asc limit "+pagin;
        List<Product> list = new ArrayList<>();
        String likeNombre = "%"+nombre+"%";
        Cursor cursor = searchQuery(query, likeNombre, likeNombre);

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Product product = extractProduct(cursor);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();
        return list;

    }

    /**
     * Looks up by the idProduct column, not by _id. If the query fails it returns a blank Product
     * rather than null. The fields come from the first matching row. COLS[15] to COLS[20],
     * COLS[22] and the columns after COLS[23] are not read, and the per-cellar stock override is
     * not applied.
     */
    public Product getProductById(int idProduct){
        String query = "SELECT * FROM products WHERE idProduct = '"+idProduct+"'";

        Cursor cursor = helper.customQuery(query, null);
        if(cursor == null){
            return new Product();
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();
        Product product = new Product();

        for(int i = 0; i < count; i++){
            cursor.moveToFirst();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
            product.setIva(iva);
            int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
            product.setGrupo(grupo);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
            product.setDescuento(descuento);
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            product.setStock(stock);
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            product.setPrecioLista(price);
            double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
            product.setImpuestoConsumo(iCo);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);
            String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setCiudad(city);
            String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
            product.setZona(zon);
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            product.setMeasureUnit(measureUnit);
            int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
            product.setSalesmanDiscount(salesmanDiscount);
            int idProductValue = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
            product.setIdProduct(idProductValue);
            String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
            product.setCustomFields(customFields);
            cursor.moveToNext();
        }

        cursor.close();
        return product;
    }

    //Lista Productos por nombre o codigo en una bodega
    public List<Product>list3(String val,String linea, String zona, String cellar, int page){
        // Rows are counted as in list, but when page is 0 or less it is written as a bare limit.
        // Page 0 gives LIMIT 0 and no rows, while page 12 gives LIMIT 0,12.
        String pagin = page+"";
        if(page > 0){
            int desde;
            if(page == 12){
                desde = 0;
            }else{
                desde = page - 12;
            }
            pagin = desde+",12";
        }

        // The inner join keeps only products that have a cellar_products row for this cellar.
        // GROUP BY p.idProduct collapses repeated join rows into one row per product. cellar and
        // linea are inlined unquoted, while zona is bound as a %zona% substring.
        String query = "SELECT * FROM products p inner join cellar_products cp on p.idProduct = cp.productId where (p.nombre like ? or p.cod_articulo like ? ) and cp.cellarId = "+cellar+" and p.linea = "+linea+" AND p.zona like ? group by p.idProduct order by p._id asc limit  "+pagin;


        List<Product> list = new ArrayList<>();


        String likeVal = "%"+val+"%";
        // Three bind values, in placeholder order: the name pattern, the code pattern, then the
        // zona pattern.
        Cursor cursor = searchQuery(query, likeVal, likeVal, "%"+zona+"%");

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Product product = extractProduct(cursor);
            list.add(product);
            cursor.moveToNext();
        }
        cursor.close();

        return list;

    }

    /**
     * Maps the row under the cursor into a Product, finding COLS[0] through COLS[26] by name. The
     * cursor must already sit on a row whose result includes every one of those columns. The
     * cursor is not moved here; callers advance it.
     */
    public Product extractProduct(Cursor cursor){
        Product product = new Product();

        int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
        product.setId(id);
        String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
        product.setCodigo(codigo);
        String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
        product.setNombre(nombre);
        int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
        product.setIva(iva);
        int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
        product.setGrupo(grupo);
        int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
        product.setLinea(linea);
        float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
        product.setDescuento(descuento);
        long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
        product.setStock(stock);
        double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
        product.setPrecioLista(price);
        double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
        product.setImpuestoConsumo(iCo);
        String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
        product.setCatalogo(catal);
        String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
        product.setCiudad(city);
        String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
        product.setZona(zon);
        String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
        product.setMeasureUnit(measureUnit);
        int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
        product.setSalesmanDiscount(salesmanDiscount);
        int salesmanMinDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[15]));
        product.setSalesmanMinDiscount(salesmanMinDiscount);
        String salesmanDueDateDiscout = cursor.getString(cursor.getColumnIndex(Product.COLS[16]));
        product.setSalesmanDueDateDiscount(salesmanDueDateDiscout);
        double priceMin = cursor.getDouble(cursor.getColumnIndex(Product.COLS[17]));
        product.setPriceMin(priceMin);
        double priceMax = cursor.getDouble(cursor.getColumnIndex(Product.COLS[18]));
        product.setPriceMax(priceMax);
        String priceDueDate = cursor.getString(cursor.getColumnIndex(Product.COLS[19]));
        product.setPriceDueDate(priceDueDate);
        double priceForChange = cursor.getDouble(cursor.getColumnIndex(Product.COLS[20]));
        product.setPriceChange(priceForChange);
        int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
        product.setIdProduct(idProduct);
        int bonus = cursor.getInt(cursor.getColumnIndex(Product.COLS[22]));
        product.setBonus(bonus);
        String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
        product.setCustomFields(customFields);
        String imageUrl = cursor.getString(cursor.getColumnIndex(Product.COLS[24]));
        product.setImageUrl(imageUrl);
        String pdfUrl = cursor.getString(cursor.getColumnIndex(Product.COLS[25]));
        product.setPdfs(pdfUrl);

        String created = cursor.getString(cursor.getColumnIndex(Product.COLS[26]));
        product.setCreated(created);

        // The flag defaults to 0 when it was never stored, which keeps the stock read from the
        // products row.
        int isCompanyMultiCellar = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

        //Con varias bodegas el stock es el de la bodega seleccionada
        if(isCompanyMultiCellar >= 1){
            // When the flag is 1 or more, stock becomes the cellar_products stock for this
            // idProduct in the stored SELECTED_CELLAR_ID, which defaults to "0". A new
            // CellarProductDAO is built on every call, so a 12-row page makes 12 such lookups.
            String selectedCellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");
            CellarProductDAO cellarProductDAO = new CellarProductDAO(ctx);
            double cellarStock = cellarProductDAO.getCellarStock(product.getIdProduct(), selectedCellarId);
            product.setStock(cellarStock);
        }

        return product;
    }

    //Lista Productos por nombre o codigo con su stock en cada bodega
    public List<Product>listJ(String val,String linea, String cellar){



        // Returns one row per product and cellar pair, capped at 30 rows and with no GROUP BY, so
        // a product held in three matching cellars appears three times. cellar follows IN with no
        // added parentheses, so the caller must pass a parenthesised list such as "(1,2)".
        String query = "SELECT p._id, p.cod_articulo, p.nombre, p.measure_unit , p.idProduct,cp.cellarId,cp.stock,cp.cellarName, precio_lista FROM products p inner join cellar_products cp on p.idProduct = cp.productId  where (p.nombre like ? or p.cod_articulo like ? ) and cp.cellarId IN "+cellar+" and p.linea = "+linea+"  order by p._id asc limit 30";

        List<Product> list = new ArrayList<>();


        String likeVal = "%"+val+"%";
        // Only the two search patterns are bound; cellar and linea are already part of the SQL
        // text.
        Cursor cursor = searchQuery(query, likeVal, likeVal);


        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            // cellarName, cellarId and stock come from cellar_products, since the products stock
            // column is not selected. The stock set below is therefore the stock in that one
            // cellar.
            String cellarName = cursor.getString(cursor.getColumnIndex("cellarName"));
            int cellarId = cursor.getInt(cursor.getColumnIndex("cp.cellarId"));
            long stock = cursor.getLong(cursor.getColumnIndex("stock"));
            double precio = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));

            product.setId(id);
            product.setCodigo(codigo);
            product.setNombre(nombre);
            product.setMeasureUnit(measureUnit);
            product.setCellarId(cellarId);
            product.setStock(stock);
            // Primera letra de la tercera palabra del nombre de la bodega, o de la última si
            // tiene menos de tres
            String[] cellarWords = cellarName.split(" ");
            // Example: "Bodega Sur Centro" splits into three words and gives 'C'. "Principal" is
            // one word, so Math.min picks index 0 and gives 'P'. The split is on single spaces,
            // and only that one initial letter is stored as the cellar name.
            String cellar2 = cellarWords[ Math.min(2, cellarWords.length - 1) ];
            product.setCellarName(String.valueOf(cellar2.charAt(0)));
            product.setPrecioLista(precio);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();


        return list;

    }

    //Lista Productos por nombre o codigo, opcionalmente filtrados por bodega
    public List<Product>list2(String val,String linea, String cellar,int page){
        // Paging follows the same end-index rule as list (page 24 gives LIMIT 12,12), but the
        // limit is only appended when page is above 0.
        String pagin = "0,"+page;
        if(page > 0){
            int desde;
            if(page == 12){
                desde = 0;
            }else{
                desde = page - 12;
            }
            pagin = desde+",12";
        }

        // The inner join leaves out products with no cellar_products row, even when no cellar is
        // chosen.
        String query = "SELECT * FROM products p inner join cellar_products cp on p.idProduct = cp.productId where (p.nombre like ? or p.cod_articulo like ? )";

        query += " and p.linea = "+linea;

        // A null cellar or "0" drops the cellar filter, so the join then only requires that the
        // product exist in some cellar.
        if(cellar != null && !"0".equals(cellar)){
            query += " and cp.cellarId = "+cellar;
        }

        // Page 0 (the returns' callers) asks for every product, without a limit.
        query += " group by cod_articulo order by p._id  asc" + (page > 0 ? "  limit "+pagin : "");

        dataUtil.getString("idr", "0");



        List<Product> list = new ArrayList<>();

        // GROUP BY cod_articulo in the built query gives one row per product code, so a code held
        // in several cellars is listed once.
        String likeVal = "%"+val+"%";
        Cursor cursor = searchQuery(query, likeVal, likeVal);


        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){

            Product product = extractProduct(cursor);
            list.add(product);
            cursor.moveToNext();
            System.out.println("i: "+i);
        }

        cursor.close();


        return list;

    }

    //Cuenta los productos que coinciden con la busqueda
    public int listCount(String codigo,String catalogo, String cellar, int offline, String codZona){

        // Counts the rows that the matching search would return instead of listing them. offline
        // picks which of three query shapes is counted. The joined shape is built first and is
        // replaced when offline is 1 or 2.
        String query = "SELECT p._id, p.idProduct, p.cod_articulo, p.nombre, p.measure_unit, cp.stock,imageUrl FROM products p inner join cellar_products cp on p.idProduct = cp.productId where (p.nombre like ? or p.cod_articulo like ? )";

        query += " and p.linea = "+catalogo;

        // Unlike list2, only null skips the cellar filter here; "0" is compared as a cellar id.
        if(cellar != null){
            query += " and cp.cellarId = "+cellar;
        }

        // The joined shape has no GROUP BY, so with no cellar filter a product present in two
        // cellars is counted twice.
        query += " order by p._id asc";

        // offline 1 mirrors the zone-filtered list query, with the accent-folded name match and
        // zona compared unquoted. offline 2 mirrors the plain-LIKE list query on linea alone. Any
        // other value keeps the joined shape.
        if(offline == 1){
            query = "SELECT _id,cod_articulo,nombre,measure_unit,stock,imageUrl FROM products where (REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(nombre),'í','i'),'á','a'),'é','e'),'ó','o'),'ú','u') like ? or cod_articulo like ? ) and linea = "+catalogo+" AND zona = "+codZona+" order by _id asc ";
        }else if(offline == 2){
            query = "SELECT _id,cod_articulo,nombre,measure_unit,imageUrl,stock FROM products where (nombre like ? or cod_articulo like ? ) and linea = "+catalogo+" order by _id asc";
        }

        // codigo is the search term. It is wrapped as %term% and bound to both placeholders, which
        // each of the three shapes has.
        String likeCodigo = "%"+codigo+"%";
        Cursor cursor = searchQuery(query, likeCodigo, likeCodigo);

        if(cursor == null){
            return 0;
        }

        // The count of the result is the answer; the rows themselves are never read.
        int total = cursor.getCount();
        cursor.close();
        return total;

    }



    //Lista Productos con stock mayor a 0 por nombre o codigo
    public List<Product>list3(String val,String linea, String zona, String cellar){

        // Unpaged variant of list3 that keeps only products with cp.stock > 0 in the given cellar,
        // grouped to one row per idProduct. It fills just _id, code, name, measure unit and
        // idProduct and does not call extractProduct.
        String query = "SELECT p._id, p.cod_articulo, p.nombre, p.measure_unit , p.idProduct FROM products p inner join cellar_products cp on p.idProduct = cp.productId where (p.nombre like ? or p.cod_articulo like ? ) and cp.cellarId = "+cellar+" and p.linea = "+linea+" AND p.zona like ? and cp.stock>0 group by p.idProduct order by p._id asc";

        List<Product> list = new ArrayList<>();


        String likeVal = "%"+val+"%";
        Cursor cursor = searchQuery(query, likeVal, likeVal, "%"+zona+"%");


        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));

            product.setId(id);
            product.setCodigo(codigo);
            product.setNombre(nombre);
            product.setMeasureUnit(measureUnit);
            product.setIdProduct(idProduct);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();


        return list;

    }

    /**
     * Returns the linea of the product with code codigo as text. It returns "" when the query
     * fails or finds nothing. When several rows share the code, the last row read wins.
     */
    public  String getCatalogByProductId(String codigo){
        String query = "SELECT linea FROM products where cod_articulo = '"+codigo+"'";
        System.out.println("getgatalog por productio id : "+codigo);
        Cursor cursor = helper.customQuery(query, null);
        String catal = "";

        if(cursor == null){
            return "";
        }if(cursor.getCount() <=0){
            cursor.close();
            return "";
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();


        for (int i = 0; i < count; i++){
            // Column 0 is the only selected column, linea.
            catal = cursor.getString(0);
            System.out.println("catelogo del producto a a rgeagr sugerido : "+catal);

            cursor.moveToNext();
        }

        cursor.close();
        return catal;


    }

    //Obtiene el producto por su codigo y linea
    public Product getOne(String codigo, String catalog){
        // Returns null, not a blank Product, when the query fails or nothing matches, so callers
        // must check for null. Both values are placed in single quotes in the filter text. Only
        // the first returned row is read. COLS[25] and COLS[26] are skipped, and the per-cellar
        // stock override is not applied.
        String where = Product.COLS[1] + " = '"+codigo+"' and linea = ' "+catalog + " '";
        Cursor cursor = helper.getRangeIdFromTable(Product.TABLE_NAME, Product.COLS, where, "1");

        Product product = new Product();

        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo2 = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo2);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
            product.setIva(iva);
            int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
            product.setGrupo(grupo);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
            product.setDescuento(descuento);
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            product.setStock(stock);
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            product.setPrecioLista(price);
            double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
            product.setImpuestoConsumo(iCo);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);
            String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setCiudad(city);
            String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
            product.setZona(zon);
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            product.setMeasureUnit(measureUnit);
            int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
            product.setSalesmanDiscount(salesmanDiscount);
            int salesmanMinDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[15]));
            product.setSalesmanMinDiscount(salesmanMinDiscount);
            String salesmanDueDateDiscout = cursor.getString(cursor.getColumnIndex(Product.COLS[16]));
            product.setSalesmanDueDateDiscount(salesmanDueDateDiscout);
            double priceMin = cursor.getDouble(cursor.getColumnIndex(Product.COLS[17]));
            product.setPriceMin(priceMin);
            double priceMax = cursor.getDouble(cursor.getColumnIndex(Product.COLS[18]));
            product.setPriceMax(priceMax);
            String priceDueDate = cursor.getString(cursor.getColumnIndex(Product.COLS[19]));
            product.setPriceDueDate(priceDueDate);
            double priceForChange = cursor.getDouble(cursor.getColumnIndex(Product.COLS[20]));
            product.setPriceChange(priceForChange);
            int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
            product.setIdProduct(idProduct);
            int bonus = cursor.getInt(cursor.getColumnIndex(Product.COLS[22]));
            product.setBonus(bonus);
            String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
            product.setCustomFields(customFields);
            String imageUrl = cursor.getString(cursor.getColumnIndex(Product.COLS[24]));
            product.setImageUrl(imageUrl);
            cursor.close();
            return  product;
        }else{
            if(cursor != null){
                cursor.close();
            }
            return  null;
        }
    }

    //Obtiene el producto por su codigo
    public Product getOneWithoutCatalog(String codigo){
        // Same lookup as getOne without the catalog condition. It returns the first row the helper
        // gives for the code, or null when none matches.
        String where = Product.COLS[1] + " = '"+codigo+"'";
        Cursor cursor = helper.getRangeIdFromTable(Product.TABLE_NAME, Product.COLS, where, "1");

        Product product = new Product();

        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo2 = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo2);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
            product.setIva(iva);
            int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
            product.setGrupo(grupo);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
            product.setDescuento(descuento);
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            product.setStock(stock);
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            product.setPrecioLista(price);
            double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
            product.setImpuestoConsumo(iCo);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);
            String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setCiudad(city);
            String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
            product.setZona(zon);
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            product.setMeasureUnit(measureUnit);
            int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
            product.setSalesmanDiscount(salesmanDiscount);
            int salesmanMinDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[15]));
            product.setSalesmanMinDiscount(salesmanMinDiscount);
            String salesmanDueDateDiscout = cursor.getString(cursor.getColumnIndex(Product.COLS[16]));
            product.setSalesmanDueDateDiscount(salesmanDueDateDiscout);
            double priceMin = cursor.getDouble(cursor.getColumnIndex(Product.COLS[17]));
            product.setPriceMin(priceMin);
            double priceMax = cursor.getDouble(cursor.getColumnIndex(Product.COLS[18]));
            product.setPriceMax(priceMax);
            String priceDueDate = cursor.getString(cursor.getColumnIndex(Product.COLS[19]));
            product.setPriceDueDate(priceDueDate);
            double priceForChange = cursor.getDouble(cursor.getColumnIndex(Product.COLS[20]));
            product.setPriceChange(priceForChange);
            int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
            product.setIdProduct(idProduct);
            int bonus = cursor.getInt(cursor.getColumnIndex(Product.COLS[22]));
            product.setBonus(bonus);
            String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
            product.setCustomFields(customFields);
            String imageUrl = cursor.getString(cursor.getColumnIndex(Product.COLS[24]));
            product.setImageUrl(imageUrl);
            cursor.close();
            return  product;
        }else{
            if(cursor != null){
                cursor.close();
            }
            return  null;
        }
    }

    //Obtiene los productos por ids y catalogo, opcionalmente filtrados por nombre
    public List<Product>getProductListByIds(String codigo, String catalog,String name){
        // codigo is a comma-separated list of idProduct values pasted into IN (...), for example
        // "4,9". catalog is bound as a %catalog% substring, and GROUP BY idProduct keeps one row
        // per id.
        String query;

        Cursor cursor;
        // name must not be null, since equals is called on it. An empty name selects the query
        // without a name filter; any other value adds nombre LIKE %name%.
        if (name.equals("")) {
            query = "SELECT * FROM products where idProduct IN ("+codigo+") AND catalogo like ? group by idProduct";
            cursor = searchQuery(query, "%"+catalog+"%");
        } else {
            query = "SELECT * FROM products where idProduct IN ("+codigo+") AND catalogo like ? AND nombre like ? group by idProduct";
            cursor = searchQuery(query, "%"+catalog+"%", "%"+name+"%");
        }
        final int count = cursor.getCount();


        List<Product> list = new ArrayList<>();

        // Rows are mapped here rather than through extractProduct. COLS[24] to COLS[26] are not
        // read, and stock stays the products column even in multi-cellar mode.
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i = 0; i < count; i++){
                Product product = new Product();
                int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
                product.setId(id);
                String codigo2 = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
                product.setCodigo(codigo2);
                String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
                product.setNombre(nombre);
                int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
                product.setIva(iva);
                int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
                product.setGrupo(grupo);
                int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
                product.setLinea(linea);
                float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
                product.setDescuento(descuento);
                long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
                product.setStock(stock);
                double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
                product.setPrecioLista(price);
                double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
                product.setImpuestoConsumo(iCo);
                String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
                product.setCatalogo(catal);
                String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
                product.setCiudad(city);
                String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
                product.setZona(zon);
                String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
                product.setMeasureUnit(measureUnit);
                int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
                product.setSalesmanDiscount(salesmanDiscount);
                int salesmanMinDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[15]));
                product.setSalesmanMinDiscount(salesmanMinDiscount);
                String salesmanDueDateDiscout = cursor.getString(cursor.getColumnIndex(Product.COLS[16]));
                product.setSalesmanDueDateDiscount(salesmanDueDateDiscout);
                double priceMin = cursor.getDouble(cursor.getColumnIndex(Product.COLS[17]));
                product.setPriceMin(priceMin);
                double priceMax = cursor.getDouble(cursor.getColumnIndex(Product.COLS[18]));
                product.setPriceMax(priceMax);
                String priceDueDate = cursor.getString(cursor.getColumnIndex(Product.COLS[19]));
                product.setPriceDueDate(priceDueDate);
                double priceForChange = cursor.getDouble(cursor.getColumnIndex(Product.COLS[20]));
                product.setPriceChange(priceForChange);
                int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
                product.setIdProduct(idProduct);
                int bonus = cursor.getInt(cursor.getColumnIndex(Product.COLS[22]));
                product.setBonus(bonus);
                String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
                product.setCustomFields(customFields);

                list.add(product);
                cursor.moveToNext();
            }
        }

        cursor.close();
       return  list;

    }

    //OBTENER NOMBRE EN BASE A UN CODIGO
    public String getName(String codigo){
        // Returns the name from the first row the helper gives for the code. It returns "" when
        // there is none, so an empty string does not tell a missing product apart from one whose
        // name is empty.
        String where = Product.COLS[1] + " = '"+codigo+"'";
        Cursor cursor = helper.getRangeIdFromTable(Product.TABLE_NAME, Product.COLS, where, "1");
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            cursor.close();
            return  nombre;
        }else{
            if(cursor != null){
                cursor.close();
            }
            return  "";
        }
    }

    /**
     * Same lookup as getName, but returns the COLS[13] value; "" means no row was found.
     */
    public String getMeasureUnit(String codigo){
        String where = Product.COLS[1] + " = '"+codigo+"'";
        Cursor cursor = helper.getRangeIdFromTable(Product.TABLE_NAME, Product.COLS, where, "1");
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            cursor.close();
            return  measureUnit;
        }else{
            if(cursor != null){
                cursor.close();
            }
            return  "";
        }
    }

    //ACTUALIZAR LOS DATOS DE UNA LISTA DE PRODUCTOS
    public void updateProductTotal(List<Product> listProduct){
        // One ContentValues is reused across the loop. Every pass puts the same keys, so each
        // product fully overwrites the previous values before its update runs.
        ContentValues values = new ContentValues();

        for (Product p : listProduct){
            values.put(Product.COLS[1], p.getCodigo());
            values.put(Product.COLS[2], p.getNombre());
            values.put(Product.COLS[3], p.getIva());
            values.put(Product.COLS[4], p.getGrupo());
            values.put(Product.COLS[5], p.getLinea());
            values.put(Product.COLS[6], p.getDescuento());
            values.put(Product.COLS[7], p.getStock());
            values.put(Product.COLS[8], p.getPrecioLista());
            values.put(Product.COLS[9], p.getImpuestoConsumo());
            values.put(Product.COLS[10], p.getCatalogo());
            values.put(Product.COLS[11], p.getCiudad());
            values.put(Product.COLS[12], p.getZona());
            values.put(Product.COLS[13], p.getMeasureUnit());
            values.put(Product.COLS[14], p.getSalesmanDiscount());
            values.put(Product.COLS[15], p.getSalesmanMinDiscount());
            values.put(Product.COLS[16], p.getSalesmanDueDateDiscount());
            values.put(Product.COLS[17], p.getPriceMin());
            values.put(Product.COLS[18], p.getPriceMax());
            values.put(Product.COLS[19], p.getPriceDueDate());
            values.put(Product.COLS[20], p.getPriceChange());
            values.put(Product.COLS[22], p.getBonus());
            values.put(Product.COLS[23], p.getCustomFields());
            values.put(Product.COLS[24], p.getImageUrl());
            // Rows are matched on idProduct, catalogo and zona together, so the same product
            // stored under another catalog or zone is left unchanged. idProduct itself is not
            // written, and COLS[25] and COLS[26] are not updated.
            helper.updateColumn(Product.TABLE_NAME, values, Product.COLS[21] + " = '" + p.getIdProduct() + "' and " + Product.COLS[10] + "='" + p.getCatalogo() + "' and " +Product.COLS[12] + "='" + p.getZona() + "'");

        }
    }

    /**
     * Writes only the stock column, for every row whose cod_articulo equals the product's code, so
     * every catalog and zone copy of that code gets the same stock. The helper's boolean result is
     * returned as is.
     */
    public boolean update(Product product){

        ContentValues values = new ContentValues();
        values.put(Product.COLS[7], product.getStock());


        return helper.updateColumn(Product.TABLE_NAME, values, Product.COLS[1] + " = '" + product.getCodigo() + "'");

    }

    //LISTAR CATALOGOS DISPONIBLES
    public List<Product> getCatalogsAll(){

        // Lists every distinct linea, catalogo and ciudad combination in the table, sorted by
        // catalog name, with only those three fields set.
        List<Product> list = new ArrayList<>();

        Cursor cursor = helper.customQuery("SELECT distinct linea,catalogo,ciudad FROM products order by catalogo asc ", null);

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            long lineaNumber = cursor.getLong(cursor.getColumnIndex(Product.COLS[5]));
            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            String loc = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));

            product.setLinea(lineaNumber);
            product.setCatalogo(catalog);
            product.setCiudad(loc);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();

        return list;
    }

    //DEVUELVE EL NOMBRE Y LA IMAGEN DE UN PRODUCTO
    public Product getProductNameByRef(String ref){


        // Returns a Product with only the name and image URL set. When several rows share the
        // code, the last row read wins. A failed query gives a blank Product.
        Product product = new Product();

        String query = "SELECT nombre, imageUrl from products where cod_articulo = '"+ref+"'";


        Cursor cursor = helper.customQuery(query, null);

        if(cursor == null){
            return product;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            String name = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            String imageUrl = cursor.getString(cursor.getColumnIndex(Product.COLS[24]));
            product.setNombre(name);
            product.setImageUrl(imageUrl);
            cursor.moveToNext();
        }

        cursor.close();

        return product;

    }

    //DEVUELVE UN PRODUCTO POR SU REFERENCIA
    public Product getProductByRef(String ref){


        // Fills fields from the first row with this code. Apart from COLS[21] and COLS[23],
        // nothing after COLS[14] is read.
        String query = "SELECT * from products where cod_articulo = '"+ref+"'";


        Cursor cursor = helper.customQuery(query, null);
        final int count = cursor.getCount();
        cursor.moveToFirst();
        Product product = new Product();

        for(int i = 0; i < count; i++){
            cursor.moveToFirst();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
            product.setIva(iva);
            int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
            product.setGrupo(grupo);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
            product.setDescuento(descuento);
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            product.setStock(stock);
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            product.setPrecioLista(price);
            double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
            product.setImpuestoConsumo(iCo);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);
            String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setCiudad(city);
            String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
            product.setZona(zon);
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            product.setMeasureUnit(measureUnit);
            int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
            product.setSalesmanDiscount(salesmanDiscount);
            int idProduct = cursor.getInt(cursor.getColumnIndex(Product.COLS[21]));
            product.setIdProduct(idProduct);
            String customFields = cursor.getString(cursor.getColumnIndex(Product.COLS[23]));
            product.setCustomFields(customFields);

            cursor.moveToNext();
        }

        cursor.close();

        return product;

    }

    //DEVUELVE UN PRODUCTO POR SU NOMBRE
    public Product getProductByName(String ref){


        // Exact match on the full name. Only id, code, name, linea and catalog are filled, taken
        // from the first matching row.
        String query = "SELECT * from products where nombre = '"+ref+"'";



        Cursor cursor = helper.customQuery(query, null);
        final int count = cursor.getCount();
        cursor.moveToFirst();
        Product product = new Product();

        for(int i = 0; i < count; i++){
            cursor.moveToFirst();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);


            cursor.moveToNext();
        }

        cursor.close();

        return product;

    }


    /**
     * Returns one entry per catalogo among the rows that pass the zona test. Because SELECT * is
     * grouped by catalogo alone, the linea and ciudad for each catalog come from one of its rows,
     * chosen by SQLite.
     */
    public List<Product> listCatalogs(String zona){

        String query = "SELECT * FROM products where zona = ' "+zona+"' group by catalogo";

        List<Product> list = new ArrayList<>();
        Cursor cursor = helper.customQuery(query, null);

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            long lineaToLong = cursor.getLong(cursor.getColumnIndex(Product.COLS[5]));
            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            String loc = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setLinea(lineaToLong);
            product.setCatalogo(catalog);
            product.setCiudad(loc);
            list.add(product);

            cursor.moveToNext();
        }

        cursor.close();

        return list;

    }


    //SELECCIONAR CATALOGOS PARA CLIENTE
    public List<Product>listCat(String val){
        // Matches val as a substring of either the catalog name or the line number. It keeps one
        // entry per matching row, so a catalog shared by many products is repeated. The catalog
        // name is stored in nombre.
        String query = "SELECT _id,linea,catalogo FROM products where (catalogo like ? or " +
                "linea like ? ) order by catalogo asc";
        List<Product> list = new ArrayList<>();
        String likeVal = "%"+val+"%";
        Cursor cursor = searchQuery(query, likeVal, likeVal);

        if(cursor == null){
            return list;
        }
        final int count = cursor.getCount();
        cursor.moveToFirst();

        for(int i = 0; i < count; i++){
            Product product = new Product();

            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            Long line = cursor.getLong(cursor.getColumnIndex(Product.COLS[5]));
            String catalog = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));

            product.setId(id);
            product.setLinea(line);
            product.setNombre(catalog);

            list.add(product);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    //Guarda o reemplaza una lista de productos en una transaccion
    public void addProducts(List<Product> listProducts){

        // Writes all rows inside one transaction, so the load is all-or-nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();


        try{
            // The same ContentValues is refilled for each product. Every key from COLS[1] to
            // COLS[26] is put on each pass, so nothing from the previous product carries over.
            ContentValues values = new ContentValues();
            for(Product p : listProducts){
                values.put(Product.COLS[1], p.getCodigo());
                values.put(Product.COLS[2], p.getNombre());
                values.put(Product.COLS[3], p.getIva());
                values.put(Product.COLS[4], p.getGrupo());
                values.put(Product.COLS[5], p.getLinea());
                values.put(Product.COLS[6], p.getDescuento());
                values.put(Product.COLS[7], p.getStock());
                values.put(Product.COLS[8], p.getPrecioLista());
                values.put(Product.COLS[9], p.getImpuestoConsumo());
                values.put(Product.COLS[10], p.getCatalogo());
                values.put(Product.COLS[11], p.getCiudad());
                values.put(Product.COLS[12], p.getZona());
                values.put(Product.COLS[13], p.getMeasureUnit());
                values.put(Product.COLS[14], p.getSalesmanDiscount());
                values.put(Product.COLS[15], p.getSalesmanMinDiscount());
                values.put(Product.COLS[16], p.getSalesmanDueDateDiscount());
                values.put(Product.COLS[17], p.getPriceMin());
                values.put(Product.COLS[18], p.getPriceMax());
                values.put(Product.COLS[19], p.getPriceDueDate());
                values.put(Product.COLS[20], p.getPriceChange());
                values.put(Product.COLS[21], p.getIdProduct());
                values.put(Product.COLS[22], p.getBonus());
                values.put(Product.COLS[23], p.getCustomFields());
                values.put(Product.COLS[24], p.getImageUrl());
                values.put(Product.COLS[25], p.getPdfs());
                values.put(Product.COLS[26], p.getCreated());
                // replace inserts the row, or, when it conflicts with an existing row under the
                // table's unique constraints, deletes that row and inserts this one. COLS[0] is
                // never set here.
                db.replace(Product.TABLE_NAME, null, values);
            }

            // The transaction is marked successful only after the last product. If anything in the
            // loop throws before this point, endTransaction in the finally block rolls back every
            // row written in this call.
            db.setTransactionSuccessful();

        }finally {
            db.endTransaction();
        }


    }

    //DEVUELVE EL STOCK DE UNA REFERENCIA
    public long getStockByRef(String ref){


        // Returns the stock of the first row with this code, or 0 when the query fails. It also
        // returns 0 when no row matches, because reading from an empty cursor throws and the catch
        // returns the initial value.
        String query = "SELECT stock from products where cod_articulo = '"+ref+"' ";

        Cursor cursor = helper.customQuery(query, null);
        if(cursor == null){
            return 0;
        }
        cursor.moveToFirst();
        long name = 0;

        try{
            name = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
        }catch (Exception e){
            cursor.close();
            return name;
        }

        cursor.close();

        return name;

    }

    /**
     * Returns idProduct as text for a product code, or "" when the query fails or nothing matches.
     * With several matches the value comes from the first row.
     */
    public String getIdByReference(String refence){
        String query = "Select idProduct from products where cod_articulo = '"+refence+"'";
        Cursor cursor = helper.customQuery(query,null);
        String findedId = "";
        if (cursor != null){
            final int count = cursor.getCount();
            cursor.moveToFirst();

            for (int i= 0; i < count; i++){
                findedId = cursor.getString(cursor.getColumnIndex(Product.COLS[21]));
            }
            cursor.close();
        }
        return findedId;

    }

    //DEVUELVE LOS PRODUCTOS DE UNA REFERENCIA
    public List<Product> getProductListByRef(String ref){


        // Returns one Product per row with this code, each filled with COLS[0] to COLS[14]. An
        // empty match gives an empty list.
        Product product = null;

        String query = "SELECT * from products where cod_articulo = '"+ref+"'";

        Cursor cursor = helper.customQuery(query, null);
        final int count = cursor.getCount();
        cursor.moveToFirst();
        List<Product> productList = new ArrayList<>();

        for(int i = 0; i < count; i++){

            product = new Product();
            int id = cursor.getInt(cursor.getColumnIndex(Product.COLS[0]));
            product.setId(id);
            String codigo2 = cursor.getString(cursor.getColumnIndex(Product.COLS[1]));
            product.setCodigo(codigo2);
            String nombre = cursor.getString(cursor.getColumnIndex(Product.COLS[2]));
            product.setNombre(nombre);
            int iva = cursor.getInt(cursor.getColumnIndex(Product.COLS[3]));
            product.setIva(iva);
            int grupo = cursor.getInt(cursor.getColumnIndex(Product.COLS[4]));
            product.setGrupo(grupo);
            int linea = cursor.getInt(cursor.getColumnIndex(Product.COLS[5]));
            product.setLinea(linea);
            float descuento = cursor.getFloat(cursor.getColumnIndex(Product.COLS[6]));
            product.setDescuento(descuento);
            long stock = cursor.getLong(cursor.getColumnIndex(Product.COLS[7]));
            product.setStock(stock);
            double price = cursor.getDouble(cursor.getColumnIndex(Product.COLS[8]));
            product.setPrecioLista(price);
            double iCo = cursor.getDouble(cursor.getColumnIndex(Product.COLS[9]));
            product.setImpuestoConsumo(iCo);
            String catal = cursor.getString(cursor.getColumnIndex(Product.COLS[10]));
            product.setCatalogo(catal);
            String city = cursor.getString(cursor.getColumnIndex(Product.COLS[11]));
            product.setCiudad(city);
            String zon = cursor.getString(cursor.getColumnIndex(Product.COLS[12]));
            product.setZona(zon);
            String measureUnit = cursor.getString(cursor.getColumnIndex(Product.COLS[13]));
            product.setMeasureUnit(measureUnit);
            int salesmanDiscount = cursor.getInt(cursor.getColumnIndex(Product.COLS[14]));
            product.setSalesmanDiscount(salesmanDiscount);

            productList.add(product);
            cursor.moveToNext();

        }

        cursor.close();
        // product still points at the last row mapped, or is null when nothing matched.
        Log.e("TAG", "getProductListByRef: " + product );
        return productList;

    }

    /**
     * Runs a raw query with bound arguments on the helper's writable database. The args fill the ?
     * placeholders in order, and each caller here passes one value per placeholder. A
     * SQLiteException is logged under "TAG" and turned into null. The cursor is returned open for
     * the caller to close.
     */
    private Cursor searchQuery(String query, String... args){
        try{
            return helper.getWritableDatabase().rawQuery(query, args);
        }catch (SQLiteException e){
            Log.e("TAG", "searchQuery: " + e.getMessage());
            return null;
        }
    }
}
