/*
 * Reads and writes sales orders in the local "orders" table through a PersistenceHelper obtained
 * in the constructor, mapping cursor rows to Order objects by looking up column names from
 * Order.COLS positions. Orders are inserted by guardar, guardarWithoutId or saveFromSuggested, and
 * their confirmation flag is changed by setConfirmacionPedido and changeOrderStatus.
 * getPedidoConfirmed picks the newest confirmed order whose stat is 0, and updatePedido stores its
 * id_recibido and sets stat, so that order is not picked again. orderquote and updatePedidoQuote
 * form the same pick-then-mark pair on the nosync column. The list queries join order_details,
 * ordersDevolution and order_details_devolution to report a customer's confirmed purchases that
 * have no return recorded against their id_recibido.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds its SQL or ContentValues, calls the helper once and maps the result. Every
 * method that opens a cursor closes it on each normal return path.
 */
public class OrderDAO {
    /**
     * Set once in the constructor from PersistenceHelper.getInstance. Every query, insert, update
     * and delete in this class goes through it. It is public, so other code can reach it from this
     * DAO.
     */
    public PersistenceHelper helper;

    public OrderDAO(Context context) {
        // The database name, the orders CREATE statement, the table name and the schema version
        // from AllaLioSystem.Constants are passed on every construction.
        this.helper = PersistenceHelper.getInstance(context, "AllaLio",
                Order.SQL_CREATE_TABLE, Order.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);

        // Runs after getInstance on every construction with the full Order.COLS array. The
        // positional indexes used by every method below assume that same array layout.
        this.helper.add_columns(Order.TABLE_NAME, Order.COLS);
    }

    /**
     * Returns the largest _id by sorting descending and taking one row. For rows with _id 3, 7 and
     * 5 it returns 7. An empty table or a null cursor yields 0.
     */
    public int ultimoId() {
        int id = 0;
        String query = "SELECT _id as lastid FROM orders order by _id desc limit 1";
        Cursor c = helper.customQuery(query, null);

        // Only a non-empty cursor is read, because getInt on a cursor with no rows would throw.
        // Both branches close the cursor.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
            c.close();
        } else if (c != null) {
            c.close();
        }

