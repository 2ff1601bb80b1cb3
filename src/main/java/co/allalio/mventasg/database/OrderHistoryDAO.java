/*
 * Keeps the order history table: full rows are inserted with guardar, then looked up by id or as
 * the newest confirmed order with stat 0. Rows can also be partly updated, listed with a reduced
 * set of fields, summed and deleted. Columns are addressed by position in OrderHistory.COLS, with
 * index 0 the _id, and every read and write here depends on that order. update relies on
 * getPedidoById to decide whether a row exists before it writes anything.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderHistory;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryDAO {

    /**
     * Set once in the constructor; every method reaches the table only through it.
     */
    private PersistenceHelper helper;

    public OrderHistoryDAO(Context context) {
        String db_name = "AllaLio";
        this.helper = PersistenceHelper.getInstance(context, db_name,
            OrderHistory.SQL_CREATE_TABLE, OrderHistory.TABLE_NAME,
            AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the highest _id in the table. It returns 0 when the table is empty or the query
     * gives no cursor.
     */
    public int ultimoId() {
        String query = "SELECT _id as lastid FROM orders_history order by _id desc limit 1";
        int _id = 0;
        Cursor cursor = this.helper.customQuery(query, null);
        if (cursor == null)
            return _id;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The aliased column is read by position, since it is the only column selected.
            _id = cursor.getInt(0);
        }
        cursor.close();
        return _id;
    }

    /**
     * Builds a full OrderHistory from the single row whose _id matches. There are three outcomes:
     * null when there is no cursor, an object with id 0 when no row matches, and a filled object
     * otherwise.
     */
    public OrderHistory getPedidoById(String _id) {
        OrderHistory orderHistory = new OrderHistory();
        // sqlEscapeString quotes the id, so "15" gives a filter of COLS[0] = '15' with limit 1
        // appended to the where text. A null argument becomes the quoted text 'null'.
        String withinQuery = OrderHistory.COLS[0] + " = "
            + DatabaseUtils.sqlEscapeString(String.valueOf(_id)) + " limit 1";
        Cursor cursor = this.helper.queryByColumn(true, OrderHistory.TABLE_NAME,
            OrderHistory.COLS, withinQuery);
        if (cursor == null) {
            return null;
        }
        // The empty case returns a fresh object marked with id 0 rather than null, so callers must
        // test getId() != 0 to know a row was found.
        if (cursor.getCount() <= 0) {
            cursor.close();
            orderHistory.setId(0);
            return orderHistory;
        }
        cursor.moveToFirst();
        orderHistory.setId(cursor.getInt(cursor
            .getColumnIndex(OrderHistory.COLS[0])));
        orderHistory.setCodigoVendedor(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[1])));
        orderHistory.setCodigoCliente(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[2])));
        orderHistory.setSucursal(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[3])));
        orderHistory.setTotalUnidad(cursor.getLong(cursor
            .getColumnIndex(OrderHistory.COLS[4])));
        orderHistory.setTotalVenta(cursor.getDouble(cursor
            .getColumnIndex(OrderHistory.COLS[5])));
        orderHistory.setTotalBruto(cursor.getDouble(cursor
            .getColumnIndex(OrderHistory.COLS[6])));
        orderHistory.setTotalIva(cursor.getDouble(cursor
            .getColumnIndex(OrderHistory.COLS[7])));
        orderHistory.setFormaPago(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[8])));
        orderHistory.setFechaVenta(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[9])));
        // Booleans come back from the table as integers; any value above 0 becomes true.
        orderHistory.setEstado(cursor.getInt(cursor
            .getColumnIndex(OrderHistory.COLS[10])) > 0);
        orderHistory.setConfirmation(cursor.getInt(cursor
            .getColumnIndex(OrderHistory.COLS[11])) > 0);
        orderHistory.setIdRecibido(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[12])));
        orderHistory.setCiudad(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[13])));
        orderHistory.setZona(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[14])));
        orderHistory.setCatalogo(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[15])));
        orderHistory.setDireccion(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[16])));
        orderHistory.setClienteNumId(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[17])));
        orderHistory.setClienteTipoId(cursor.getInt(cursor
            .getColumnIndex(OrderHistory.COLS[18])));
        orderHistory.setLatitude(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[19])));
        orderHistory.setLongitude(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[20])));
        orderHistory.setComentario(cursor.getString(cursor
            .getColumnIndex(OrderHistory.COLS[21])));
        // COLS[23], the order status, is not read here, so it is never set on the returned object.
        orderHistory.setDocumentType((byte) cursor.getInt(cursor
            .getColumnIndex(OrderHistory.COLS[22])));
        cursor.close();
        return orderHistory;
    }

    /**
     * Writes all 24 columns including COLS[0], so the _id stored is the one the caller put on the
     * object. It returns true whenever insert returns anything other than -1.
     */
    public boolean guardar(OrderHistory orderHistory) {
        ContentValues values = new ContentValues();
        values.put(OrderHistory.COLS[0], orderHistory.getId());
        values.put(OrderHistory.COLS[1], orderHistory.getCodigoVendedor());
        values.put(OrderHistory.COLS[2], orderHistory.getCodigoCliente());
        values.put(OrderHistory.COLS[3], orderHistory.getSucursal());
        values.put(OrderHistory.COLS[4], orderHistory.getTotalUnidad());
        values.put(OrderHistory.COLS[5], orderHistory.getTotalVenta());
        values.put(OrderHistory.COLS[6], orderHistory.getTotalBruto());
        values.put(OrderHistory.COLS[7], orderHistory.getTotalIva());
        values.put(OrderHistory.COLS[8], orderHistory.getFormaPago());
        values.put(OrderHistory.COLS[9], orderHistory.getFechaVenta());
        // Android stores Boolean values as 1 or 0, which matches the > 0 tests used when reading.
        values.put(OrderHistory.COLS[10], orderHistory.isEstado());
        values.put(OrderHistory.COLS[11], orderHistory.isConfirmation());
        values.put(OrderHistory.COLS[12], orderHistory.getIdRecibido());
        values.put(OrderHistory.COLS[13], orderHistory.getCiudad());
        values.put(OrderHistory.COLS[14], orderHistory.getZona());
        values.put(OrderHistory.COLS[15], orderHistory.getCatalogo());
        values.put(OrderHistory.COLS[16], orderHistory.getDireccion());
        values.put(OrderHistory.COLS[17], orderHistory.getClienteNumId());
        values.put(OrderHistory.COLS[18], orderHistory.getClienteTipoId());
        values.put(OrderHistory.COLS[19], orderHistory.getLatitude());
        values.put(OrderHistory.COLS[20], orderHistory.getLongitude());
        values.put(OrderHistory.COLS[21], orderHistory.getComentario());
        values.put(OrderHistory.COLS[22], orderHistory.getDocumentType());
        values.put(OrderHistory.COLS[23], orderHistory.getOrderStatus());
        long result = helper.insert(OrderHistory.TABLE_NAME, values);
        if (result > -1)
            return true;
        else
            return false;
    }

    /**
     * Only the totals, the two flags, the received id, the comment and the document type are
     * written. Seller, client, branch, payment form, date, address fields, coordinates and order
     * status keep their stored values.
     */
    public boolean update(OrderHistory orderHistory) {
        OrderHistory orderHistory2 = getPedidoById(String.valueOf(orderHistory
            .getId()));
        // A null lookup (no cursor) and a lookup with id 0 (no row) both end in false without
        // writing. As a result, a stored row whose _id is 0 can never be updated here.
        if (orderHistory2 == null)
            return false;
        if (orderHistory2.getId() != 0) {
            ContentValues values = new ContentValues();
            values.put(OrderHistory.COLS[4], orderHistory.getTotalUnidad());
            values.put(OrderHistory.COLS[5], orderHistory.getTotalVenta());
            values.put(OrderHistory.COLS[6], orderHistory.getTotalBruto());
            values.put(OrderHistory.COLS[7], orderHistory.getTotalIva());
            values.put(OrderHistory.COLS[10], orderHistory.isEstado());
            values.put(OrderHistory.COLS[11], orderHistory.isConfirmation());
            values.put(OrderHistory.COLS[12], orderHistory.getIdRecibido());
            values.put(OrderHistory.COLS[21], orderHistory.getComentario());
            values.put(OrderHistory.COLS[22], orderHistory.getDocumentType());

            // The WHERE needs both the client code and the id to match. For example, client "C7"
            // and id 15 give COLS[2]='C7' and COLS[0]=15. The lookup above checked only the id, so
            // a differing client code makes this match no row.
            boolean result = this.helper.updateColumn(
                OrderHistory.TABLE_NAME,
                values,
                OrderHistory.COLS[2] + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(orderHistory.getCodigoCliente())) + " and "
                    + OrderHistory.COLS[0] + "=" + orderHistory.getId());
            return result;
        }
        return false;
    }

    /**
     * Quoting keeps the argument a single SQL literal; for example, "15" becomes '15'.
     */
    public boolean borrarRegistrosbyId(String _id) {
        return this.helper.deleteRegistro(OrderHistory.TABLE_NAME,
            OrderHistory.COLS[0] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(_id)));
    }

    /**
     * Changes only the confirmation column COLS[11] for the given id. It returns true when the
     * helper reports success.
     */
    public boolean setConfirmacionPedido(String _id, boolean confirmado) {
        ContentValues values = new ContentValues();
        values.put(OrderHistory.COLS[11], confirmado);
        boolean result = this.helper.updateColumn(OrderHistory.TABLE_NAME,
            values, "_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(_id)));
        if (result)
            return true;
        else
            return false;
    }

    /**
     * Returns the row with the highest _id whose COLS[11] is 1 and whose literal stat column is 0.
     * The ORDER BY and LIMIT travel inside the where text. Unlike getPedidoById, it returns null
     * rather than an id 0 object when no row qualifies.
     */
    public OrderHistory getPedidoConfirmed() {
        OrderHistory orderHistory = new OrderHistory();
        Cursor cursor = null;
        int cantidad = 0;
        String withinQuery = OrderHistory.COLS[11]
            + " = 1 and stat = 0 order by _id DESC limit 1";
        cursor = this.helper.queryByColumn(true, OrderHistory.TABLE_NAME,
            OrderHistory.COLS, withinQuery);
        if (cursor == null) {
            return null;
        }
        cantidad = cursor.getCount();
        if (cantidad == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            orderHistory.setId(cursor.getInt(cursor
                .getColumnIndex(OrderHistory.COLS[0])));
            orderHistory.setCodigoVendedor(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[1])));
            orderHistory.setCodigoCliente(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[2])));
            orderHistory.setSucursal(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[3])));
            orderHistory.setTotalUnidad(cursor.getLong(cursor
                .getColumnIndex(OrderHistory.COLS[4])));
            orderHistory.setTotalVenta(cursor.getDouble(cursor
                .getColumnIndex(OrderHistory.COLS[5])));
            orderHistory.setTotalBruto(cursor.getDouble(cursor
                .getColumnIndex(OrderHistory.COLS[6])));
            orderHistory.setTotalIva(cursor.getDouble(cursor
                .getColumnIndex(OrderHistory.COLS[7])));
            orderHistory.setFormaPago(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[8])));
            orderHistory.setFechaVenta(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[9])));
            orderHistory.setEstado(cursor.getInt(cursor
                .getColumnIndex(OrderHistory.COLS[10])) > 0);
            orderHistory.setConfirmation(cursor.getInt(cursor
                .getColumnIndex(OrderHistory.COLS[11])) > 0);
            orderHistory.setIdRecibido(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[12])));
            orderHistory.setCiudad(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[13])));
            orderHistory.setZona(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[14])));
            orderHistory.setCatalogo(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[15])));
            orderHistory.setDireccion(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[16])));
            orderHistory.setClienteNumId(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[17])));
            orderHistory.setClienteTipoId(cursor.getInt(cursor
                .getColumnIndex(OrderHistory.COLS[18])));
            orderHistory.setLatitude(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[19])));
            orderHistory.setLongitude(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[20])));
            orderHistory.setComentario(cursor.getString(cursor
                .getColumnIndex(OrderHistory.COLS[21])));
            orderHistory.setDocumentType((byte) cursor.getInt(cursor
                .getColumnIndex(OrderHistory.COLS[22])));
            // As in getPedidoById, COLS[23] is not copied, so the order status is never set on
            // this object.
            cursor.close();
            return orderHistory;
        }
    }

    /**
     * Stores the received id in COLS[12] and sets COLS[10] to true, but only on the row with this
     * _id whose stat is '0'. A row with any other stat is left unchanged. The int _id needs no
     * quoting.
     */
    public boolean updatePedido(int _id, String IDReal) {
        boolean ok = false;
        ContentValues values = new ContentValues();
        values.put(OrderHistory.COLS[12], IDReal);
        values.put(OrderHistory.COLS[10], true);
        ok = this.helper.updateColumn(OrderHistory.TABLE_NAME, values,
            "stat = '0' and _id=" + _id);
        return ok;
    }

    /**
     * The search text is bound as a parameter and matched anywhere inside _id read as text. For
     * example, "12" finds ids 12, 112 and 1203, an empty string matches every row, and null turns
     * into the pattern %null%.
     */
    public List<OrderHistory> listAll(String buscar) {
        String q = "SELECT * FROM orders_history where _id like ?  order by _id desc";
        List<OrderHistory> orderHistories = new ArrayList<OrderHistory>();
        Cursor cursor = this.helper.customQuery(q, new String[]{"%" + buscar + "%"});
        if (cursor == null) {
            return orderHistories;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return orderHistories;
        } else {
            int cantidad = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < cantidad; i++) {
                // Only the fields a list needs are filled: id, client, branch, total sale, both
                // flags, received id, date, document type and order status. Seller, the other
                // totals, payment form, location and comment stay unset.
                OrderHistory orderHistory = new OrderHistory();
                int idPedido = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[0]));
                String idCli = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[2]));
                int est = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[10]));
                int confirmation = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[11]));
                String nombre = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[3]));
                String fecha = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[9]));
                String idrecibido = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[12]));
                double totalVenta = cursor.getDouble(cursor.getColumnIndex(OrderHistory.COLS[5]));
                // The cast keeps only the low 8 bits of the stored document type.
                byte documentId = (byte) cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[22]));
                String orderStatus = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[23]));

                orderHistory.setDocumentType(documentId);
                orderHistory.setId(idPedido);
                // Concatenating an empty string turns a null client code into the text "null".
                orderHistory.setCodigoCliente(idCli + "");
                orderHistory.setSucursal(nombre);
                orderHistory.setTotalVenta(totalVenta);
                orderHistory.setConfirmation(confirmation > 0);
                orderHistory.setEstado(est > 0);
                orderHistory.setIdRecibido(idrecibido);
                orderHistory.setFechaVenta(fecha);
                orderHistory.setOrderStatus(orderStatus);
                orderHistories.add(orderHistory);
                cursor.moveToNext();
            }
            cursor.close();
            return orderHistories;
        }
    }

    /**
     * Uses the same mapping as listAll but without the _id filter, so it returns every row,
     * highest _id first. It also prints the row count to standard output.
     */
    public List<OrderHistory> listAll2() {
        String q = "SELECT * FROM orders_history order by _id desc";
        List<OrderHistory> orderHistories = new ArrayList<OrderHistory>();
        Cursor cursor = this.helper.customQuery(q, null);
        if (cursor == null) {
            return orderHistories;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return orderHistories;
        } else {
            int cantidad = cursor.getCount();
            cursor.moveToFirst();
            System.out.println("cantidad historico pedidos: " + cantidad);
            for (int i = 0; i < cantidad; i++) {
                OrderHistory orderHistory = new OrderHistory();
                int idPedido = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[0]));
                String idCli = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[2]));
                int est = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[10]));
                int confirmation = cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[11]));
                String nombre = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[3]));
                String fecha = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[9]));
                String idrecibido = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[12]));
                double totalVenta = cursor.getDouble(cursor.getColumnIndex(OrderHistory.COLS[5]));
                byte documentId = (byte) cursor.getInt(cursor.getColumnIndex(OrderHistory.COLS[22]));
                String orderStatus = cursor.getString(cursor.getColumnIndex(OrderHistory.COLS[23]));

                orderHistory.setDocumentType(documentId);
                orderHistory.setId(idPedido);
                orderHistory.setCodigoCliente(idCli + "");
                orderHistory.setSucursal(nombre);
                orderHistory.setTotalVenta(totalVenta);
                orderHistory.setConfirmation(confirmation > 0);
                orderHistory.setEstado(est > 0);
                orderHistory.setIdRecibido(idrecibido);
                orderHistory.setFechaVenta(fecha);
                orderHistory.setOrderStatus(orderStatus);
                orderHistories.add(orderHistory);
                cursor.moveToNext();
            }
            cursor.close();
            return orderHistories;
        }
    }

    public int getOrdersTotal() {
        // WHERE 1 includes every row. An aggregate without GROUP BY yields exactly one row, which
        // is why moveToFirst is not checked.
        String query = "SELECT SUM(" + OrderHistory.COLS[5] + ") FROM " + OrderHistory.TABLE_NAME + " WHERE 1";
        int result = 0;
        Cursor cursor = this.helper.customQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // getInt drops the fraction of the sum: rows of 10.5 and 20.25 sum to 30.75 and return
            // 30.
            result = cursor.getInt(0);
            cursor.close();
        }
        return result;
    }

    public boolean deleteAll() {
        // The where text "1" is true for every row, so every history row is targeted.
        boolean status =
            this.helper.deleteRegistro(OrderHistory.TABLE_NAME, "1");
        return status;
    }
}
