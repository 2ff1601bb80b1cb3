/*
 * Reads and writes rows of the order detail history table through a PersistenceHelper. It maps
 * each row to an OrderDetailHistory and back, using the column names held by index in
 * OrderDetailHistory.COLS. Writes (guardar, update, setEstado) build ContentValues from a detail
 * object. Reads build SQL where clauses by concatenation, quoting string arguments with
 * DatabaseUtils.sqlEscapeString, then copy either the first matching cursor row or every row into
 * new objects. The lookups report no match in different ways: some return null, some return a
 * detail whose id is 0, and list queries return an empty list. update relies on
 * getDetallePedidoById to confirm the row exists, and historySaleProducts sums quantities by
 * reference into Product objects.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.data.Product;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailHistoryDAO {

    /**
     * Set once in the constructor and used by every method; all SQL and cursor access in this
     * class goes through it.
     */
    private PersistenceHelper helper;

    public OrderDetailHistoryDAO(Context context) {
        // The helper is requested with the database name, this table's create statement and name,
        // and the schema version from AllaLioSystem.Constants.
        helper = PersistenceHelper.getInstance(context, "AllaLio", OrderDetailHistory.SQL_CREATE_TABLE,
                OrderDetailHistory.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Copies columns 1 through 17 from the detail and leaves out the _id in COLS[0], so the
     * database assigns it. Returns true only when the helper's insert reports a positive row id,
     * so a result of 0 or -1 both give false.
     */
    public boolean guardar(OrderDetailHistory detallePedido) {
        ContentValues values = new ContentValues();
        values.put(OrderDetailHistory.COLS[1], detallePedido.getEp_id());
        values.put(OrderDetailHistory.COLS[2], detallePedido.getCod_ref());
        values.put(OrderDetailHistory.COLS[3], detallePedido.getCant());
        values.put(OrderDetailHistory.COLS[4], detallePedido.getPrecio());
        values.put(OrderDetailHistory.COLS[5], detallePedido.getT_ref());
        values.put(OrderDetailHistory.COLS[6], detallePedido.getFecha());
        values.put(OrderDetailHistory.COLS[7], detallePedido.isEstado());
        values.put(OrderDetailHistory.COLS[8], detallePedido.getFactor());
        values.put(OrderDetailHistory.COLS[9], detallePedido.getIva());
        values.put(OrderDetailHistory.COLS[10], detallePedido.getEmbalaje());
        values.put(OrderDetailHistory.COLS[11], detallePedido.getT_bruto());
        values.put(OrderDetailHistory.COLS[12], detallePedido.getDescuento());
        values.put(OrderDetailHistory.COLS[13], detallePedido.getPromotionType());
        values.put(OrderDetailHistory.COLS[14], detallePedido.getVatPercent());
        values.put(OrderDetailHistory.COLS[15], detallePedido.getQty());
        values.put(OrderDetailHistory.COLS[16], detallePedido.getCatalogId());
        values.put(OrderDetailHistory.COLS[17], detallePedido.getCellarId());

        final long result = helper.insert(OrderDetailHistory.TABLE_NAME, values);
        return !(result <= 0);
    }

    /**
     * Deletes every line of one order. The id is quoted by sqlEscapeString, so ep_id "12" becomes
     * the clause ep_id='12'. A null argument becomes the text 'null' through String.valueOf.
     */
    public boolean borrarRegistrosbyEpId(String ep_id) {
        return helper.deleteRegistro(OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS[1] + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(ep_id)));
    }

    /**
     * Counts lines of the order whose reference contains cod_ref anywhere, because the value is
     * wrapped in % before escaping. For example, cod_ref "AB" becomes like '%AB%' and matches
     * "XAB1" as well as "AB". Returns 0 when the helper gives no cursor.
     */
    public int contarDatos(String cod_ref, String ep_id) {
        int cont = 0;
        String sql = "SELECT count(*) as num FROM order_detail_history where cod_ref like "
                + DatabaseUtils.sqlEscapeString("%" + cod_ref + "%") + " and ep_id="
                + DatabaseUtils.sqlEscapeString(String.valueOf(ep_id)) + " ";
        Cursor cursor = helper.customQuery(sql, null);
        if (cursor != null) {
            // A COUNT(*) query without grouping yields exactly one row, so that row holds the
            // total in column 0.
            cursor.moveToFirst();

            cont = cursor.getInt(0);
            cursor.close();
        }

        return cont;
    }

    /**
     * Returns the lines of an order whose reference contains ref, skipping rows with promo_type 1,
     * in ascending _id order. In SQL, a row whose promo_type is NULL also fails the <> 1 test and
     * is left out.
     */
    public List<OrderDetailHistory> listByReferenceAndOrderNoPA(String ref, String epid) {
        String sql = "SELECT * FROM order_detail_history where cod_ref like "
                + DatabaseUtils.sqlEscapeString("%" + ref + "%") + " and ep_id="
                + DatabaseUtils.sqlEscapeString(String.valueOf(epid))
                + "  and promo_type <> 1 order by _id asc";
        List<OrderDetailHistory> dets = new ArrayList<>();
        Cursor cursor = helper.customQuery(sql, null);
        if (cursor == null) {
            return dets;
        }
        // An empty result is closed and returned as an empty list, never null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return dets;
        }
        // The count is read once and drives the loop, so each pass reads the current row and then
        // advances the cursor exactly once.
        int num = cursor.getCount();
        cursor.moveToFirst();

        for (int i = 0; i < num; i++) {

            // Only id, reference, cant, qty, price, t_ref, date, packing, both VAT values and the
            // catalog and cellar ids are copied. ep_id, estado, factor, t_bruto, descuento and
            // promotion type keep whatever the no-argument constructor sets.
            OrderDetailHistory det = new OrderDetailHistory();
            int id = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0]));
            String cod_ref = cursor.getString(cursor
                    .getColumnIndex(OrderDetailHistory.COLS[2]));
            int cant = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[3]));
            double precio = cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[4]));
            double t_ref = cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[5]));
            String date = cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6]));
            String embalaje = cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[10]));
            double qty = cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15]));
            int catalogId = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[16]));
            int cellarId = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[17]));

            det.setId(id);
            det.setCod_ref(cod_ref);
            det.setCant(cant);
            det.setPrecio(precio);
            det.setT_ref(t_ref);
            det.setFecha(date);
            det.setEmbalaje(embalaje);
            det.setQty(qty);
            det.setIva(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[9])));
            det.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));
            det.setCatalogId(catalogId);
            det.setCellarId(cellarId);

            dets.add(det);
            cursor.moveToNext();

        }

        cursor.close();
        return dets;
    }

    /**
     * Rewrites columns 1 to 17 of an existing line. It first loads the row by id and returns false
     * when no row has that id, so a detail that was never saved is not inserted here. The where
     * clause matches both ep_id and _id, so giving a line a new ep_id through this method matches
     * no row. The result is whatever updateColumn reports.
     */
    public boolean update(OrderDetailHistory detallePedido) {
        OrderDetailHistory detPedido = getDetallePedidoById(detallePedido.getId());
        if (detPedido == null || detPedido.getId() == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(OrderDetailHistory.COLS[1], detallePedido.getEp_id());
        values.put(OrderDetailHistory.COLS[2], detallePedido.getCod_ref());
        values.put(OrderDetailHistory.COLS[3], detallePedido.getCant());
        values.put(OrderDetailHistory.COLS[4], detallePedido.getPrecio());
        values.put(OrderDetailHistory.COLS[5], detallePedido.getT_ref());
        values.put(OrderDetailHistory.COLS[6], detallePedido.getFecha());
        values.put(OrderDetailHistory.COLS[7], detallePedido.isEstado());
        values.put(OrderDetailHistory.COLS[8], detallePedido.getFactor());
        values.put(OrderDetailHistory.COLS[9], detallePedido.getIva());
        values.put(OrderDetailHistory.COLS[10], detallePedido.getEmbalaje());
        values.put(OrderDetailHistory.COLS[11], detallePedido.getT_bruto());
        values.put(OrderDetailHistory.COLS[12], detallePedido.getDescuento());
        values.put(OrderDetailHistory.COLS[13], detallePedido.getPromotionType());
        values.put(OrderDetailHistory.COLS[14], detallePedido.getVatPercent());
        values.put(OrderDetailHistory.COLS[15], detallePedido.getQty());
        values.put(OrderDetailHistory.COLS[16], detallePedido.getCatalogId());
        values.put(OrderDetailHistory.COLS[17], detallePedido.getCellarId());
        return helper.updateColumn(OrderDetailHistory.TABLE_NAME, values,
                OrderDetailHistory.COLS[1] + "=" + detallePedido.getEp_id() + " and " + OrderDetailHistory.COLS[0] + "=" + detallePedido.getId());
    }

    /**
     * Retrieves the order detail history record with the given id.
     *
     * @param id
     * @return OrderDetailHistory object, or null if none is found
     */
    public OrderDetailHistory getDetallePedidoById(int id) {

        OrderDetailHistory detPedido = new OrderDetailHistory();
        Cursor cursor = helper.queryByColumn(true, OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS,
                OrderDetailHistory.COLS[0] + "=" + id);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        cursor.moveToFirst();
        // Fills id, order id, reference, cant, price, t_ref, date, qty, state, factor, promotion
        // type and VAT percent. iva, embalaje, t_bruto, descuento and the catalog and cellar ids
        // are not read here.
        detPedido.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        detPedido.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        detPedido.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        detPedido.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        detPedido.setPrecio(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        detPedido.setT_ref(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        detPedido.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));
        detPedido.setQty(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15])));

        // The state column is read as an integer and any positive value counts as true, which is
        // how the boolean written by guardar and setEstado comes back.
        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        detPedido.setEstado(estado > 0);

        detPedido.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));

        detPedido.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        detPedido.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));

        cursor.close();
        return detPedido;
    }

    /**
     * Uses the same mapping as getDetallePedidoById but selects by order id. When the order has
     * several lines, only the first row the cursor returns is used; null means the order has none.
     */
    public OrderDetailHistory getDetallePedidoByEpId(int epId) {

        OrderDetailHistory detPedido = new OrderDetailHistory();
        Cursor cursor = helper.queryByColumn(true, OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS,
                OrderDetailHistory.COLS[1] + "=" + epId);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        cursor.moveToFirst();
        detPedido.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        detPedido.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        detPedido.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        detPedido.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        detPedido.setPrecio(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        detPedido.setT_ref(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        detPedido.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));
        detPedido.setQty(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15])));

        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        detPedido.setEstado(estado > 0);

        detPedido.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));

        detPedido.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        detPedido.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));

        cursor.close();
        return detPedido;
    }

    /**
     * Removes one line by _id and returns the helper's boolean as is.
     */
    public boolean deleteDetallePedidoById(int id) {
        return helper.deleteRegistro(OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS[0] + "=" + id);
    }

    /**
     * Counts the order's lines whose stat is 0. Returns 0 when there is no cursor or it has no
     * rows; otherwise COUNT(*) gives one row and column 0 holds the total.
     */
    public int countDetPedidos(int epId) {
        String query = "SELECT COUNT(*) FROM order_detail_history where ep_id = "+epId+" and stat = 0";
        Cursor cursor = helper.customQuery(query, null);
        if (cursor == null || cursor.getCount() == 0) {
            return 0;
        }
        int result = 0;
        cursor.moveToFirst();
        result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Returns the first line of the order with the given stat, limited to one row in SQL, or null.
     * Both arguments are sent as quoted strings, so epId "7" and stat "0" give ep_id = '7' and
     * stat = '0'. Unlike the id lookups, it also fills iva, embalaje, t_bruto and descuento, but
     * not the catalog or cellar ids.
     */
    public OrderDetailHistory traerDetPedido(String epId, String stat) {
        String query = "select * from order_detail_history where ep_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(epId)) + " and stat = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(stat)) + " limit 1";
        Cursor cursor = helper.customQuery(query, null);
        OrderDetailHistory detPedido = new OrderDetailHistory();
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return null;
        }

        cursor.moveToFirst();
        detPedido.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        detPedido.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        detPedido.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        detPedido.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        detPedido.setPrecio(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        detPedido.setT_ref(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        detPedido.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));
        detPedido.setQty(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15])));

        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        detPedido.setEstado(estado > 0);

        detPedido.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));
        detPedido.setIva(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[9])));
        detPedido.setEmbalaje(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[10])));
        detPedido.setT_bruto(cursor.getFloat(cursor.getColumnIndex(OrderDetailHistory.COLS[11])));
        detPedido.setDescuento(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[12])));
        detPedido.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        detPedido.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));

        cursor.close();
        return detPedido;
    }

    /**
     * Looks up an order's line for an exact reference, not the partial like match used by
     * contarDatos. Null comes back only when the helper gives no cursor; no match returns a fresh
     * detail with id 0, so callers must test getId() to tell the two cases apart.
     */
    public OrderDetailHistory getDetallePedidoByIdNumRef(int epId, String codRef) {
        OrderDetailHistory detPedido = new OrderDetailHistory();
        Cursor cursor = helper.queryByColumn(true, OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS,
                OrderDetailHistory.COLS[1] + "=" + epId +" and "+OrderDetailHistory.COLS[2]+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(codRef)));

        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            detPedido.setId(0);
            return detPedido;
        }

        cursor.moveToFirst();
        detPedido.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        detPedido.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        detPedido.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        detPedido.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        detPedido.setPrecio(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        detPedido.setT_ref(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        detPedido.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));

        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        detPedido.setEstado(estado > 0);

        detPedido.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));
        detPedido.setIva(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[9])));
        detPedido.setEmbalaje(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[10])));
        detPedido.setT_bruto(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[11])));
        detPedido.setDescuento(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[12])));
        detPedido.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        detPedido.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));

        cursor.close();
        return detPedido;
    }

    /**
     * Works like getDetallePedidoByIdNumRef but ignores rows with promo_type 1, and it also copies
     * qty. If an order holds a promo_type 1 row and a normal row for the same reference, this
     * returns the normal one and getOneByOrderAndReferenceWithAP returns the other.
     */
    public OrderDetailHistory getOneByOrderAndReferenceNoAP(int orderId, String codRef) {
        OrderDetailHistory item = new OrderDetailHistory();
        Cursor cursor = helper.queryByColumn(true, OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS,
                OrderDetailHistory.COLS[1] + "=" + orderId +" and "+OrderDetailHistory.COLS[2]+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(codRef))+" and promo_type <> 1");

        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            item.setId(0);
            return item;
        }

        cursor.moveToFirst();
        item.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        item.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        item.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        item.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        item.setPrecio(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        item.setT_ref(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        item.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));

        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        item.setEstado(estado > 0);

        item.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));
        item.setIva(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[9])));
        item.setEmbalaje(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[10])));
        item.setT_bruto(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[11])));
        item.setDescuento(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[12])));
        item.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        item.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));
        item.setQty(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15])));

        cursor.close();
        return item;
    }

    /**
     * Counterpart that matches only promo_type 1 rows. An empty result gives a detail with id 0,
     * and a missing cursor gives null.
     */
    public OrderDetailHistory getOneByOrderAndReferenceWithAP(int orderId, String codRef) {
        OrderDetailHistory item = new OrderDetailHistory();
        Cursor cursor = helper.queryByColumn(true, OrderDetailHistory.TABLE_NAME, OrderDetailHistory.COLS,
                OrderDetailHistory.COLS[1] + "=" + orderId +" and "+OrderDetailHistory.COLS[2]+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(codRef))+" and promo_type = 1");

        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            item.setId(0);
            return item;
        }

        cursor.moveToFirst();
        item.setId(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[0])));
        item.setEp_id(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[1])));
        item.setCod_ref(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[2])));
        item.setCant(cursor.getLong(cursor.getColumnIndex(OrderDetailHistory.COLS[3])));
        item.setPrecio(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[4])));
        item.setT_ref(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[5])));
        item.setFecha(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[6])));
        item.setQty(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[15])));

        int estado = cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[7]));
        item.setEstado(estado > 0);

        item.setFactor(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[8])));
        item.setIva(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[9])));
        item.setEmbalaje(cursor.getString(cursor.getColumnIndex(OrderDetailHistory.COLS[10])));
        item.setT_bruto(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[11])));
        item.setDescuento(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[12])));
        item.setPromotionType(cursor.getInt(cursor.getColumnIndex(OrderDetailHistory.COLS[13])));
        item.setVatPercent(cursor.getDouble(cursor.getColumnIndex(OrderDetailHistory.COLS[14])));

        cursor.close();
        return item;
    }

    /**
     * Updates only the state column of one line by _id and leaves every other column as stored.
     * The lookups read it back as true when the stored integer is above 0.
     */
    public boolean setEstado(int id, boolean estado) {
        ContentValues values = new ContentValues();
        values.put(OrderDetailHistory.COLS[7], estado);

        return helper.updateColumn(OrderDetailHistory.TABLE_NAME, values, " _id=" + id);
    }

    /**
     * The where clause "1" is true for every row, so the whole table is emptied.
     */
    public boolean deleteAll() {
        return helper.deleteRegistro(OrderDetailHistory.TABLE_NAME, "1");
    }

    /**
     * Ranks references by their total cant across all stored lines and returns at most 15, highest
     * first. Each Product carries only the reference as its code and the summed quantity as its
     * stock. For example, lines of reference A with cant 3 and 5 give one Product with code A and
     * stock 8.
     */
    public List<Product> historySaleProducts () {
        String sql = "SELECT cod_ref , sum(cant) as cantidad FROM order_detail_history group by cod_ref order by cantidad desc limit 15";
        Cursor cursor = helper.customQuery(sql, null);
        List<Product> productos = new ArrayList<Product>();
        // A missing cursor also yields an empty list rather than null.
        if (cursor == null) {
            return productos;
        }

        int num = cursor.getCount();
        if (num == 0) {
            cursor.close();
            return productos;
        }
        cursor.moveToFirst();

        for (int i = 0; i < num; i++) {

            Product pro = new Product();
            // Columns are read by position: 0 is cod_ref and 1 is the cantidad alias produced by
            // sum(cant).
            String sCodigo = cursor.getString(0);
            int iStock = cursor.getInt(1);
            pro.setCodigo(sCodigo);
            pro.setStock(iStock);

            productos.add(pro);
            cursor.moveToNext();

        }

        cursor.close();

        return productos;
    }
}