        return id;
    }

    public int countOrders() {
        int num = 0;
        // count(*) without group by always yields exactly one row, so column 0 is read without a
        // getCount check. The "where 1" condition matches every row.
        String query = "SELECT count(*) as num FROM orders where 1 ";
        Cursor c = helper.customQuery(query, null);

        if (c != null) {
            c.moveToFirst();
            num = c.getInt(0);
            c.close();
        }

        return num;
    }

    /**
     * Looks up one order by _id (COLS[0]). The result is null only when the helper returns no
     * cursor. When nothing matches, it is an Order whose id is 0. Otherwise it is a filled Order.
     */
    public Order getPedidoById(String id) {
        Order order = new Order();
        // The id is wrapped in quotes, and "limit 1" is appended to the where text itself rather
        // than passed separately.
        String where = Order.COLS[0] + " = '" + id + "' limit 1";
        Cursor c = helper.queryByColumn(true, Order.TABLE_NAME, Order.COLS,
                where);

        if (c == null) return null;
        if (c.getCount() > 0) {
            c.moveToFirst();

            // Every value is located through getColumnIndex on the column name, so the order of
            // columns in the cursor does not matter. Integer flags become true for any stored
            // value above 0.
            order.setId(c.getInt(c.getColumnIndex(Order.COLS[0])));
            order.setCodigoVendedor(c.getString(c.getColumnIndex(Order.COLS[1])));
            order.setCodigoCliente(c.getString(c.getColumnIndex(Order.COLS[2])));
            order.setSucursal(c.getString(c.getColumnIndex(Order.COLS[3])));
            order.setTotalUnidad(c.getLong(c.getColumnIndex(Order.COLS[4])));
            order.setTotalVenta(c.getDouble(c.getColumnIndex(Order.COLS[5])));
            order.setTotalBruto(c.getDouble(c.getColumnIndex(Order.COLS[6])));
            order.setTotalIva(c.getDouble(c.getColumnIndex(Order.COLS[7])));
            order.setFormaPago(c.getString(c.getColumnIndex(Order.COLS[8])));
            order.setFechaVenta(c.getString(c.getColumnIndex(Order.COLS[9])));
            order.setEstado(c.getInt(c.getColumnIndex(Order.COLS[10])) > 0);
            order.setConfirmation(c.getInt(c.getColumnIndex(Order.COLS[11])) > 0);
            order.setIdRecibido(c.getString(c.getColumnIndex(Order.COLS[12])));
            order.setCiudad(c.getString(c.getColumnIndex(Order.COLS[13])));
            order.setZona(c.getString(c.getColumnIndex(Order.COLS[14])));
            order.setCatalogo(c.getString(c.getColumnIndex(Order.COLS[15])));
            order.setDireccion(c.getString(c.getColumnIndex(Order.COLS[16])));
            order.setClienteNumId(c.getString(c.getColumnIndex(Order
                    .COLS[17])));
            order.setClienteTipoId(c.getInt(c.getColumnIndex(Order
                    .COLS[18])));
            order.setLatitude(c.getString(c.getColumnIndex(Order.COLS[19])));
            order.setLongitude(c.getString(c.getColumnIndex(Order.COLS[20])));
            order.setComentario(c.getString(c.getColumnIndex(Order.COLS[21])));
            order.setDocumentType((byte) c.getInt(c.getColumnIndex(Order.COLS[22])));
            order.setVatPercent(c.getDouble(c.getColumnIndex(Order.COLS[23])));
            order.setEmail(c.getString(c.getColumnIndex(Order.COLS[24])));
            order.setDeliveryDate(c.getString(c.getColumnIndex(Order.COLS[25])));
            order.setGroupName(c.getString(c.getColumnIndex(Order.COLS[26])));
            order.setSubgroupName(c.getString(c.getColumnIndex(Order.COLS[27])));
            order.setVisitId(c.getInt(c.getColumnIndex(Order.COLS[28])));
            // Positions 29, 37, 39, 40, 41 and 44 are not read here, so mySqlVisitId, resolution
            // data, credit notes and local_id stay unset on this Order. getPedidoConfirmed reads
            // all of them except 37.
            order.setOrdenCompra(c.getString(c.getColumnIndex(Order.COLS[31])));
            order.setPaymentType(c.getString(c.getColumnIndex(Order.COLS[30])));
            order.setCostCenter(c.getInt(c.getColumnIndex(Order.COLS[32])));
            order.setUpdate(c.getInt(c.getColumnIndex(Order.COLS[33])));
            order.setNoSync(c.getInt(c.getColumnIndex(Order.COLS[34])));
            order.setWholesalerId(c.getInt(c.getColumnIndex(Order.COLS[35])));
            order.setWholesalerSequence(c.getInt(c.getColumnIndex(Order.COLS[36])));
            order.setInfo_end_cust(c.getString(c.getColumnIndex(Order.COLS[38])));
            order.setDeliveryAddress(c.getString(c.getColumnIndex(Order.COLS[42])));
            order.setErpSync(c.getString(c.getColumnIndex(Order.COLS[43])));

            c.close();
            return order;
        }

        c.close();
        // A missing order is signalled by id 0 rather than by null. Callers must test getId() as
        // well as check for null.
        order.setId(0);
        return order;
    }

    /*
     * === Metodo para conocer si un pedido existe en MYSQL===
     */

    public boolean getPedidoBymysql(String idRecibido) {

        // Returns true when no local order carries this id_recibido (COLS[12]) and false when one
        // does. A null cursor is treated like "no match" and also gives true.
        String where = Order.COLS[12] + " = '" + idRecibido + "' limit 1";

        Cursor c = helper.queryByColumn(true, Order.TABLE_NAME, Order.COLS,
                where);

        if (c == null) return true;
        // The count is captured first so the cursor can be closed before choosing the result.
        int count = c.getCount();
        c.close();
        if (count == 0) { // no hay!

            return true;

        } else {
            return false;
        }

    }

    /**
     * Inserts an order with its own _id taken from the Order, so the caller chooses the local id.
     * Columns 29 to 40 and 42 to 44 are not written and get whatever the table supplies on insert.
     * COLS[41] (credit notes) is written.
     */
    public boolean guardar(Order order) {
        boolean ok = false;
        ContentValues values = new ContentValues();
        // isEstado and isConfirmation are put as Boolean. SQLite receives them as 1 or 0, which
        // matches the "> 0" checks used by every reader in this class.
        values.put(Order.COLS[0], order.getId());
        values.put(Order.COLS[1], order.getCodigoVendedor());
        values.put(Order.COLS[2], order.getCodigoCliente());
        values.put(Order.COLS[3], order.getSucursal());
        values.put(Order.COLS[4], order.getTotalUnidad());
        values.put(Order.COLS[5], order.getTotalVenta());
        values.put(Order.COLS[6], order.getTotalBruto());
        values.put(Order.COLS[7], order.getTotalIva());
        values.put(Order.COLS[8], order.getFormaPago());
        values.put(Order.COLS[9], order.getFechaVenta());
        values.put(Order.COLS[10], order.isEstado());
        values.put(Order.COLS[11], order.isConfirmation());
        values.put(Order.COLS[12], order.getIdRecibido());
        values.put(Order.COLS[13], order.getCiudad());
        values.put(Order.COLS[14], order.getZona());
        values.put(Order.COLS[15], order.getCatalogo());
        values.put(Order.COLS[16], order.getDireccion());
        values.put(Order.COLS[17], order.getClienteNumId());
        values.put(Order.COLS[18], order.getClienteTipoId());
        values.put(Order.COLS[19], order.getLatitude());
        values.put(Order.COLS[20], order.getLongitude());
        values.put(Order.COLS[21], order.getComentario());
        values.put(Order.COLS[22], order.getDocumentType());
        values.put(Order.COLS[23], order.getVatPercent());
        values.put(Order.COLS[24], order.getEmail());
        values.put(Order.COLS[25], order.getDeliveryDate());
        values.put(Order.COLS[26], order.getGroupName());
        values.put(Order.COLS[27], order.getSubgroupName());
        values.put(Order.COLS[28], order.getVisitId());
        values.put(Order.COLS[41], order.getCreditNotes());

        // Any result other than -1 counts as success. -1 is the value android's insert returns on
        // failure.
        if (helper.insert(Order.TABLE_NAME, values) > -1) {
            ok = true;
        }
        return ok;
    }

    /**
     * Same columns as guardar except _id, so the id comes from the table. The new id is not
     * returned here. ultimoId reads the highest _id afterwards, and saveFromSuggested returns the
     * id directly.
     */
    public boolean guardarWithoutId(Order order) {
        boolean ok = false;
        ContentValues values = new ContentValues();
        values.put(Order.COLS[1], order.getCodigoVendedor());
        values.put(Order.COLS[2], order.getCodigoCliente());
        values.put(Order.COLS[3], order.getSucursal());
        values.put(Order.COLS[4], order.getTotalUnidad());
        values.put(Order.COLS[5], order.getTotalVenta());
        values.put(Order.COLS[6], order.getTotalBruto());
        values.put(Order.COLS[7], order.getTotalIva());
        values.put(Order.COLS[8], order.getFormaPago());
        values.put(Order.COLS[9], order.getFechaVenta());
        values.put(Order.COLS[10], order.isEstado());
        values.put(Order.COLS[11], order.isConfirmation());
        values.put(Order.COLS[12], order.getIdRecibido());
        values.put(Order.COLS[13], order.getCiudad());
        values.put(Order.COLS[14], order.getZona());
        values.put(Order.COLS[15], order.getCatalogo());
        values.put(Order.COLS[16], order.getDireccion());
        values.put(Order.COLS[17], order.getClienteNumId());
        values.put(Order.COLS[18], order.getClienteTipoId());
        values.put(Order.COLS[19], order.getLatitude());
        values.put(Order.COLS[20], order.getLongitude());
        values.put(Order.COLS[21], order.getComentario());
        values.put(Order.COLS[22], order.getDocumentType());
        values.put(Order.COLS[23], order.getVatPercent());
        values.put(Order.COLS[24], order.getEmail());
        values.put(Order.COLS[25], order.getDeliveryDate());
        values.put(Order.COLS[26], order.getGroupName());
        values.put(Order.COLS[27], order.getSubgroupName());
        values.put(Order.COLS[28], order.getVisitId());
        values.put(Order.COLS[41], order.getCreditNotes());

        if (helper.insert(Order.TABLE_NAME, values) > -1) {
            ok = true;
        }

        return ok;
    }

    /**
     * Rewrites totals, the stat and confirmation flags, id_recibido, comment, document type, VAT
     * percent, email, delivery date, payment type, purchase order, cost center, the update and
     * nosync values, wholesaler data, end-customer info and delivery address. Seller, customer,
     * branch, sale date, location, catalogue and visit columns are left as stored.
     */
    public boolean update(Order order) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[4], order.getTotalUnidad());
        values.put(Order.COLS[5], order.getTotalVenta());
        values.put(Order.COLS[6], order.getTotalBruto());
        values.put(Order.COLS[7], order.getTotalIva());
        values.put(Order.COLS[10], order.isEstado());
        values.put(Order.COLS[11], order.isConfirmation());
        values.put(Order.COLS[12], order.getIdRecibido());
        values.put(Order.COLS[21], order.getComentario());
        values.put(Order.COLS[22], order.getDocumentType());
        values.put(Order.COLS[23], order.getVatPercent());
        values.put(Order.COLS[24], order.getEmail());
        values.put(Order.COLS[25], order.getDeliveryDate());
        values.put(Order.COLS[30], order.getPaymentType());
        values.put(Order.COLS[31], order.getOrdenCompra());
        values.put(Order.COLS[32], order.getCostCenter());
        values.put(Order.COLS[33], order.getUpdate());
        values.put(Order.COLS[34], order.getNoSync());
        values.put(Order.COLS[35], order.getWholesalerId());
        values.put(Order.COLS[36], order.getWholesalerSequence());
        values.put(Order.COLS[38], order.getInfo_end_cust());
        values.put(Order.COLS[42], order.getDeliveryAddress());

        // The row must match both the customer code and _id. If updateCustomerTemporalId has
        // already replaced the stored customer code while this Order still carries the old one, no
        // row matches.
        String where = Order.COLS[2] + "='" + order.getCodigoCliente() + "' and " + Order.COLS[0] + "=" + order.getId();

        return helper.updateColumn(Order.TABLE_NAME, values, where);
    }

    public boolean borrarRegistrosbyId(String id) {

        // Deletes only while both stat (COLS[10]) and confirmation (COLS[11]) are 0. An order
        // confirmed by setConfirmacionPedido, or stamped by updatePedido, is kept. The id goes
        // into the condition unquoted.
        String where = Order.COLS[0] + "=" + id + " AND " + Order.COLS[10] + " = 0 AND " + Order.COLS[11] + "= 0";

        return helper.deleteRegistro(Order.TABLE_NAME, where);

    }


    /**
     * Sets or clears the confirmation flag (COLS[11]) on one _id. Setting it to true makes the
     * order visible to getPedidoConfirmed and the confirmed listings, and keeps
     * borrarRegistrosbyId from deleting it.
     */
    public boolean setConfirmacionPedido(String id, boolean confirm) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[11], confirm);

        if (helper.updateColumn(Order.TABLE_NAME, values, "_id=" + id))
            return true;

        return false;
    }

    /**
     * Writes mySqlVisitId into COLS[29], which getPedidoConfirmed and orderquote read back. The
     * write hits every order whose visitId column (COLS[28]) equals visitId, so all orders of one
     * visit receive the same value.
     */
    public boolean confirmAndUpdateVisitId(String visitId, int mySqlVisitId) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[29], mySqlVisitId);
        return helper.updateColumn(Order.TABLE_NAME, values,
                Order.COLS[28] + "=" + visitId);
    }

    /**
     * Writes local_id (COLS[44], read back by getPedidoConfirmed) on every order of the given
     * visit. The match is on COLS[28], not on _id.
     */
    public boolean updateLocalId(String visitId, String local_id) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[44], local_id);
        return helper.updateColumn(Order.TABLE_NAME, values,
                Order.COLS[28] + "=" + visitId);
    }

    public boolean UpdateCreditNotes(String creditNotes, int id) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[41], creditNotes);
        // Replaces the credit-notes text on the order whose _id equals id. The text is read back
        // only by getPedidoConfirmed.
        return helper.updateColumn(Order.TABLE_NAME, values, Order.COLS[0] + "=" + id);
    }

    /**
     * Consulta el ultimo pedido confirmado que aun no ha sido enviado (stat = 0).
     */
    public Order getPedidoConfirmed() {

        // Picks the newest order by _id whose confirmation flag is 1 and whose stat is still 0.
        // updatePedido sets stat afterwards, so the same order is not returned twice. Returns null
        // when no row matches or the cursor is null.
        String where = Order.COLS[11] + " = 1 and stat = 0 order by _id DESC limit 1";


        Cursor c = helper.queryByColumn(true, Order.TABLE_NAME, Order.COLS, where);

        Order order = new Order();
        if (c != null) {
            if (c.getCount() == 0) {
                c.close();
                return null;
            } else {
                c.moveToFirst();
                order.setId(c.getInt(c.getColumnIndex(Order.COLS[0])));
                order.setCodigoVendedor(c.getString(c.getColumnIndex(Order.COLS[1])));
                order.setCodigoCliente(c.getString(c.getColumnIndex(Order.COLS[2])));
                order.setSucursal(c.getString(c.getColumnIndex(Order.COLS[3])));
                order.setTotalUnidad(c.getLong(c.getColumnIndex(Order.COLS[4])));
                order.setTotalVenta(c.getDouble(c.getColumnIndex(Order.COLS[5])));
                order.setTotalBruto(c.getDouble(c.getColumnIndex(Order.COLS[6])));
                order.setTotalIva(c.getDouble(c.getColumnIndex(Order.COLS[7])));
                order.setFormaPago(c.getString(c.getColumnIndex(Order.COLS[8])));
                order.setFechaVenta(c.getString(c.getColumnIndex(Order.COLS[9])));
                order.setEstado(c.getInt(c.getColumnIndex(Order.COLS[10])) > 0);
                order.setConfirmation(c.getInt(c.getColumnIndex(Order.COLS[11])) > 0);
                order.setIdRecibido(c.getString(c.getColumnIndex(Order.COLS[12])));
                order.setCiudad(c.getString(c.getColumnIndex(Order.COLS[13])));
                order.setZona(c.getString(c.getColumnIndex(Order.COLS[14])));
                order.setCatalogo(c.getString(c.getColumnIndex(Order.COLS[15])));
                order.setDireccion(c.getString(c.getColumnIndex(Order.COLS[16])));
                order.setClienteNumId(c.getString(c.getColumnIndex(Order
                        .COLS[17])));
                order.setClienteTipoId(c.getInt(c.getColumnIndex(Order
                        .COLS[18])));
                order.setLatitude(c.getString(c.getColumnIndex(Order.COLS[19])));
                order.setLongitude(c.getString(c.getColumnIndex(Order.COLS[20])));
                order.setComentario(c.getString(c.getColumnIndex(Order.COLS[21])));
                order.setDocumentType((byte) c.getInt(c.getColumnIndex(Order.COLS[22])));
                order.setVatPercent(c.getDouble(c.getColumnIndex(Order.COLS[23])));
                order.setEmail(c.getString(c.getColumnIndex(Order.COLS[24])));
                order.setDeliveryDate(c.getString(c.getColumnIndex(Order.COLS[25])));
                order.setGroupName(c.getString(c.getColumnIndex(Order.COLS[26])));
                order.setSubgroupName(c.getString(c.getColumnIndex(Order.COLS[27])));
                // Unlike getPedidoById, this reads mySqlVisitId, resolution number and type,
                // credit notes and local_id. It does not read visitId (COLS[28]), erpSync
                // (COLS[43]) or COLS[37].
                order.setMySqlVisitId(c.getInt(c.getColumnIndex(Order.COLS[29])));
                order.setPaymentType(c.getString(c.getColumnIndex(Order.COLS[30])));
                order.setOrdenCompra(c.getString(c.getColumnIndex(Order.COLS[31])));
                order.setCostCenter(c.getInt(c.getColumnIndex(Order.COLS[32])));
                order.setUpdate(c.getInt(c.getColumnIndex(Order.COLS[33])));
                order.setNoSync(c.getInt(c.getColumnIndex(Order.COLS[34])));
                order.setWholesalerId(c.getInt(c.getColumnIndex(Order.COLS[35])));
                order.setWholesalerSequence(c.getInt(c.getColumnIndex(Order.COLS[36])));
                order.setInfo_end_cust(c.getString(c.getColumnIndex(Order.COLS[38])));
                order.setResolutionNumber(c.getInt(c.getColumnIndex(Order.COLS[39])));
                order.setResolutionType(c.getString(c.getColumnIndex(Order.COLS[40])));
                order.setCreditNotes(c.getString(c.getColumnIndex(Order.COLS[41])));
                order.setDeliveryAddress(c.getString(c.getColumnIndex(Order.COLS[42])));
                order.setLocal_id(c.getString(c.getColumnIndex(Order.COLS[44])));

                c.close();
                return order;
            }
        }
        return null;
    }


    /**
     * Sets nosync (COLS[34]) to true on one _id. orderquote returns only rows where that column is
     * 0. For example, if orders 10 and 12 both have nosync 0, orderquote returns 12. After
     * updatePedidoQuote(12), it returns 10.
     */
    public boolean updatePedidoQuote(int pedidoConfirmed) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[34], true); // nosync
        return helper.updateColumn(Order.TABLE_NAME, values, "_id="
                + pedidoConfirmed);
    }

    /*
     * updatePedido para agregar el id_recibido al pedido
     * **/


    public boolean updatePedido(int pedidoConfirmed, String id_recibido) {
        // Stores id_recibido and sets stat to true in one update. The "stat = '0'" condition stops
        // matching once stat is 1, so a repeated call cannot overwrite an id_recibido already
        // stored.
        ContentValues values = new ContentValues();
        values.put(Order.COLS[12], id_recibido);
        values.put(Order.COLS[10], true); // stat
        return helper.updateColumn(Order.TABLE_NAME, values, "stat = '0' and _id="
                + pedidoConfirmed);
    }

    public Order orderquote() {

        // Returns the newest order with nosync 0, whatever its confirmation or stat, or null when
        // there is none. Only COLS[0] to COLS[27] and COLS[29] to COLS[33] are mapped. visitId,
        // nosync, wholesaler data, resolution, credit notes and local_id are not loaded.
        String where = Order.COLS[34] + " = 0  order by _id DESC limit 1";

        Cursor c = helper.queryByColumn(true, Order.TABLE_NAME, Order.COLS,
                where);

        Order order = new Order();
        if (c != null) {
            if (c.getCount() == 0) {
                c.close();
                return null;
            } else {
                c.moveToFirst();
                order.setId(c.getInt(c.getColumnIndex(Order.COLS[0])));
                order.setCodigoVendedor(c.getString(c.getColumnIndex(Order.COLS[1])));
                order.setCodigoCliente(c.getString(c.getColumnIndex(Order.COLS[2])));
                order.setSucursal(c.getString(c.getColumnIndex(Order.COLS[3])));
                order.setTotalUnidad(c.getLong(c.getColumnIndex(Order.COLS[4])));
                order.setTotalVenta(c.getDouble(c.getColumnIndex(Order.COLS[5])));
                order.setTotalBruto(c.getDouble(c.getColumnIndex(Order.COLS[6])));
                order.setTotalIva(c.getDouble(c.getColumnIndex(Order.COLS[7])));
                order.setFormaPago(c.getString(c.getColumnIndex(Order.COLS[8])));
                order.setFechaVenta(c.getString(c.getColumnIndex(Order.COLS[9])));
                order.setEstado(c.getInt(c.getColumnIndex(Order.COLS[10])) > 0);
                order.setConfirmation(c.getInt(c.getColumnIndex(Order.COLS[11])) > 0);
                order.setIdRecibido(c.getString(c.getColumnIndex(Order.COLS[12])));
                order.setCiudad(c.getString(c.getColumnIndex(Order.COLS[13])));
                order.setZona(c.getString(c.getColumnIndex(Order.COLS[14])));
                order.setCatalogo(c.getString(c.getColumnIndex(Order.COLS[15])));
                order.setDireccion(c.getString(c.getColumnIndex(Order.COLS[16])));
                order.setClienteNumId(c.getString(c.getColumnIndex(Order
                        .COLS[17])));
                order.setClienteTipoId(c.getInt(c.getColumnIndex(Order
                        .COLS[18])));
                order.setLatitude(c.getString(c.getColumnIndex(Order.COLS[19])));
                order.setLongitude(c.getString(c.getColumnIndex(Order.COLS[20])));
                order.setComentario(c.getString(c.getColumnIndex(Order.COLS[21])));
                order.setDocumentType((byte) c.getInt(c.getColumnIndex(Order.COLS[22])));
                order.setVatPercent(c.getDouble(c.getColumnIndex(Order.COLS[23])));
                order.setEmail(c.getString(c.getColumnIndex(Order.COLS[24])));
                order.setDeliveryDate(c.getString(c.getColumnIndex(Order.COLS[25])));
                order.setGroupName(c.getString(c.getColumnIndex(Order.COLS[26])));
                order.setSubgroupName(c.getString(c.getColumnIndex(Order.COLS[27])));
                order.setMySqlVisitId(c.getInt(c.getColumnIndex(Order.COLS[29])));
                order.setPaymentType(c.getString(c.getColumnIndex(Order.COLS[30])));
                order.setOrdenCompra(c.getString(c.getColumnIndex(Order.COLS[31])));
                order.setCostCenter(c.getInt(c.getColumnIndex(Order.COLS[32])));
                order.setUpdate(c.getInt(c.getColumnIndex(Order.COLS[33])));

                c.close();
                return order;
            }
        }
        return null;
    }

    /**
     * Has two modes. With id_customer null, it lists every order whose _id contains the filter
     * text, newest first, without checking confirmation. A filter of 12 matches _id 12, 112 and
     * 120. With id_customer set, the filter is ignored and only that customer's confirmed orders
     * without a return are listed.
     */
    public List<Order> listAllConfirmed(String filterOnOrderId, String id_customer) {
        List<Order> items = new ArrayList<Order>();
        String query = "SELECT * FROM orders where _id like ? order by _id desc";
        String[] args = new String[]{"%" + filterOnOrderId + "%"};
        if (id_customer != null) {
            // The left join plus "od._id is null" keeps only orders whose id_recibido has no row
            // in ordersDevolution. Results are ordered by f_vta descending instead of by _id.
            query = "SELECT o.* FROM orders o left join ordersDevolution od   ON od.cod_pedido=o.id_recibido where  o.cod_cliente=?  and o.confirmacion=1 and  od._id is null  " +
                    "group by o._id order by o.f_vta desc";
            args = new String[]{id_customer};
        }
        Cursor c = helper.customQuery(query, args);
        if (c == null) {
            return items;
        } else {
            if (c.getCount() > 0) {
                int recordCount = c.getCount();

                c.moveToFirst();
                for (int i = 0; i < recordCount; i++) {
                    Order order = new Order();
                    int id = c.getInt(c.getColumnIndex(Order.COLS[0]));
                    String codigoCliente = c.getString(c.getColumnIndex(Order.COLS[2]));
                    String sucursal = c.getString(c.getColumnIndex(Order.COLS[3]));
                    double totalVenta = c.getDouble(c.getColumnIndex(Order.COLS[5]));
                    // Only a summary is mapped. The confirmation column (COLS[11]) goes to
                    // setConfirmation and stat (COLS[10]) goes to setEstado, the same mapping as
                    // getPedidoById.
                    boolean actualizado = c.getInt(c.getColumnIndex(Order.COLS[11])) > 0;
                    boolean confirmado;
                    confirmado = c.getInt(c.getColumnIndex(Order.COLS[10])) > 0;
                    String idRecibido = c.getString(c.getColumnIndex(Order.COLS[12]));
                    byte documentType = (byte) c.getInt(c.getColumnIndex(Order.COLS[22]));
                    double vatPercent = c.getDouble(c.getColumnIndex(Order.COLS[23]));
                    String fechaVenta = c.getString(c.getColumnIndex(Order.COLS[9]));
                    String deliveryDate = c.getString(c.getColumnIndex(Order.COLS[25]));
                    String direccion = c.getString(c.getColumnIndex(Order.COLS[16]));
                    String erpSync = c.getString(c.getColumnIndex(Order.COLS[43]));

                    order.setId(id);
                    // String concatenation turns a null customer code into the text "null" rather
                    // than leaving it null.
                    order.setCodigoCliente("" + codigoCliente);
                    order.setSucursal(sucursal);
                    order.setTotalVenta(totalVenta);
                    order.setConfirmation(actualizado);
                    order.setEstado(confirmado);
                    order.setIdRecibido(idRecibido);
                    order.setDocumentType(documentType);
                    order.setVatPercent(vatPercent);
                    order.setFechaVenta(fechaVenta);
                    order.setDeliveryDate(deliveryDate);
                    order.setDireccion(direccion);
                    order.setErpSync(erpSync);

                    items.add(order);
                    c.moveToNext();
                }
                c.close();
            } else {
                c.close();
            }
        }

        return items;
    }


    /**
     * Returns one Product per product code bought by the customer in confirmed orders. Those
     * orders must have neither a return header (ordersDevolution) nor return lines
     * (order_details_devolution) tied to their id_recibido, and the product name or code must
     * contain the filter text. Stock carries the summed quantity: 3 units in one order and 2 in
     * another give stock 5.
     */
    public List<Product> listProductCredit(String filterOnOrderId, String id_customer) {
        List<Product> items = new ArrayList<Product>();
        // The products join goes through a subquery that takes the first product with the code, so
        // duplicate product rows cannot multiply the sum. Because the where clause tests p.nombre
        // and p.cod_articulo, lines whose code has no product row are dropped, since LIKE on NULL
        // is never true.
        String query = "SELECT  p.*,sum(ode.cant) as cant FROM orders o  \n" +
                "join order_details ode ON ode.ep_id=o._id \n" +
                "left join products p ON p._id=(select _id from products where cod_articulo=ode.cod_ref limit 1) \n" +
                "left join ordersDevolution od   ON od.cod_pedido=o.id_recibido \n" +
                "left join order_details_devolution odd On odd.order_id=o.id_recibido \n" +
                "where  o.cod_cliente=?  and o.confirmacion=1 and  od._id is null  and odd._id is null  \n" +
                "and (p.nombre like ? or p.cod_articulo like ? )" +
                "group by ode.cod_ref order by o.f_vta desc";
        String pattern = "%" + filterOnOrderId + "%";
        // The same pattern is bound twice, once for the name test and once for the code test.
        Cursor c = helper.customQuery(query, new String[]{String.valueOf(id_customer), pattern, pattern});
        if (c == null) {
            return items;
        } else {
            if (c.getCount() > 0) {
                int recordCount = c.getCount();

                c.moveToFirst();
                for (int i = 0; i < recordCount; i++) {
                    Product product = new Product();
                    int id = c.getInt(c.getColumnIndex(Product.COLS[0]));
                    String codigo = c.getString(c.getColumnIndex(Product.COLS[1]));
                    String nombre = c.getString(c.getColumnIndex(Product.COLS[2]));
                    // Price and catalogue come from the product row (Product.COLS[8] and
                    // COLS[10]). The summed quantity is read through its alias "cant".
                    long precio = c.getLong(c.getColumnIndex(Product.COLS[8]));
                    long stock = c.getLong(c.getColumnIndex("cant"));
                    String catalogo = c.getString(c.getColumnIndex(Product.COLS[10]));

                    product.setId(id);
                    product.setCodigo(codigo);
                    product.setNombre(nombre);
                    product.setPrecioLista(precio);
                    product.setStock(stock);
                    product.setCatalogo(catalogo);

                    items.add(product);
                    c.moveToNext();
                }
                c.close();
            } else {
                c.close();
            }
        }
        return items;
    }

    public List<OrderDetail> listProductCreditOrder(String cod_ref, String id_customer) {
        List<OrderDetail> items = new ArrayList<OrderDetail>();
        // Returns every order line of one product code across the customer's confirmed orders that
        // have no return header or return lines, newest sale first. Each purchase stays a separate
        // OrderDetail.
        String query = "SELECT  ode.*,o.id_recibido FROM orders o  \n" +
                "join order_details ode ON ode.ep_id=o._id \n" +
                "left join ordersDevolution od   ON od.cod_pedido=o.id_recibido \n" +
                "left join order_details_devolution odd On odd.order_id=o.id_recibido \n" +
                "where  o.cod_cliente=? and ode.cod_ref=? and o.confirmacion=1 and  od._id is null and odd._id is null \n order by o.f_vta desc";

        Cursor c = helper.customQuery(query, new String[]{String.valueOf(id_customer), String.valueOf(cod_ref)});
        if (c == null) {
            return items;
        } else {
            if (c.getCount() > 0) {
                int recordCount = c.getCount();
                OrderDetail orderDetail;
                c.moveToFirst();
                for (int i = 0; i < recordCount; i++) {
                    orderDetail = new OrderDetail();

                    orderDetail.setId(c.getInt(c.getColumnIndex(OrderDetail.COLS[0])));
                    // ep_id is filled from the order's id_recibido instead of the line's own
                    // ep_id. SQLite's getInt converts the stored text to a number, and text that
                    // is not numeric reads as 0.
                    orderDetail.setEp_id(c.getInt(c.getColumnIndex("id_recibido")));
                    orderDetail.setCod_ref(c.getString(c.getColumnIndex(OrderDetail.COLS[2])));
                    orderDetail.setCant(c.getDouble(c.getColumnIndex(OrderDetail.COLS[3])));
                    orderDetail.setPrecio(c.getDouble(c.getColumnIndex(OrderDetail.COLS[4])));
                    orderDetail.setT_ref(c.getDouble(c.getColumnIndex(OrderDetail.COLS[5])));
                    System.out.println("precio en dao: " + orderDetail.getT_ref());
                    orderDetail.setFecha(c.getString(c.getColumnIndex(OrderDetail.COLS[6])));
                    orderDetail.setEstado(c.getInt(c.getColumnIndex(OrderDetail.COLS[7])) > 0);
                    orderDetail.setFactor(c.getInt(c.getColumnIndex(OrderDetail.COLS[8])));
                    orderDetail.setIva(c.getDouble(c.getColumnIndex(OrderDetail.COLS[9])));
                    orderDetail.setEmbalaje(c.getString(c.getColumnIndex(OrderDetail.COLS[10])));
                    orderDetail.setT_bruto(c.getDouble(c.getColumnIndex(OrderDetail.COLS[11])));
                    orderDetail.setDescuento(c.getDouble(c.getColumnIndex(OrderDetail.COLS[12])));
                    orderDetail.setPromotionType(c.getInt(c.getColumnIndex(OrderDetail.COLS[13])));
                    orderDetail.setVatPercent(c.getDouble(c.getColumnIndex(OrderDetail.COLS[14])));
                    orderDetail.setManDiscount(c.getDouble(c.getColumnIndex(OrderDetail.COLS[15])));
                    orderDetail.setBonus(c.getInt(c.getColumnIndex(OrderDetail.COLS[16])));
                    orderDetail.setCatalogo(c.getString(c.getColumnIndex(OrderDetail.COLS[17])));
                    orderDetail.setQty(c.getDouble(c.getColumnIndex(OrderDetail.COLS[18])));
                    orderDetail.setValueChange(c.getInt(c.getColumnIndex(OrderDetail.COLS[19])));
                    orderDetail.setCellarid(c.getInt(c.getColumnIndex(OrderDetail.COLS[20])));
                    /*cargamos si ya se coloco descuento*/
                    orderDetail.setdiscount_jirafa(c.getInt(c.getColumnIndex(OrderDetail.COLS[25])));
                    // A total is computed only when the flag in COLS[25] is 1. A bonus line then
                    // totals just its VAT. Otherwise the total is t_bruto + iva - manDiscount; for
                    // example, 100 + 19 - 10 gives 109. With the flag off, setTotal is not called.
                    if (orderDetail.getdiscount_jirafa() == 1) {
                        if (orderDetail.getBonus() == 1) {
                            orderDetail.setTotal(orderDetail.getIva());
                        } else {
                            orderDetail.setTotal(orderDetail.getT_bruto() + orderDetail.getIva() - orderDetail.getManDiscount());
                        }
                    }
                    // A qty of 0, including a NULL read as 0, is replaced by cant, so each line
                    // carries a usable quantity.
                    if (orderDetail.getQty() == 0) {
                        orderDetail.setQty(orderDetail.getCant());
                    }
                    items.add(orderDetail);
                    c.moveToNext();
                }
                c.close();
            } else {
                c.close();
            }
        }

        return items;
    }


    public List<Order> listAllConfirmed2() {

        List<Order> items = new ArrayList<Order>();

        // Takes the 20 newest confirmed orders by _id. The bare _id in the where clause only
        // excludes rows whose _id is 0 or NULL.
        String query = "SELECT * FROM orders where _id and confirmacion=1 order by _id desc limit 20";

        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            return items;
        } else {
            if (c.getCount() > 0) {
                int recordCount = c.getCount();

                c.moveToFirst();
                for (int i = 0; i < recordCount; i++) {
                    Order order = new Order();
                    int id = c.getInt(c.getColumnIndex(Order.COLS[0]));
                    String codigoCliente = c.getString(c.getColumnIndex(Order.COLS[2]));
                    String sucursal = c.getString(c.getColumnIndex(Order.COLS[3]));
                    double totalVenta = c.getDouble(c.getColumnIndex(Order.COLS[5]));
                    boolean actualizado = c.getInt(c.getColumnIndex(Order.COLS[11])) > 0;
                    boolean confirmado;
                    confirmado = c.getInt(c.getColumnIndex(Order.COLS[10])) > 0;
                    // A NULL id_recibido is mapped to an empty string so the equalsIgnoreCase
                    // check below always has a value.
                    String idRecibido = (!c.isNull(c.getColumnIndex(Order.COLS[12])) ? c.getString(c
                            .getColumnIndex(Order.COLS[12])) : "");
                    byte documentType = (byte) c.getInt(c.getColumnIndex(Order.COLS[22]));
                    double vatPercent = c.getDouble(c.getColumnIndex(Order.COLS[23]));
                    String fechaVenta = c.getString(c.getColumnIndex(Order.COLS[9]));
                    String deliveryDate = c.getString(c.getColumnIndex(Order.COLS[25]));

                    order.setId(id);
                    order.setCodigoCliente("" + codigoCliente);
                    order.setSucursal(sucursal);
                    order.setTotalVenta(totalVenta);
                    order.setConfirmation(actualizado);
                    order.setEstado(confirmado);
                    order.setIdRecibido(idRecibido);
                    order.setDocumentType(documentType);
                    order.setVatPercent(vatPercent);
                    order.setFechaVenta(fechaVenta);
                    order.setDeliveryDate(deliveryDate);
                    // se omiten los pedidos cuyo id_recibido es igual al id local
                    if (!order.getIdRecibido().equalsIgnoreCase("" + order.getId())) {
                        // The limit is applied in SQL before this filter, so the list can hold
                        // fewer than 20 orders. For example, _id 57 with id_recibido "57" is
                        // dropped.
                        items.add(order);
                    }
                    c.moveToNext();
                }
                c.close();
            } else {
                c.close();
            }
        }

        return items;
    }

    public double getOrdersTotal() {
        double total;
        // Sums t_ref over all detail lines of confirmed orders. When there are no such lines, SUM
        // yields NULL, which getDouble reads as 0. An aggregate without group by always returns
        // one row, so moveToFirst is not checked.
        String query = "SELECT SUM(d.t_ref) as venta FROM order_details d INNER JOIN orders o on d.ep_id = o._id " +
                "WHERE  o.confirmacion = 1";
        Cursor c = helper.customQuery(query, null);
        if (c == null) {
            total = 0;
        } else {
            c.moveToFirst();
            total = c.getDouble(0);
            c.close();
        }
        return total;
    }

    /**
     * Replaces the customer code with sync_customer_id on every order whose customer code
     * (COLS[2]) equals id. An Order object still holding the old code will no longer match in
     * update.
     */
    public boolean updateCustomerTemporalId(long sync_customer_id, String id) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[2], sync_customer_id);
        String where = Order.COLS[2] + "= '" + id + "'";
        return helper.updateColumn(Order.TABLE_NAME, values, where);
    }


    /**
     * Clears the confirmation flag on every order with this id_recibido. This removes them from
     * getPedidoConfirmed and the confirmed listings, and makes them deletable by
     * borrarRegistrosbyId if their stat is still 0.
     */
    public boolean changeOrderStatus(String idRecibido) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[11], 0);
        String where = Order.COLS[12] + "= '" + idRecibido+"' ";
        return helper.updateColumn(Order.TABLE_NAME, values, where);
    }

    /**
     * Stores resolution number and type in COLS[39] and COLS[40], which only getPedidoConfirmed
     * reads back. The target is the order whose _id matches orderId, compared as quoted text.
     */
    public boolean updateResolution(String resolutionType, long resolutionNumber, String orderId) {
        ContentValues values = new ContentValues();
        values.put(Order.COLS[39], resolutionNumber);
        values.put(Order.COLS[40], resolutionType);

        String where = Order.COLS[0] + "= '" + orderId + "'";
        return helper.updateColumn(Order.TABLE_NAME, values, where);
    }

    /**
     * Performs the same insert as guardarWithoutId but without credit notes. It returns
     * helper.insert's value unchanged: the new row id on success, or the -1 failure value that
     * guardar tests against.
     */
    public long saveFromSuggested(Order order) {
        long id = 0;
        ContentValues values = new ContentValues();
        values.put(Order.COLS[1], order.getCodigoVendedor());
        values.put(Order.COLS[2], order.getCodigoCliente());
        values.put(Order.COLS[3], order.getSucursal());
        values.put(Order.COLS[4], order.getTotalUnidad());
        values.put(Order.COLS[5], order.getTotalVenta());
        values.put(Order.COLS[6], order.getTotalBruto());
        values.put(Order.COLS[7], order.getTotalIva());
        values.put(Order.COLS[8], order.getFormaPago());
        values.put(Order.COLS[9], order.getFechaVenta());
        values.put(Order.COLS[10], order.isEstado());
        values.put(Order.COLS[11], order.isConfirmation());
        values.put(Order.COLS[12], order.getIdRecibido());
        values.put(Order.COLS[13], order.getCiudad());
        values.put(Order.COLS[14], order.getZona());
        values.put(Order.COLS[15], order.getCatalogo());
        values.put(Order.COLS[16], order.getDireccion());
        values.put(Order.COLS[17], order.getClienteNumId());
        values.put(Order.COLS[18], order.getClienteTipoId());
        values.put(Order.COLS[19], order.getLatitude());
        values.put(Order.COLS[20], order.getLongitude());
        values.put(Order.COLS[21], order.getComentario());
        values.put(Order.COLS[22], order.getDocumentType());
        values.put(Order.COLS[23], order.getVatPercent());
        values.put(Order.COLS[24], order.getEmail());
        values.put(Order.COLS[25], order.getDeliveryDate());
        values.put(Order.COLS[26], order.getGroupName());
        values.put(Order.COLS[27], order.getSubgroupName());
        values.put(Order.COLS[28], order.getVisitId());

        id = helper.insert(Order.TABLE_NAME, values);

        return id;
    }

    public Order getOrder(int visitId) {
        // Finds the first order of a visit by visit_id and returns null for a null cursor or no
        // match. Only a summary is loaded: id, customer, branch, total, both flags, id_recibido,
        // document type, VAT percent, both dates and catalogue. The list holds at most one element
        // and is read only after an add.
        String query = "SELECT * FROM orders WHERE visit_id = " + visitId + " limit 1";
        List<Order> items = new ArrayList<Order>();

        Cursor c = helper.customQuery(query, null);

        if (c == null) {
            return null;
        } else {
            if (c.getCount() > 0) {
                c.moveToFirst();

                Order order = new Order();

                //id,cod. Cliente, sucursal, valor, confirmado, actualizado, id recibido, tipo documento, %iva.fecha orden, fecha entrega
                int id = c.getInt(c.getColumnIndex(Order.COLS[0]));
                String codigoCliente = c.getString(c.getColumnIndex(Order.COLS[2]));
                String sucursal = c.getString(c.getColumnIndex(Order.COLS[3]));
                double totalVenta = c.getDouble(c.getColumnIndex(Order.COLS[5]));

                // COLS[11] feeds setConfirmation and COLS[10] feeds setEstado, the same
                // column-to-setter mapping as the other readers.
                boolean confirmado = c.getInt(c.getColumnIndex(Order.COLS[11])) > 0;
                boolean actualizado = c.getInt(c.getColumnIndex(Order.COLS[10])) > 0;

                String idRecibido = c.getString(c.getColumnIndex(Order.COLS[12]));

                byte documentType = (byte) c.getInt(c.getColumnIndex(Order.COLS[22]));
                double vatPercent = c.getDouble(c.getColumnIndex(Order.COLS[23]));

                String fechaVenta = c.getString(c.getColumnIndex(Order.COLS[9]));
                String deliveryDate = c.getString(c.getColumnIndex(Order.COLS[25]));

                order.setId(id);
                order.setCodigoCliente("" + codigoCliente);
                order.setSucursal(sucursal);
                order.setTotalVenta(totalVenta);
                order.setConfirmation(confirmado);
                order.setEstado(actualizado);
                order.setIdRecibido(idRecibido);
                order.setDocumentType(documentType);
                order.setVatPercent(vatPercent);
                order.setFechaVenta(fechaVenta);
                order.setDeliveryDate(deliveryDate);
                order.setCatalogo(c.getString(c.getColumnIndex(Order.COLS[15])));

                items.add(order);

                c.close();
            } else {
                c.close();
                return null;
            }

        }

        return items.get(0);
    }

    public boolean updateErpStatus(Order order) {
        ContentValues values = new ContentValues();
        // Copies the order's erpSync value (COLS[43]) onto every row sharing its id_recibido. The
        // match is by id_recibido rather than _id, so orders sharing one id_recibido all change
        // together.
        values.put(Order.COLS[43], order.getErpSync());

        String where = Order.COLS[12] + "= '" + order.getIdRecibido() + "' ";
        return helper.updateColumn(Order.TABLE_NAME, values, where);
    }
}
