/*
 * Reads and writes order line rows in the order_details table for the sales app, through one
 * PersistenceHelper created in the constructor. Writes copy OrderDetail getters into ContentValues
 * keyed by OrderDetail.COLS entries. Reads run SQL, walk the returned Cursor and copy each column
 * back through the matching setter. String arguments are placed into SQL through sqlText or
 * sqlNumber, while int arguments are concatenated directly. Single-row finders signal "not found"
 * in two ways: null (traerDetPedido, getBonus, the by-id lookups) or an OrderDetail whose id is 0
 * (the getDetallePedido… and getOneBy… methods). List methods return an empty list instead.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderDetail;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDAO {

    /**
     * Set once in the constructor; every query, insert, update and delete in this class goes
     * through it, so each method sees the same database and table.
     */
    public PersistenceHelper helper;

    /**
     * Builds the helper for the "AllaLio" database, passing the order_details create statement,
     * table name and schema version that the helper receives.
     */
    public OrderDetailDAO(Context ctx) {
        this.helper = PersistenceHelper.getInstance(ctx,
                "AllaLio",
                OrderDetail.SQL_CREATE_TABLE,
                OrderDetail.TABLE_NAME,
                AllaLioSystem.Constants.DATABASE_VERSION);
    }

    // Quotes a text value as an SQL string literal, escaping embedded quotes
    private static String sqlText(String value) {
        // String.valueOf turns a null argument into the four letters null, so a null value becomes
        // the SQL text 'null', not SQL NULL. For example, O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Writes an integer given as text as a numeric literal, quoting anything else as text
    private static String sqlNumber(String value) {
        try {
            // Only strings that Long.parseLong fully accepts come out unquoted. For example, "42"
            // gives 42, while "4a", " 42", a value beyond the long range, or null raise
            // NumberFormatException and fall back to quoted text. For a null argument that text is
            // 'null'.
            return String.valueOf(Long.parseLong(value));
        } catch (NumberFormatException ex) {
            return sqlText(value);
        }
    }

    /**
     * Inserts one new row and reports success when the helper's insert result is above zero.
     * COLS[0], COLS[19] and COLS[25] are never written here, so those columns take whatever the
     * table gives a new row.
     */
    public boolean guardar(OrderDetail detPedido) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(OrderDetail.COLS[1], detPedido.getEp_id());
        initialValues.put(OrderDetail.COLS[2], detPedido.getCod_ref());
        initialValues.put(OrderDetail.COLS[3], detPedido.getCant());

        initialValues.put(OrderDetail.COLS[4], detPedido.getPrecio());
        initialValues.put(OrderDetail.COLS[5], detPedido.getT_ref());

        initialValues.put(OrderDetail.COLS[6], detPedido.getFecha());
        initialValues.put(OrderDetail.COLS[7], detPedido.isEstado());
        initialValues.put(OrderDetail.COLS[8], detPedido.getFactor());
        initialValues.put(OrderDetail.COLS[9], detPedido.getIva());
        initialValues.put(OrderDetail.COLS[10], detPedido.getEmbalaje());
        initialValues.put(OrderDetail.COLS[11], detPedido.getT_bruto());


        initialValues.put(OrderDetail.COLS[12], detPedido.getDescuento());
        initialValues.put(OrderDetail.COLS[13], detPedido.getPromotionType());
        initialValues.put(OrderDetail.COLS[14], detPedido.getVatPercent());
        initialValues.put(OrderDetail.COLS[15], detPedido.getManDiscount());
        initialValues.put(OrderDetail.COLS[16], detPedido.getBonus());
        initialValues.put(OrderDetail.COLS[17], detPedido.getCatalogo());
        initialValues.put(OrderDetail.COLS[18], detPedido.getQty());
        initialValues.put(OrderDetail.COLS[20], detPedido.getCellarid());

        // The four discount columns are written only when getdiscount_jirafa() is 1. Otherwise
        // they are left out of the insert entirely, not stored as zero.
        if (detPedido.getdiscount_jirafa() == 1) {
            initialValues.put(OrderDetail.COLS[21], detPedido.getDSCTOG1_C());
            initialValues.put(OrderDetail.COLS[22], detPedido.getDSCTOG2_C());
            initialValues.put(OrderDetail.COLS[23], detPedido.getdsct1_jirafa());
            initialValues.put(OrderDetail.COLS[24], detPedido.getdsct2_jirafa());
        }

        initialValues.put(OrderDetail.COLS[26], detPedido.getOfert_product());

        // A result of zero or below, including a failed insert, maps to false.
        return helper.insert(OrderDetail.TABLE_NAME, initialValues) > 0;

    }


    /**
     * Looks up the first row of order _idOrder whose stat column equals rCode. It returns null
     * when the cursor is null or empty, and a filled OrderDetail otherwise. Columns COLS[19] and
     * COLS[21] to COLS[26] are not copied, so those fields keep their OrderDetail defaults.
     */
    public OrderDetail traerDetPedido(String _idOrder, String rCode) {
        String sql = "select * from order_details where ep_id = " + sqlNumber(_idOrder) + " and stat = " + sqlNumber(rCode) + " limit 1";
        Cursor c = helper.customQuery(sql, null);
        OrderDetail e = new OrderDetail();
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            e.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
            e.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
            e.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
            e.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
            e.setPrecio(c.getFloat(c.getColumnIndex(OrderDetail.COLS[4])));
            e.setT_ref(c.getFloat(c.getColumnIndex(OrderDetail.COLS[5])));
            e.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
            e.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
            e.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
            e.setIva(c.getFloat(c.getColumnIndex(OrderDetail.COLS[9])));
            e.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
            e.setT_bruto(c.getFloat(c.getColumnIndex(OrderDetail.COLS[11])));

            e.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
            e.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
            e.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
            e.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
            e.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
            e.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
            e.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
            e.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));

            // The cursor is closed on both branches before returning, so callers never receive or
            // own it.
            c.close();
            return e;
        } else {
            if (c != null) {
                c.close();
            }
            return null;
        }

    }

    /**
     * Writes the COLS[7] flag of the single row whose _id is rCode, leaving every other column
     * untouched. The result is whatever updateColumn reports.
     */
    public boolean setEstado(int rCode, boolean estado) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(OrderDetail.COLS[7], estado);
        return helper.updateColumn(OrderDetail.TABLE_NAME, initialValues, " _id=" + rCode);
    }


    /**
     * Sums t_bruto over every row of the order except the lines whose cod_ref equals codRef. For
     * example, rows A=100, B=40, C=60 with codRef B give 160.
     */
    public double getOrderTotalGrossExceptOneDetail(int _id, String codRef) {
        double total = 0;
        String sql = "SELECT SUM(t_bruto) FROM order_details where ep_id = " + _id + " and cod_ref <> " + sqlText(codRef);
        Cursor c = helper.customQuery(sql, null);

        // An aggregate query returns one row even when nothing matches, so this check only skips a
        // null cursor. With no matching rows SUM yields NULL, not a count of zero rows.
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            total = c.getDouble(0);
            c.close();
        }
        return total;

    }

    /**
     * Adds up t_ref over all lines of the order, with no filter on price, status or promotion
     * type.
     */
    public double getOrderTotalNet(int _id) {
        double total = 0;
        String sql = "SELECT SUM(t_ref) FROM order_details where ep_id = " + _id;
        Cursor c = helper.customQuery(sql, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            total = c.getDouble(0);
            c.close();
        }
        return total;
    }

    /**
     * Returns a three-slot array in the fixed order [net, iva, gross], where gross is the sum of
     * t_ref minus iva per row. For example, rows (t_ref 100, iva 19) and (t_ref 50, iva 9.5) give
     * [150, 28.5, 121.5]. Callers index by position, so the slot order must not change.
     */
    public double[] getOrderTotalPdf(int _id) {
        double[] total = {0, 0, 0};
        String sql = "SELECT SUM(t_ref) as neto," +
                "SUM(iva) as iva, " +
                "SUM(t_ref-iva) as bruto " +
                " FROM order_details where ep_id = " + _id;

        Cursor c = helper.customQuery(sql, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            total[0] = c.getDouble(0);
            total[1] = c.getDouble(1);
            total[2] = c.getDouble(2);
            c.close();
        }
        return total;
    }

    /**
     * Runs the same query as getOrderTotalPdf, but reads each sum through getLong, so fractional
     * totals arrive as whole numbers. For example, 28.5 comes back as 28.
     */
    public long[] getOrderTotalInvioce(int _id) {
        long[] total = {0, 0, 0};
        String sql = "SELECT SUM(t_ref) as neto," +
                "SUM(iva) as iva, " +
                "SUM(t_ref-iva) as bruto " +
                " FROM order_details where ep_id = " + _id;

        Cursor c = helper.customQuery(sql, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            total[0] = c.getLong(0);
            total[1] = c.getLong(1);
            total[2] = c.getLong(2);
            c.close();
        }
        return total;
    }

    /**
     * Totals the cant column only over lines with a positive precio, so zero-priced lines add
     * nothing. The sum is read with getLong, which drops fractions.
     */
    public long countAmountsForOrder(int _idOrder) {

        long cant = 0;
        String sql = "SELECT SUM(cant) FROM order_details where ep_id = " + _idOrder + " and precio > 0";
        Cursor c = helper.customQuery(sql, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            cant = c.getLong(0);
            c.close();
        }
        return cant;

    }


    /**
     * Same filter as countAmountsForOrder, but sums the qty column and keeps it as a double.
     */
    public double countAmountsForOrder2(int _idOrder) {
        double cant = 0;

        String sql = "SELECT SUM(qty) FROM order_details where ep_id = " + _idOrder + " and precio > 0";
        Cursor c = helper.customQuery(sql, null);

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            cant = c.getDouble(0);
            c.close();
        }
        return cant;

    }

    /**
     * Lists the lines of an order whose cod_ref contains codRef anywhere, in _id order. noAP true
     * adds promo_type <> 1. sqlText escapes only quotes, so a % or _ inside codRef still acts as a
     * LIKE wildcard. For example, codRef "A1" matches "XA12".
     */
    public List<OrderDetail> listByReferenceAndOrderNoPA(String codRef, String _idOrder, boolean noAP) {
        String sql = "SELECT * FROM order_details where cod_ref like " + sqlText("%" + codRef + "%") + " and ep_id=" + sqlNumber(_idOrder) + (noAP ? "  and promo_type <> 1" : " ") + " order by _id asc";

        List<OrderDetail> detPedidoList = new ArrayList<>();

        Cursor dsDetPedido = helper.customQuery(sql, null);

        // A null cursor yields an empty list without closing anything. An empty cursor is closed
        // before returning its empty list.
        if (dsDetPedido == null) {
            return detPedidoList;
        }

        if (dsDetPedido.getCount() == 0) {
            dsDetPedido.close();
            return detPedidoList;
        }

        // The row count is taken once and the loop advances with moveToNext, so the cursor must
        // stay positioned on the first row before the loop starts.
        int size = dsDetPedido.getCount();

        dsDetPedido.moveToFirst();

        for (int i = 0; i < size; i++) {

            OrderDetail dp = new OrderDetail();

            dp.setId(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[0])));
            dp.setEp_id(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[1])));
            dp.setCod_ref(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[2])));
            dp.setCant(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[3])));
            // Precio, t_ref, iva and t_bruto are read as doubles here. Several other readers in
            // this class use getFloat for the same columns.
            dp.setPrecio(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[4])));
            dp.setT_ref(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[5])));
            System.out.println("precio en dao: " + dp.getT_ref());
            dp.setFecha(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[6])));
            dp.setEstado((dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[7]))) > 0);
            dp.setFactor(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[8])));
            dp.setIva(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[9])));
            dp.setEmbalaje(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[10])));
            dp.setT_bruto(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[11])));
            dp.setDescuento(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[12])));
            dp.setPromotionType(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[13])));
            dp.setVatPercent(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[14])));
            dp.setManDiscount(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[15])));
            dp.setBonus(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[16])));
            dp.setCatalogo(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[17])));
            dp.setQty(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[18])));
            dp.setValueChange(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[19])));
            dp.setCellarid(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[20])));
            // COLS[25] is read into the discount_jirafa field. The total computed below depends on
            // it.
            dp.setdiscount_jirafa(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[25])));

            // Total is set only for rows flagged 1. A bonus line's total is just its iva; other
            // lines use t_bruto + iva - manDiscount. For example, 100 + 19 - 10 gives 109. For
            // unflagged rows, total keeps the OrderDetail default.
            if (dp.getdiscount_jirafa() == 1) {
                if (dp.getBonus() == 1) {
                    dp.setTotal(dp.getIva());
                } else {
                    dp.setTotal(dp.getT_bruto() + dp.getIva() - dp.getManDiscount());
                }
            }

            // Without a stored quantity, fall back to the ordered amount
            if (dp.getQty() == 0) {
                dp.setQty(dp.getCant());
            }

            detPedidoList.add(dp);
            dsDetPedido.moveToNext();
        }

        dsDetPedido.close();

        return detPedidoList;

    }

    /**
     * Lists every line of one order in _id order. This reader also fills valueChange and the four
     * discount fields from COLS[19] and COLS[21] to COLS[24], and does not compute a total or a
     * qty fallback.
     */
    public List<OrderDetail> listAllByOrderId(int _idOrder) {
        String sql = "SELECT * FROM order_details where ep_id = " + _idOrder + " order by _id asc";

        List<OrderDetail> detPedidoList = new ArrayList<>();

        Cursor dsDetPedido = helper.customQuery(sql, null);

        if (dsDetPedido == null) {
            return detPedidoList;
        }

        if (dsDetPedido.getCount() == 0) {
            dsDetPedido.close();
            return detPedidoList;
        }

        int size = dsDetPedido.getCount();

        dsDetPedido.moveToFirst();

        for (int i = 0; i < size; i++) {

            OrderDetail dp = new OrderDetail();

            dp.setId(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[0])));
            dp.setEp_id(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[1])));
            dp.setCod_ref(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[2])));
            dp.setCant(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[3])));
            // Precio, t_ref, iva and t_bruto pass through getFloat, so these values carry float
            // precision, about seven significant digits, before reaching the setters.
            dp.setPrecio(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[4])));
            dp.setT_ref(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[5])));
            dp.setFecha(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[6])));
            dp.setEstado((dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[7]))) > 0);
            dp.setFactor(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[8])));
            dp.setIva(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[9])));
            dp.setEmbalaje(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[10])));
            dp.setT_bruto(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[11])));
            dp.setDescuento(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[12])));
            dp.setPromotionType(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[13])));
            dp.setVatPercent(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[14])));
            dp.setManDiscount(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[15])));
            dp.setBonus(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[16])));
            dp.setCatalogo(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[17])));
            dp.setQty(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[18])));
            dp.setValueChange(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[19])));
            dp.setCellarid(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[20])));
            dp.setDSCTOG1_C(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[21])));
            dp.setDSCTOG2_C(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[22])));
            dp.setdsct1_jirafa(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[23])));
            dp.setdsct2_jirafa(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[24])));
            detPedidoList.add(dp);
            dsDetPedido.moveToNext();
        }

        dsDetPedido.close();

        return detPedidoList;

    }


    /**
     * Lists rows from all orders, with no ep_id filter, whose discount_product column is 0, in _id
     * order. Each row is mapped like listAllByOrderId, plus a boolean set from COLS[25] being
     * above zero.
     */
    public List<OrderDetail> listAllBydiscountproduct() {
        String sql = "SELECT * FROM order_details where discount_product = 0 order by _id asc";

        List<OrderDetail> detPedidoList = new ArrayList<>();

        Cursor dsDetPedido = helper.customQuery(sql, null);

        if (dsDetPedido == null) {
            return detPedidoList;
        }

        if (dsDetPedido.getCount() == 0) {
            dsDetPedido.close();
            return detPedidoList;
        }

        int size = dsDetPedido.getCount();

        dsDetPedido.moveToFirst();

        for (int i = 0; i < size; i++) {

            OrderDetail dp = new OrderDetail();

            dp.setId(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[0])));
            dp.setEp_id(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[1])));
            dp.setCod_ref(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[2])));
            dp.setCant(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[3])));
            dp.setPrecio(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[4])));
            dp.setT_ref(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[5])));
            dp.setFecha(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[6])));
            dp.setEstado((dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[7]))) > 0);
            dp.setDiscountProduct((dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[25]))) > 0);
            dp.setFactor(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[8])));
            dp.setIva(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[9])));
            dp.setEmbalaje(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[10])));
            dp.setT_bruto(dsDetPedido.getFloat(dsDetPedido.getColumnIndex(OrderDetail.COLS[11])));
            dp.setDescuento(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[12])));
            dp.setPromotionType(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[13])));
            dp.setVatPercent(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[14])));
            dp.setManDiscount(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[15])));
            dp.setBonus(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[16])));
            dp.setCatalogo(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[17])));
            dp.setQty(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[18])));
            dp.setValueChange(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[19])));
            dp.setCellarid(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[20])));
            dp.setDSCTOG1_C(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[21])));
            dp.setDSCTOG2_C(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[22])));
            dp.setdsct1_jirafa(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[23])));
            dp.setdsct2_jirafa(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[24])));
            detPedidoList.add(dp);
            dsDetPedido.moveToNext();
        }

        dsDetPedido.close();

        return detPedidoList;

    }

    /**
     * Every row of the order except those with the given cod_ref, in insertion order by _id.
     */
    public List<OrderDetail> listByOrderIdExceptOneDetail(int _idOrder, String cod_ref) {

        // cod_ref is escaped through sqlText. _idOrder is an int, so it goes into the SQL as a
        // plain number.
        String sql = "SELECT * FROM order_details where ep_id = " + _idOrder + "  and cod_ref <> " + sqlText(cod_ref) + " order by _id asc";

        List<OrderDetail> detPedidoList = new ArrayList<>();

        Cursor dsDetPedido = helper.customQuery(sql, null);

        if (dsDetPedido == null) {
            return detPedidoList;
        }

        if (dsDetPedido.getCount() == 0) {
            dsDetPedido.close();
            return detPedidoList;
        }

        int size = dsDetPedido.getCount();

        dsDetPedido.moveToFirst();

        // Each row becomes a fresh OrderDetail. Columns COLS[19] and COLS[21] to COLS[26] are not
        // copied, so those fields keep their defaults in the returned objects.
        for (int i = 0; i < size; i++) {

            OrderDetail dp = new OrderDetail();

            dp.setId(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[0])));
            dp.setEp_id(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[1])));
            dp.setCod_ref(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[2])));
            dp.setCant(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[3])));
            dp.setPrecio(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[4])));
            dp.setT_ref(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[5])));
            dp.setFecha(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[6])));
            dp.setEstado((dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[7]))) > 0);
            dp.setFactor(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[8])));
            dp.setIva(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[9])));
            dp.setEmbalaje(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[10])));
            dp.setT_bruto(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[11])));
            dp.setDescuento(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[12])));
            dp.setPromotionType(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[13])));
            dp.setVatPercent(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[14])));
            dp.setManDiscount(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[15])));
            dp.setBonus(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[16])));
            dp.setCatalogo(dsDetPedido.getString(dsDetPedido.getColumnIndex(OrderDetail.COLS[17])));
            dp.setQty(dsDetPedido.getDouble(dsDetPedido.getColumnIndex(OrderDetail.COLS[18])));
            dp.setCellarid(dsDetPedido.getInt(dsDetPedido.getColumnIndex(OrderDetail.COLS[20])));
            detPedidoList.add(dp);
            dsDetPedido.moveToNext();
        }

        dsDetPedido.close();

        return detPedidoList;


    }

    /**
     * Overwrites only the pricing, quantity, promotion and cellar columns of the row whose COLS[0]
     * equals detPedido.getId(). The order id, reference, date, COLS[7] flag, factor, packaging and
     * discount columns keep their stored values. With id 0 or an unknown id, the where clause
     * matches no row.
     */
    public boolean updateSome(OrderDetail detPedido) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(OrderDetail.COLS[3], detPedido.getCant());
        initialValues.put(OrderDetail.COLS[4], detPedido.getPrecio());
        initialValues.put(OrderDetail.COLS[5], detPedido.getT_ref());
        initialValues.put(OrderDetail.COLS[9], detPedido.getIva());
        initialValues.put(OrderDetail.COLS[11], detPedido.getT_bruto());
        initialValues.put(OrderDetail.COLS[12], detPedido.getDescuento());
        initialValues.put(OrderDetail.COLS[13], detPedido.getPromotionType());
        initialValues.put(OrderDetail.COLS[14], detPedido.getVatPercent());
        initialValues.put(OrderDetail.COLS[15], detPedido.getManDiscount());
        initialValues.put(OrderDetail.COLS[16], detPedido.getBonus());
        initialValues.put(OrderDetail.COLS[17], detPedido.getCatalogo());
        initialValues.put(OrderDetail.COLS[18], detPedido.getQty());
        initialValues.put(OrderDetail.COLS[20], detPedido.getCellarid());
        return helper.updateColumn(OrderDetail.TABLE_NAME, initialValues, OrderDetail.COLS[0] + "=" + detPedido.getId());
    }

    /**
     * Lists an order's lines with only id, cod_ref, cant, precio, t_ref, fecha and qty filled in.
     * All other fields keep their OrderDetail defaults, so these objects must not be written back
     * through update.
     */
    public List<OrderDetail> traerDetallesPedido(String _idOrder) {
        String sql = "SELECT * FROM order_details where ep_id = " + sqlNumber(_idOrder) + " order by _id asc";

        List<OrderDetail> detPedidoList = new ArrayList<>();

        Cursor dsDetPedidos = helper.customQuery(sql, null);

        if (dsDetPedidos == null) {
            return detPedidoList;
        }

        // There is no separate empty-cursor branch here. With zero rows, size is 0, the loop body
        // never runs, and the cursor is still closed below.
        int size = dsDetPedidos.getCount();

        dsDetPedidos.moveToFirst();

        for (int i = 0; i < size; i++) {

            OrderDetail det = new OrderDetail();

            int id = dsDetPedidos.getInt(dsDetPedidos.getColumnIndex(OrderDetail.COLS[0]));
            String cod_ref = dsDetPedidos.getString(dsDetPedidos.getColumnIndex(OrderDetail.COLS[2]));
            double cantidad = dsDetPedidos.getDouble(dsDetPedidos.getColumnIndex(OrderDetail.COLS[3]));
            double precio = dsDetPedidos.getDouble(dsDetPedidos.getColumnIndex(OrderDetail.COLS[4]));
            double totalRef = dsDetPedidos.getDouble(dsDetPedidos.getColumnIndex(OrderDetail.COLS[5]));
            String fecha = dsDetPedidos.getString(dsDetPedidos.getColumnIndex(OrderDetail.COLS[6]));
            double quantity = dsDetPedidos.getDouble(dsDetPedidos.getColumnIndex(OrderDetail.COLS[18]));


            det.setId(id);
            det.setCod_ref(cod_ref);
            det.setCant(cantidad);
            det.setPrecio(precio);
            det.setT_ref(totalRef);
            det.setFecha(fecha);
            det.setQty(quantity);


            detPedidoList.add(det);
            dsDetPedidos.moveToNext();
        }

        dsDetPedidos.close();

        return detPedidoList;

    }

    /**
     * Deletes every line of the order whose id is given as text. sqlNumber writes a numeric id as
     * a number and anything else as quoted text.
     */
    public boolean borrarRegistrosbyEpId(String _id) {
        String where = OrderDetail.COLS[1] + "=" + sqlNumber(_id);
        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }

    /**
     * Removes all lines of the order carrying reference ref, whatever their promotion type or
     * offer product.
     */
    public boolean borrarRegistrobyEpIdAndRef(int _id, String ref) {
        String where = OrderDetail.COLS[1] + "=" + _id
                + " and " + OrderDetail.COLS[2] + " = " + sqlText(ref);

        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }

    /**
     * Narrows the delete to lines that also carry ofertProduct in COLS[26]. The same reference
     * attached to a different offer product, or to none, stays in place.
     */
    public boolean borrarRegistrobyEpIdAndRefAndPromo(int _idOrder, String rf, String ofertProduct) {
        String where = OrderDetail.COLS[1] + "=" + _idOrder
                + " and " + OrderDetail.COLS[2] + " = " + sqlText(rf)
                + " and " + OrderDetail.COLS[26] + " = " + sqlText(ofertProduct);
        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }

    /**
     * Has three outcomes: null when the helper returns no cursor, an OrderDetail with id 0 when no
     * row matches, or the first matching row mapped and the cursor closed by getOrder. cellarid is
     * given as text and passes through sqlNumber.
     */
    public OrderDetail getDetallePedidoByIdNumRefAndCellar(int _idOrder, String codReferencia, String cellarid) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[1] + "=" + _idOrder + " and " + OrderDetail.COLS[2] + " = " + sqlText(codReferencia) + " and " + OrderDetail.COLS[20] + " = " + sqlNumber(cellarid));

        if (c == null)
            return null;

        if (c.getCount() <= 0) {
            c.close();
            // The id 0 object is the "not found" marker callers test for. Its other fields are all
            // defaults.
            dp.setId(0);
            return dp;
        }

        return getOrder(c);
    }

    /**
     * Same three outcomes as getDetallePedidoByIdNumRefAndCellar, matching on order and reference
     * only. When several rows match, getOrder maps just the first one the cursor returns.
     */
    public OrderDetail getDetallePedidoByIdNumRef(int _idOrder, String codReferencia) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[1] + "=" + _idOrder + " and " + OrderDetail.COLS[2] + " = " + sqlText(codReferencia));

        if (c == null)
            return null;

        if (c.getCount() <= 0) {
            c.close();
            dp.setId(0);
            return dp;
        }

        return getOrder(c);
    }

    public OrderDetail getDetallePedidoPromoByIdNumRef(int _idOrder, String codReferencia, String ofertProduct) {

        OrderDetail dp = new OrderDetail();


        // The offer product is compared for equality as quoted text. A row whose COLS[26] is SQL
        // NULL never equals it, so rows without an offer product are not found here.
        String promo = " and " + OrderDetail.COLS[26] + " = " + sqlText(ofertProduct);
        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[1] + "=" + _idOrder + " and " + OrderDetail.COLS[2] + " = " + sqlText(codReferencia) + promo);

        if (c == null)
            return null;

        if (c.getCount() <= 0) {
            c.close();
            dp.setId(0);
            return dp;
        }
        return getOrder(c);
    }

    /**
     * Finds the first line of the order for codReferencia whose promo_type is not 1. It returns
     * null or an id 0 object on the same terms as the other finders. A row with promo_type NULL
     * fails the <> test and is skipped.
     */
    public OrderDetail getOneByOrderAndReferenceNoAP(int _idOrder, String codReferencia) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[1] + "=" + _idOrder + " and " + OrderDetail.COLS[2] + " = " + sqlText(codReferencia) + " and promo_type <> 1");

        if (c == null)
            return null;

        if (c.getCount() <= 0) {
            c.close();
            dp.setId(0);
            return dp;
        }

        // The mapping is done inline instead of through getOrder, so the discount columns COLS[21]
        // to COLS[25] are not read into this result.
        c.moveToFirst();

        dp.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
        dp.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
        dp.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
        dp.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
        dp.setPrecio(c.getDouble(c.getColumnIndex(OrderDetail.COLS[4])));
        dp.setT_ref(c.getDouble(c.getColumnIndex(OrderDetail.COLS[5])));
        dp.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
        dp.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
        dp.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
        dp.setIva(c.getDouble(c.getColumnIndex(OrderDetail.COLS[9])));
        dp.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
        dp.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetail.COLS[11])));
        dp.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
        dp.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
        dp.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
        dp.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
        dp.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
        dp.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
        dp.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
        dp.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));

        c.close();

        return dp;
    }

    /**
     * The counterpart of getOneByOrderAndReferenceNoAP: only lines with promo_type 1 or 3 qualify.
     * The result shape and not-found markers are the same.
     */
    public OrderDetail getOneByOrderAndReferenceWithAP(int _idOrder, String codReferencia) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[1] + "=" + _idOrder + " and " + OrderDetail.COLS[2] + " = " + sqlText(codReferencia) + " and ( promo_type = 1 or promo_type = 3 )");

        if (c == null)
            return null;

        if (c.getCount() <= 0) {
            c.close();
            dp.setId(0);
            return dp;
        }

        c.moveToFirst();

        dp.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
        dp.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
        dp.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
        dp.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
        dp.setPrecio(c.getDouble(c.getColumnIndex(OrderDetail.COLS[4])));
        dp.setT_ref(c.getDouble(c.getColumnIndex(OrderDetail.COLS[5])));
        dp.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
        dp.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
        dp.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
        dp.setIva(c.getDouble(c.getColumnIndex(OrderDetail.COLS[9])));
        dp.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
        dp.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetail.COLS[11])));
        dp.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
        dp.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
        dp.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
        dp.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
        dp.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
        dp.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
        dp.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
        dp.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));

        c.close();

        return dp;
    }

    /**
     * Counts every line of the order. COUNT always returns one row, so moveToFirst lands on it,
     * and the ORDER BY has no effect on the single result. The cursor is used without a null
     * check, unlike the list readers.
     */
    public int countAll(int _id) {

        String selectQuery = "SELECT COUNT (*) FROM " + OrderDetail.TABLE_NAME + " where ep_id=" + _id + "  order by _id asc ";

        Cursor cursor = helper.customQuery(selectQuery, null);
        cursor.moveToFirst();

        int contar = cursor.getInt(0);

        cursor.close();

        return contar;

    }

    /**
     * The subquery's LEFT JOIN matches od2 across the whole table, not only within order epId. So
     * an offer product counts as parentless only when no row anywhere has it as cod_ref. The outer
     * delete has no ep_id filter either. For example, if order 5 holds ofert_product P1 and no row
     * has cod_ref P1, every row with ofert_product P1 is removed. GROUP BY lists each such product
     * once.
     */
    public boolean deletePromotionNoParent(int epId) {
        // Offer products of the order whose parent reference is no longer in the order
        String sub = " select od1.ofert_product  from order_details od1 LEFT JOIN order_details od2 ON od1.ofert_product=od2.cod_ref where od1.ep_id=" + epId + " and od1.ofert_product is not null " +
                " and od2.cod_ref is null" +
                " group by  od1. ofert_product";

        String where = OrderDetail.COLS[26] + " IN (" + sub + ")";

        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }

    /**
     * Adds up cant over the order's promo_type 4 lines tied to offer product opCode, and returns
     * it through getInt, so fractions are dropped. Nothing matching gives a NULL sum.
     */
    public int countOfertProducts(int _id, String opCode) {

        String selectQuery = "SELECT SUM(cant) FROM " + OrderDetail.TABLE_NAME + " where ep_id=" + _id + " AND ofert_product = " + sqlText(opCode) + " AND promo_type = 4  order by _id asc ";

        Cursor cursor = helper.customQuery(selectQuery, null);
        cursor.moveToFirst();

        int contar = cursor.getInt(0);

        cursor.close();

        return contar;

    }

    /**
     * Returns how many lines of the order have valuechange equal to '1', not a yes/no flag.
     * Callers treat any count above zero as "has a change".
     */
    public int hasValueChange(int _id) {

        String selectQuery = "SELECT COUNT (*) FROM " + OrderDetail.TABLE_NAME + " where ep_id=" + _id + " and valuechange = '1' " + " order by _id asc ";

        Cursor cursor = helper.customQuery(selectQuery, null);
        cursor.moveToFirst();

        int contar = cursor.getInt(0);

        cursor.close();

        return contar;

    }

    /**
     * Joins orders so that a line is returned only while its parent order row still exists. It
     * picks the first line for codRef in that order with stat 0 and promo_type 3, and returns null
     * when none qualifies.
     */
    public OrderDetail getBonus(String codRef, String orderId) {
        String sql = "select od.* from order_details od" +
                " Join orders o ON o._id=od.ep_id " +
                " where od.cod_ref = " + sqlText(codRef) + " and o._id=" + sqlNumber(orderId) + " and od.stat = 0 and promo_type=3 limit 1";
        Cursor c = helper.customQuery(sql, null);
        OrderDetail e = new OrderDetail();
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            e.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
            e.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
            e.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
            // cant is read with getLong here, so a fractional quantity such as 2.5 arrives as 2.
            // Other readers in this class use getDouble.
            e.setCant(c.getLong(c.getColumnIndex(OrderDetail.COLS[3])));
            e.setPrecio(c.getFloat(c.getColumnIndex(OrderDetail.COLS[4])));
            e.setT_ref(c.getFloat(c.getColumnIndex(OrderDetail.COLS[5])));
            e.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
            e.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
            e.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
            e.setIva(c.getFloat(c.getColumnIndex(OrderDetail.COLS[9])));
            e.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
            e.setT_bruto(c.getFloat(c.getColumnIndex(OrderDetail.COLS[11])));

            e.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
            e.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
            e.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
            e.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
            e.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
            e.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
            e.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
            e.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));
            c.close();
            return e;
        } else {
            if (c != null) {
                c.close();
            }
            return null;
        }
    }

    /**
     * Maps the first row of an already-run cursor, including the discount columns COLS[21] to
     * COLS[25] as numbers, and then closes it. The caller must pass a cursor with at least one row
     * and must not use the cursor afterwards.
     */
    public OrderDetail getOrder(Cursor c) {
        OrderDetail dp = new OrderDetail();

        c.moveToFirst();

        dp.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
        dp.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
        dp.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
        dp.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
        dp.setPrecio(c.getDouble(c.getColumnIndex(OrderDetail.COLS[4])));
        dp.setT_ref(c.getDouble(c.getColumnIndex(OrderDetail.COLS[5])));
        dp.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
        dp.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
        dp.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
        dp.setIva(c.getDouble(c.getColumnIndex(OrderDetail.COLS[9])));
        dp.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
        dp.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetail.COLS[11])));
        dp.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
        dp.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
        dp.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
        dp.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
        dp.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
        dp.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
        dp.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
        dp.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));
        dp.setdsct1_jirafa(c.getDouble(c.getColumnIndex(OrderDetail.COLS[23])));
        dp.setdsct2_jirafa(c.getDouble(c.getColumnIndex(OrderDetail.COLS[24])));
        dp.setDSCTOG1_C(c.getDouble(c.getColumnIndex(OrderDetail.COLS[21])));
        dp.setDSCTOG2_C(c.getDouble(c.getColumnIndex(OrderDetail.COLS[22])));
        dp.setdiscount_jirafa(c.getInt(c.getColumnIndex(OrderDetail.COLS[25])));

        c.close();

        return dp;
    }

    /**
     * Used by update to confirm that a row with this _id exists. It returns null when the cursor
     * is null or empty, otherwise a partly filled OrderDetail built from the first row.
     */
    private OrderDetail getDetallePedidoById(int _id) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[0] + "=" + _id);

        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return null;
        }

        c.moveToFirst();

        dp.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
        dp.setEp_id(c.getInt(c.getColumnIndex(OrderDetail.COLS[1])));
        dp.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
        dp.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
        dp.setPrecio(c.getFloat(c.getColumnIndex(OrderDetail.COLS[4])));
        dp.setT_ref(c.getFloat(c.getColumnIndex(OrderDetail.COLS[5])));
        dp.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
        dp.setEstado((c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0));
        dp.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
        dp.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
        dp.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
        dp.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
        dp.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
        dp.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
        dp.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
        dp.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));
        dp.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[21])));

        c.close();

        return dp;
    }

    /**
     * Public lookup by _id. It returns null when nothing matches; otherwise getOrder maps the full
     * row, including the discount fields, and closes the cursor.
     */
    public OrderDetail getDetallePedidoByIdJ(int _id) {

        OrderDetail dp = new OrderDetail();

        Cursor c = helper.queryByColumn(true, OrderDetail.TABLE_NAME, OrderDetail.COLS, OrderDetail.COLS[0] + "=" + _id);

        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return null;
        }

        return getOrder(c);

    }

    /**
     * Rewrites every stored column of an existing line from detPedido. It refuses with false when
     * getDetallePedidoById finds no row with that id.
     */
    public boolean update(OrderDetail detPedido) {
        OrderDetail det = getDetallePedidoById(detPedido.getId());

        if (det == null || det.getId() == 0) {
            return false;
        }

        ContentValues initialValues = new ContentValues();

        initialValues.put(OrderDetail.COLS[1], detPedido.getEp_id());
        initialValues.put(OrderDetail.COLS[2], detPedido.getCod_ref());
        initialValues.put(OrderDetail.COLS[3], detPedido.getCant());
        initialValues.put(OrderDetail.COLS[4], detPedido.getPrecio());
        initialValues.put(OrderDetail.COLS[5], detPedido.getT_ref());
        initialValues.put(OrderDetail.COLS[6], detPedido.getFecha());
        initialValues.put(OrderDetail.COLS[7], detPedido.isEstado());
        initialValues.put(OrderDetail.COLS[8], detPedido.getFactor());
        initialValues.put(OrderDetail.COLS[9], detPedido.getIva());

        initialValues.put(OrderDetail.COLS[10], detPedido.getEmbalaje());
        initialValues.put(OrderDetail.COLS[11], detPedido.getT_bruto());
        initialValues.put(OrderDetail.COLS[12], detPedido.getDescuento());
        initialValues.put(OrderDetail.COLS[13], detPedido.getPromotionType());
        initialValues.put(OrderDetail.COLS[14], detPedido.getVatPercent());
        initialValues.put(OrderDetail.COLS[15], detPedido.getManDiscount());
        initialValues.put(OrderDetail.COLS[16], detPedido.getBonus());
        initialValues.put(OrderDetail.COLS[17], detPedido.getCatalogo());
        initialValues.put(OrderDetail.COLS[18], detPedido.getQty());
        initialValues.put(OrderDetail.COLS[19], detPedido.getValueChange());
        initialValues.put(OrderDetail.COLS[20], detPedido.getCellarid());

        // As in guardar, the four discount columns are written only when the flag is 1. Otherwise
        // the stored discount values stay as they were.
        if (detPedido.getdiscount_jirafa() == 1) {
            initialValues.put(OrderDetail.COLS[21], detPedido.getDSCTOG1_C());
            initialValues.put(OrderDetail.COLS[22], detPedido.getDSCTOG2_C());
            initialValues.put(OrderDetail.COLS[23], detPedido.getdsct1_jirafa());
            initialValues.put(OrderDetail.COLS[24], detPedido.getdsct2_jirafa());
        }
        initialValues.put(OrderDetail.COLS[25], detPedido.getDiscountProduct());
        // The where clause matches on both order id and line id. A row is changed only if it
        // already carries the same ep_id that detPedido holds; a different ep_id matches nothing,
        // and the helper's result reflects that.
        return helper.updateColumn(OrderDetail.TABLE_NAME, initialValues, OrderDetail.COLS[1] + "=" + detPedido.getEp_id() + " and " + OrderDetail.COLS[0] + "=" + detPedido.getId());
    }

    /**
     * Deletes every line of det's order that carries det's reference, including any promotional
     * lines with the same cod_ref. It is not limited to det's own row id.
     */
    public boolean deleteDetallePedidoByProduct(OrderDetail det) {
        String where = OrderDetail.COLS[1] + "=" + det.getEp_id() + " and " + OrderDetail.COLS[2] + "=" + sqlText(det.getCod_ref());
        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }

    /**
     * Deletes the single line whose _id is idDetail. Other lines of the same order, including
     * offer lines tied to its reference, stay in place.
     */
    public boolean deleteDetallePedidoById(int idDetail) {
        String where = OrderDetail.COLS[0] + "=" + idDetail;
        return helper.deleteRegistro(OrderDetail.TABLE_NAME, where);
    }
}
