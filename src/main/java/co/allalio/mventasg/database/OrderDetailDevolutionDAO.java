/*
 * Maps rows of the order_details_devolution table to and from OrderDetailDevolution objects
 * through the one PersistenceHelper obtained in the constructor. Rows are grouped by ep_id and
 * told apart within a group by cod_ref and by the row id at COLS[0]. Callers insert, update and
 * delete single rows or whole groups, and read back single rows, lists, or SUM and COUNT
 * aggregates per ep_id. Every reader and writer relies on the same index order in
 * OrderDetailDevolution.COLS, so reordering that array changes the meaning of each put and get
 * here. The readers differ in which columns they copy and in whether they use float or double
 * getters.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderDetailDevolution;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDevolutionDAO {

    /**
     * Carries every query, insert, update and delete in this class; it is set once in the
     * constructor and never reassigned.
     */
    private PersistenceHelper helper;

    public OrderDetailDevolutionDAO(Context context) {
        // Passes the database name, this table's create statement and name, and the app-wide
        // schema version, so the helper can create the table when it first opens the database.
        helper = PersistenceHelper.getInstance(context, "AllaLio", OrderDetailDevolution.SQL_CREATE_TABLE, OrderDetailDevolution.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    // Doubles the given quote character so the value can sit inside an SQL literal delimited by it.
    private static String escapeSql(String value, char quote) {
        // A null value comes back as null, and callers then concatenate it into SQL, where Java
        // writes it as the text null inside the quotes; a null code therefore matches the literal
        // word null, not SQL NULL.
        if (value == null) {
            return null;
        }
        String q = String.valueOf(quote);
        // For example, with quote ' the value AB'C becomes AB''C, which SQLite reads back as AB'C
        // inside a '...' literal.
        return value.replace(q, q + q);
    }

    /**
     * Returns one of three things: null when the helper gives no cursor, an object with id 0 when
     * no row matches, or an object filled from the first matching row. Callers must check both
     * null and getId() == 0.
     */
    public OrderDetailDevolution getDetallePedidoByIdNumRef(int ep_id, String cod_ref) {
        OrderDetailDevolution order = new OrderDetailDevolution();

        // ep_id is an int and goes into the clause unquoted, while cod_ref is wrapped in single
        // quotes after its own single quotes are doubled.
        Cursor c = helper.queryByColumn(true, OrderDetailDevolution.TABLE_NAME, OrderDetailDevolution.COLS, OrderDetailDevolution.COLS[1] + "=" + ep_id + " and " + OrderDetailDevolution.COLS[2] + " = '" + escapeSql(cod_ref, '\'') + "'");
        if (c == null) {
            return null;
        }
        // An empty result is signalled by id 0 instead of null, so callers can tell an empty match
        // apart from a failed query.
        if (c.getCount() <= 0) {
            c.close();
            order.setId(0);
            return order;
        }
        // Only the first row is read; if several rows share this ep_id and cod_ref, the rest are
        // ignored.
        c.moveToFirst();
        {
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            order.setPrecio(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            // Any positive stored value maps to true, and 0 or a negative value maps to false.
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            // COLS[20] and COLS[21] are not read here, so those fields keep whatever a new
            // OrderDetailDevolution holds.
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
        }
        c.close();
        return order;
    }

    /**
     * Same lookup and same three-way result as getDetallePedidoByIdNumRef, but rows with
     * promo_type 1 are excluded. Rows with promo_type 3 pass both this filter and the one in
     * getOneByOrderAndReferenceWithAP, so both methods can return the same row. Under SQL
     * comparison rules, a NULL promo_type fails the <> test and is excluded as well.
     */
    public OrderDetailDevolution getOneByOrderAndReferenceNoAP(int epId, String codRef)
    {
        OrderDetailDevolution order = new OrderDetailDevolution();

        Cursor c = helper.queryByColumn(true, OrderDetailDevolution.TABLE_NAME, OrderDetailDevolution.COLS, OrderDetailDevolution.COLS[1] + "=" + epId + " and " + OrderDetailDevolution.COLS[2] + " = '" + escapeSql(codRef, '\'') + "' and promo_type <> 1");
        if (c == null) {
            return null;
        }
        if (c.getCount() <= 0) {
            c.close();
            order.setId(0);
            return order;
        }
        c.moveToFirst();
        {
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            order.setPrecio(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
        }
        c.close();
        return order;
    }


    /**
     * Same lookup and result rules as getDetallePedidoByIdNumRef, restricted to rows whose
     * promo_type is 1 or 3. For example, with rows of promo_type 0, 3 and 1 for the same ep_id and
     * cod_ref, the 3 and 1 rows qualify, and the one the cursor yields first is returned.
     */
    public OrderDetailDevolution getOneByOrderAndReferenceWithAP(int epId, String codRef)
    {
        OrderDetailDevolution order = new OrderDetailDevolution();

        Cursor c = helper.queryByColumn(true, OrderDetailDevolution.TABLE_NAME, OrderDetailDevolution.COLS, OrderDetailDevolution.COLS[1] + "=" + epId + " and " + OrderDetailDevolution.COLS[2] + " = '" + escapeSql(codRef, '\'') + "' and ( promo_type = 1 or promo_type = 3 )");
        if (c == null) {
            return null;
        }
        if (c.getCount() <= 0) {
            c.close();
            order.setId(0);
            return order;
        }
        c.moveToFirst();
        {
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            order.setPrecio(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
        }
        c.close();
        return order;
    }

    /**
     * Inserts a new row from every column except COLS[0], so the row id comes from the insert
     * itself rather than from detPedido.getId(). This is the only writer that stores COLS[20] and
     * COLS[21].
     */
    public boolean guardar(OrderDetailDevolution detPedido) {
        ContentValues newPedido = new ContentValues();
        newPedido.put(OrderDetailDevolution.COLS[1], detPedido.getEp_id());
        newPedido.put(OrderDetailDevolution.COLS[2], detPedido.getCod_ref());
        newPedido.put(OrderDetailDevolution.COLS[3], detPedido.getCant());
        newPedido.put(OrderDetailDevolution.COLS[4], detPedido.getPrecio());
        newPedido.put(OrderDetailDevolution.COLS[5], detPedido.getT_ref());
        newPedido.put(OrderDetailDevolution.COLS[6], detPedido.getFecha());
        // The boolean is stored through ContentValues, and the readers here turn it back into true
        // only when the stored integer is positive.
        newPedido.put(OrderDetailDevolution.COLS[7], detPedido.isEstado());
        newPedido.put(OrderDetailDevolution.COLS[8], detPedido.getFactor());
        newPedido.put(OrderDetailDevolution.COLS[9], detPedido.getIva());
        newPedido.put(OrderDetailDevolution.COLS[10], detPedido.getEmbalaje());
        newPedido.put(OrderDetailDevolution.COLS[11], detPedido.getT_bruto());
        newPedido.put(OrderDetailDevolution.COLS[12], detPedido.getDescuento());
        newPedido.put(OrderDetailDevolution.COLS[13], detPedido.getPromotionType());
        newPedido.put(OrderDetailDevolution.COLS[14], detPedido.getVatPercent());
        newPedido.put(OrderDetailDevolution.COLS[15], detPedido.getManDiscount());
        newPedido.put(OrderDetailDevolution.COLS[16], detPedido.getBonus());
        newPedido.put(OrderDetailDevolution.COLS[17], detPedido.getCatalogo());
        newPedido.put(OrderDetailDevolution.COLS[18], detPedido.getQty());
        newPedido.put(OrderDetailDevolution.COLS[19], detPedido.getCellarid());
        newPedido.put(OrderDetailDevolution.COLS[20], detPedido.getDevolutionPrice());
        newPedido.put(OrderDetailDevolution.COLS[21], detPedido.getIdOrder());
        // Any helper result at or below zero counts as failure, and any positive result counts as
        // success.
        return (helper.insert(OrderDetailDevolution.TABLE_NAME, newPedido) <= 0 ? false : true);
    }

    /**
     * Deletes every row of the group, not just one. ep_id arrives as a String and is compared as a
     * quoted literal after its single quotes are doubled.
     */
    public boolean borrarRegistrosbyEpId(String ep_id) {
        String where = OrderDetailDevolution.COLS[1] + "='" + escapeSql(ep_id, '\'') + "'";
        return helper.deleteRegistro(OrderDetailDevolution.TABLE_NAME, where);
    }

    /**
     * Lists a group's rows whose cod_ref contains reference as a substring, skipping promo_type 1
     * and 3. Results are ordered by ascending _id, and the list is empty, never null, when the
     * cursor is null or no row matches.
     */
    public List<OrderDetailDevolution> listByReferenceAndOrderNoPA(String reference, String orderID) {
        // The literal is delimited by double quotes, so double quotes are what get doubled. % and
        // _ inside reference are not escaped and act as LIKE wildcards, and SQLite LIKE ignores
        // ASCII case by default. For example, reference 12 matches A120 and x12, but not 1-2.
        String orderByQuery = "SELECT * FROM order_details_devolution where cod_ref like \"%" + escapeSql(reference, '"') + "%\" and ep_id=?  and promo_type <> 1  and promo_type <> 3 order by _id asc";

        List<OrderDetailDevolution> listPedidos = new ArrayList<>();
        // orderID is bound through the ? placeholder instead of being concatenated into the
        // string.
        Cursor c = helper.customQuery(orderByQuery, new String[]{orderID});

        if (c == null) {
            return listPedidos;
        }
        if (c.getCount() == 0) {
            c.close();
            return listPedidos;
        }

        // The loop runs on the count taken before iterating, moving the cursor once per row, so it
        // visits exactly cant rows without checking the result of moveToNext.
        int cant = c.getCount();
        c.moveToFirst();

        for (int m = 0; m < cant; m++) {
            OrderDetailDevolution order = new OrderDetailDevolution();
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            order.setPrecio(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
            // The devolution price is read with getFloat; COLS[21] is not read, so that field
            // keeps its default from the new object.
            order.setDevolutionPrice(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[20])));
            listPedidos.add(order);
            c.moveToNext();
        }
        c.close();
        return listPedidos;
    }

    /**
     * Overwrites columns 1 through 19 of an existing row, but only after confirming that a row
     * with orden.getId() exists. COLS[20] and COLS[21] are left unchanged.
     */
    public boolean update(OrderDetailDevolution orden) {
        OrderDetailDevolution aux = getDetallePedidoById(orden.getId());
        // getDetallePedidoById returns null both when no cursor is produced and when no row has
        // this id, so either case ends here with false.
        if(aux == null){
            return false;
        }
        // Also refuses a row whose stored id reads back as 0.
        if (aux.getId() == 0) {
            return false;
        }
        ContentValues newOrden = new ContentValues();
        newOrden.put(OrderDetailDevolution.COLS[1], orden.getEp_id());
        newOrden.put(OrderDetailDevolution.COLS[2], orden.getCod_ref());
        newOrden.put(OrderDetailDevolution.COLS[3], orden.getCant());
        newOrden.put(OrderDetailDevolution.COLS[4], orden.getPrecio());
        newOrden.put(OrderDetailDevolution.COLS[5], orden.getT_ref());
        newOrden.put(OrderDetailDevolution.COLS[6], orden.getFecha());
        newOrden.put(OrderDetailDevolution.COLS[7], orden.isEstado());
        newOrden.put(OrderDetailDevolution.COLS[8], orden.getFactor());
        newOrden.put(OrderDetailDevolution.COLS[9], orden.getIva());
        newOrden.put(OrderDetailDevolution.COLS[10], orden.getEmbalaje());
        newOrden.put(OrderDetailDevolution.COLS[11], orden.getT_bruto());
        newOrden.put(OrderDetailDevolution.COLS[12], orden.getDescuento());
        newOrden.put(OrderDetailDevolution.COLS[13], orden.getPromotionType());
        newOrden.put(OrderDetailDevolution.COLS[14], orden.getVatPercent());
        newOrden.put(OrderDetailDevolution.COLS[15], orden.getManDiscount());
        newOrden.put(OrderDetailDevolution.COLS[16], orden.getBonus());
        newOrden.put(OrderDetailDevolution.COLS[17], orden.getCatalogo());
        newOrden.put(OrderDetailDevolution.COLS[18], orden.getQty());
        newOrden.put(OrderDetailDevolution.COLS[19], orden.getCellarid());
        // The clause matches on both ep_id and the row id, so the ep_id in orden must equal the
        // stored one. An object whose ep_id was changed matches no row, and nothing is written.
        String where = OrderDetailDevolution.COLS[1] + "=" + orden.getEp_id() + " and " + OrderDetailDevolution.COLS[0] + "=" + orden.getId();
        return helper.updateColumn(OrderDetailDevolution.TABLE_NAME, newOrden, where);
    }

    /**
     * Reads a row by its id and returns null when the cursor is null or the row is absent. Unlike
     * the public single-row readers, it does not return an id-0 object. update() relies on it only
     * to check existence.
     */
    private OrderDetailDevolution getDetallePedidoById(int id) {
        OrderDetailDevolution c = new OrderDetailDevolution();

        Cursor cur = helper.queryByColumn(true, OrderDetailDevolution.TABLE_NAME, OrderDetailDevolution.COLS, OrderDetailDevolution.COLS[0] + "=" + id);
        if (cur == null) {
            return null;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return null;
        }

        cur.moveToFirst();
        {
            c.setId(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[0])));
            c.setEp_id(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[1])));
            c.setCod_ref(cur.getString(cur.getColumnIndex(OrderDetailDevolution.COLS[2])));
            c.setCant(cur.getLong(cur.getColumnIndex(OrderDetailDevolution.COLS[3])));
            // precio and t_ref are read with getFloat, so they carry float precision; a stored
            // 19.99, for example, comes back as about 19.9899997 once widened to double.
            c.setPrecio(cur.getFloat(cur.getColumnIndex(OrderDetailDevolution.COLS[4])));
            c.setT_ref(cur.getFloat(cur.getColumnIndex(OrderDetailDevolution.COLS[5])));
            c.setFecha(cur.getString(cur.getColumnIndex(OrderDetailDevolution.COLS[6])));
            c.setEstado(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            // COLS[9] to COLS[12] and COLS[20] to COLS[21] are not copied, so those fields keep
            // the values of a new object.
            c.setFactor(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[8])));
            c.setPromotionType(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[13])));
            c.setVatPercent(cur.getDouble(cur.getColumnIndex(OrderDetailDevolution.COLS[14])));
            c.setManDiscount(cur.getDouble(cur.getColumnIndex(OrderDetailDevolution.COLS[15])));
            c.setBonus(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[16])));
            c.setCatalogo(cur.getString(cur.getColumnIndex(OrderDetailDevolution.COLS[17])));
            c.setQty(cur.getDouble(cur.getColumnIndex(OrderDetailDevolution.COLS[18])));
            c.setCellarid(cur.getInt(cur.getColumnIndex(OrderDetailDevolution.COLS[19])));
        }
        cur.close();
        return c;
    }

    public boolean deleteDetallePedidoById(int id) {
        String where = OrderDetailDevolution.COLS[0] + "=" + id;
        return helper.deleteRegistro(OrderDetailDevolution.TABLE_NAME, where);
    }


    /**
     * Returns the first row of the group whose stat column equals car, with both values bound as
     * parameters. It returns null when the cursor is null or nothing matches.
     */
    public OrderDetailDevolution traerDetPedido(String orderId, String car) {
        String sql = "select * from order_details_devolution where ep_id = ? and stat = ? limit 1";
        Cursor res = helper.customQuery(sql, new String[]{orderId, car});

        OrderDetailDevolution det = new OrderDetailDevolution();
        if (res != null) {

            if (res.getCount() == 0) {
                res.close();
                return null;
            }

            // With limit 1, at most one row exists, so moving to the first row is enough.
            res.moveToFirst();

            {
                det.setId(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[0])));
                det.setEp_id(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[1])));
                det.setCod_ref(res.getString(res.getColumnIndex(OrderDetailDevolution.COLS[2])));
                det.setCant(res.getLong(res.getColumnIndex(OrderDetailDevolution.COLS[3])));
                // precio, t_ref, iva and t_bruto are read with getFloat, losing double precision.
                // COLS[20] and COLS[21] are not read.
                det.setPrecio(res.getFloat(res.getColumnIndex(OrderDetailDevolution.COLS[4])));
                det.setT_ref(res.getFloat(res.getColumnIndex(OrderDetailDevolution.COLS[5])));
                det.setFecha(res.getString(res.getColumnIndex(OrderDetailDevolution.COLS[6])));
                det.setEstado(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
                det.setFactor(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[8])));
                det.setIva(res.getFloat(res.getColumnIndex(OrderDetailDevolution.COLS[9])));
                det.setEmbalaje(res.getString(res.getColumnIndex(OrderDetailDevolution.COLS[10])));
                det.setT_bruto(res.getFloat(res.getColumnIndex(OrderDetailDevolution.COLS[11])));
                det.setDescuento(res.getDouble(res.getColumnIndex(OrderDetailDevolution.COLS[12])));
                det.setPromotionType(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[13])));
                det.setVatPercent(res.getDouble(res.getColumnIndex(OrderDetailDevolution.COLS[14])));
                det.setManDiscount(res.getDouble(res.getColumnIndex(OrderDetailDevolution.COLS[15])));
                det.setBonus(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[16])));
                det.setCatalogo(res.getString(res.getColumnIndex(OrderDetailDevolution.COLS[17])));
                det.setQty(res.getDouble(res.getColumnIndex(OrderDetailDevolution.COLS[18])));
                det.setCellarid(res.getInt(res.getColumnIndex(OrderDetailDevolution.COLS[19])));
            }

            res.close();
            return det;
        }
        return null;
    }

    /**
     * The epid argument is compared against _id, not against ep_id, so this changes the state
     * column of the single row whose id equals epid.
     */
    public boolean setEstado(int epid, boolean estado) {
        ContentValues info = new ContentValues();
        info.put(OrderDetailDevolution.COLS[7], estado);
        String where = " _id=" + epid;
        return helper.updateColumn(OrderDetailDevolution.TABLE_NAME, info, where);
    }

    /**
     * Adds up t_bruto over a group's rows whose cod_ref differs from the given one. For example,
     * rows A=10, B=20 and C=5 with cod_ref B give 15. Rows whose cod_ref is NULL fail the <> test
     * under SQL rules and are left out of the sum.
     */
    public double getOrderTotalGrossExceptOneDetail(int orderID, String cod_ref) {
        double res = 0;
        String sql = "SELECT SUM(t_bruto) FROM order_details_devolution where ep_id = " + orderID + " and cod_ref <> '" + escapeSql(cod_ref, '\'') + "'";
        Cursor cursor = helper.customQuery(sql, null);

        // An aggregate query yields a single row, and its only column, index 0, holds the sum. If
        // the cursor is null or empty, the method returns the starting 0.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            res = cursor.getDouble(0);
            cursor.close();
        }
        return res;
    }

    /**
     * Adds up precio over every row of the group, with no filter on promo_type or cod_ref. For
     * example, rows of 12.5 and 7.5 give 20.0.
     */
    public double getOrderTotalNet(int orderID) {
        double res = 0;
        String sql = "SELECT SUM(precio) FROM order_details_devolution where ep_id = " + orderID;
        Cursor cursor = helper.customQuery(sql, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            res = cursor.getDouble(0);
            cursor.close();
        }
        return res;
    }

    /**
     * Multiplies devolution_price by qty per row and then sums the products. For example, 2.5 × 4
     * and 1.0 × 3 give 13.0.
     */
    public double getOrderTotalDevPrice(int orderID) {
        double res = 0;
        String sql = "SELECT SUM(devolution_price * qty) FROM order_details_devolution where ep_id = " + orderID;
        Cursor cursor = helper.customQuery(sql, null);

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            res = cursor.getDouble(0);
            cursor.close();
        }
        return res;
    }

    /**
     * Adds up cant over the group's rows whose precio is above zero, so rows priced at 0 or less
     * are not counted. For example, rows with cant 3 (precio 10), 2 (precio 0) and 5 (precio 4)
     * give 8.
     */
    public long countAmountsForOrder(int orderID)
    {
        long res = 0;
        String sql = "SELECT SUM(cant) FROM order_details_devolution where ep_id = " + orderID + " and precio > 0";
        Cursor cursor = helper.customQuery(sql, null);

        if(cursor != null && cursor.getCount()!=0) {
            cursor.moveToFirst();
            res = cursor.getLong(0);
            cursor.close();
        }
        return res;
    }

    /**
     * Same filter as countAmountsForOrder, but it sums qty as a double, so fractional quantities
     * such as 1.5 and 2.25 add to 3.75 instead of being read as a long.
     */
    public double countAmountsForOrder2(int orderID)
    {
        double res = 0;
        String sql = "SELECT SUM(qty) FROM order_details_devolution where ep_id = " + orderID + " and precio > 0";
        Cursor cursor = helper.customQuery(sql, null);

        if(cursor != null && cursor.getCount()!=0) {
            cursor.moveToFirst();
            res = cursor.getDouble(0);
            cursor.close();
        }
        return res;
    }

    /**
     * Lists all rows of the group in ascending _id order. This is the only reader here that copies
     * every column up to COLS[21]. The list is empty when the cursor is null or no row exists.
     */
    public List<OrderDetailDevolution> listAllByOrderId(int epid) {
        String orderByQuery = "SELECT * FROM order_details_devolution where ep_id = " + epid + " order by _id asc";
        List<OrderDetailDevolution> listPedidos = new ArrayList<>();
        Cursor c = helper.customQuery(orderByQuery, null);

        if (c == null) {
            return listPedidos;
        }
        if (c.getCount() == 0) {
            c.close();
            return listPedidos;
        }

        int cant = c.getCount();
        c.moveToFirst();

        for (int m = 0; m < cant; m++) {
            OrderDetailDevolution order = new OrderDetailDevolution();
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            // precio, t_ref, iva, t_bruto and the devolution price come through getFloat here,
            // while other readers use getDouble for some of them.
            order.setPrecio(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
            order.setDevolutionPrice(c.getFloat(c.getColumnIndex(OrderDetailDevolution.COLS[20])));
            order.setIdOrder(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[21])));
            listPedidos.add(order);
            c.moveToNext();
        }
        c.close();
        return listPedidos;
    }

    /**
     * Lists a group's rows whose cod_ref differs from the given one, in ascending _id order. As in
     * getOrderTotalGrossExceptOneDetail, rows with a NULL cod_ref are excluded. COLS[20] and
     * COLS[21] are not read.
     */
    public List<OrderDetailDevolution> listByOrderIdExceptOneDetail(int epid, String cod_ref) {
        String orderByQuery = "SELECT * FROM order_details_devolution where ep_id = " + epid + "  and cod_ref <> '" + escapeSql(cod_ref, '\'') + "' order by _id asc";
        List<OrderDetailDevolution> listPedidos = new ArrayList<>();
        Cursor c = helper.customQuery(orderByQuery, null);

        if (c == null) {
            return listPedidos;
        }
        if (c.getCount() == 0) {
            c.close();
            return listPedidos;
        }

        int cant = c.getCount();
        c.moveToFirst();

        for (int m = 0; m < cant; m++) {
            OrderDetailDevolution order = new OrderDetailDevolution();
            order.setId(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0])));
            order.setEp_id(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[1])));
            order.setCod_ref(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2])));
            order.setCant(c.getLong(c.getColumnIndex(OrderDetailDevolution.COLS[3])));
            order.setPrecio(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4])));
            order.setT_ref(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5])));
            order.setFecha(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6])));
            order.setEstado(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[7])) > 0 ? true : false);
            order.setFactor(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[8])));
            order.setIva(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[9])));
            order.setEmbalaje(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[10])));
            order.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[11])));
            order.setDescuento(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[12])));
            order.setPromotionType(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[13])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[14])));
            order.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[15])));
            order.setBonus(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[16])));
            order.setCatalogo(c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[17])));
            order.setQty(c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18])));
            order.setCellarid(c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[19])));
            listPedidos.add(order);
            c.moveToNext();
        }
        c.close();
        return listPedidos;
    }


    /**
     * Writes only the pricing, quantity and promotion columns listed below, identified by row id
     * alone. It leaves ep_id, cod_ref, fecha, the state column, factor, embalaje, COLS[20] and
     * COLS[21] as stored.
     */
    public boolean updateSome(OrderDetailDevolution pedido) {
        ContentValues newpedido = new ContentValues();
        newpedido.put(OrderDetailDevolution.COLS[3], pedido.getCant());
        newpedido.put(OrderDetailDevolution.COLS[4], pedido.getPrecio());
        newpedido.put(OrderDetailDevolution.COLS[5], pedido.getT_ref());
        newpedido.put(OrderDetailDevolution.COLS[9], pedido.getIva());
        newpedido.put(OrderDetailDevolution.COLS[11], pedido.getT_bruto());
        newpedido.put(OrderDetailDevolution.COLS[12], pedido.getDescuento());
        newpedido.put(OrderDetailDevolution.COLS[13], pedido.getPromotionType());
        newpedido.put(OrderDetailDevolution.COLS[14], pedido.getVatPercent());
        newpedido.put(OrderDetailDevolution.COLS[15], pedido.getManDiscount());
        newpedido.put(OrderDetailDevolution.COLS[16], pedido.getBonus());
        newpedido.put(OrderDetailDevolution.COLS[17], pedido.getCatalogo());
        newpedido.put(OrderDetailDevolution.COLS[18], pedido.getQty());
        newpedido.put(OrderDetailDevolution.COLS[19], pedido.getCellarid());
        // Unlike update(), there is no existence check first; the outcome is whatever updateColumn
        // reports for the _id match.
        return helper.updateColumn(OrderDetailDevolution.TABLE_NAME, newpedido, OrderDetailDevolution.COLS[0] + "=" + pedido.getId());
    }

    /**
     * Builds lightweight objects for one group, bound by parameter and ordered by _id. Only id,
     * cod_ref, cant, precio, t_ref, fecha and qty are filled; every other field keeps the value of
     * a new object.
     */
    public List<OrderDetailDevolution> traerDetallesPedido(String epid) {

        String orderByQuery = "SELECT * FROM order_details_devolution where ep_id = ? order by _id asc";
        List<OrderDetailDevolution> listPedidos = new ArrayList<>();
        Cursor c = helper.customQuery(orderByQuery, new String[]{epid});

        if (c == null) {
            return listPedidos;
        }

        // There is no empty check: with a count of 0 the loop body never runs, and the cursor is
        // still closed below.
        int cant = c.getCount();
        c.moveToFirst();

        for (int m = 0; m < cant; m++) {
            OrderDetailDevolution order = new OrderDetailDevolution();
            // The local ep_id holds COLS[0], which becomes the object's id; the group's ep_id
            // column is not copied.
            int ep_id = c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[0]));
            String cod_ref = c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[2]));
            // cant is read with getInt, so a fractional quantity is dropped; decimal quantities
            // are read from qty.
            int cant_prod = c.getInt(c.getColumnIndex(OrderDetailDevolution.COLS[3]));
            // The local clie_id holds COLS[4] and is stored through setPrecio.
            double clie_id = c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[4]));
            double t_ref = c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[5]));
            String fecha = c.getString(c.getColumnIndex(OrderDetailDevolution.COLS[6]));
            double qty = c.getDouble(c.getColumnIndex(OrderDetailDevolution.COLS[18]));
            order.setId(ep_id);
            order.setCod_ref(cod_ref);
            order.setCant(cant_prod);
            order.setPrecio(clie_id);
            order.setT_ref(t_ref);
            order.setFecha(fecha);
            order.setQty(qty);

            listPedidos.add(order);

            c.moveToNext();
        }
        c.close();
        return listPedidos;
    }

    /**
     * Returns how many rows belong to the group, read from the single row of the COUNT aggregate
     * at index 0.
     */
    public int countAll(int epId) {
        String sql = "SELECT COUNT (*) FROM " + OrderDetailDevolution.TABLE_NAME + " where ep_id=" + epId + "  order by _id asc ";
        Cursor mcursor = helper.customQuery(sql, null);
        mcursor.moveToFirst();
        int count= mcursor.getInt(0);
        mcursor.close();
        return count;
    }

}
