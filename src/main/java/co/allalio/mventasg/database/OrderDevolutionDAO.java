/*
 * Maps OrderDevolution objects to and from the ordersDevolution SQLite table through one
 * PersistenceHelper, which the constructor obtains and every method shares. Reads pick columns by
 * position in OrderDevolution.COLS and copy cursor rows into objects. Writes fill ContentValues
 * keyed by the same positions and pass a hand-built where clause or raw SQL to the helper. guardar
 * never writes COLS[29] or COLS[30]; only confirmAndUpdateVisitId and setMainCellar set them, and
 * only getPedidoConfirmed reads them back. Each method that gets a non-null cursor closes it
 * before returning.
 */
package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.OrderDevolution;

import java.util.ArrayList;
import java.util.List;

public class OrderDevolutionDAO {

    /**
     * Shared by every method; the raw SQL strings below name ordersDevolution and
     * order_details_devolution directly, so they rely on this helper's database holding those
     * tables.
     */
    private PersistenceHelper helper;


    public OrderDevolutionDAO(Context c) {

        // The helper is requested with the database name, this table's create statement, its table
        // name and the app-wide schema version.
        helper = PersistenceHelper.getInstance(c, "AllaLio", OrderDevolution.SQL_CREATE_TABLE, OrderDevolution.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    }

    /**
     * Returns the highest _id in the table, or 0 when the table is empty or the helper returns no
     * cursor. For example, rows with ids 3, 7 and 5 give 7, because the query sorts descending and
     * keeps one row.
     */
    public int ultimoId() {

        String sql="SELECT _id as lastid FROM ordersDevolution order by _id desc limit 1";

        int id=0;

        Cursor c= helper.customQuery(sql, null);

        // A null cursor returns early, so there is nothing to close on this path.
        if (c==null)
        {
            return 0;
        }
        else if (c.getCount()>0) {

            // getCount was checked first, so moveToFirst lands on a real row before column 0, the
            // aliased lastid, is read.
            c.moveToFirst();
            id = c.getInt(0);

        }
        c.close();
        return id;
    }

    /**
     * Counts every row, because the predicate 1 is always true; a table with 4 rows yields 4. A
     * null cursor leaves the result at 0.
     */
    public int countOrders() {
        String sql="SELECT count(*) as num FROM ordersDevolution where 1 ";
        int num=0;
        Cursor c= helper.customQuery(sql, null);
        if (c!=null) {

            // count(*) always produces exactly one row, which is why the first row is read without
            // a getCount check.
            c.moveToFirst();
            num = c.getInt(0);
            c.close();
        }
        return num;
    }

    /**
     * Loads one row by COLS[0]. It returns null when the helper gives no cursor, and an object
     * whose id is 0 when no row matches, so callers must handle both cases. COLS[29] and COLS[30]
     * are not loaded here.
     */
    public OrderDevolution getPedidoById(String id){
        OrderDevolution pedido = new OrderDevolution();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so O'1
        // becomes 'O''1'. The limit clause is appended to the selection text itself.
        String selection = OrderDevolution.COLS[0] + " = " + DatabaseUtils.sqlEscapeString(id) + " limit 1";
        Cursor c;
        c = helper.queryByColumn(true, OrderDevolution.TABLE_NAME, OrderDevolution.COLS, selection);
        if (c==null)
        {
            return null;
        }
        else if (c.getCount()>0) {
            c.moveToFirst();
            // Columns are looked up by name through getColumnIndex, so the order of columns in the
            // cursor does not matter, only that each COLS name exists in the result.
            pedido.setId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[0])));
            pedido.setCodigoVendedor(c.getString(c.getColumnIndex(OrderDevolution.COLS[1])));
            pedido.setCodigoCliente(c.getString(c.getColumnIndex(OrderDevolution.COLS[2])));
            pedido.setSucursal(c.getString(c.getColumnIndex(OrderDevolution.COLS[3])));
            pedido.setTotalUnidad(c.getLong(c.getColumnIndex(OrderDevolution.COLS[4])));
            pedido.setTotalVenta(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[5])));
            pedido.setTotalBruto(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[6])));
            pedido.setTotalIva(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[7])));
            pedido.setFormaPago(c.getString(c.getColumnIndex(OrderDevolution.COLS[8])));
            pedido.setFechaVenta(c.getString(c.getColumnIndex(OrderDevolution.COLS[9])));
            // Booleans are stored as integers by ContentValues, so any value above 0 reads back as
            // true.
            boolean estado = c.getInt(c.getColumnIndex(OrderDevolution.COLS[10])) > 0;
            pedido.setEstado(estado);
            boolean confirmacion = c.getInt(c.getColumnIndex(OrderDevolution.COLS[11])) > 0;
            pedido.setConfirmation(confirmacion);
            pedido.setIdRecibido(c.getString(c.getColumnIndex(OrderDevolution.COLS[12])));
            pedido.setCiudad(c.getString(c.getColumnIndex(OrderDevolution.COLS[13])));
            pedido.setZona(c.getString(c.getColumnIndex(OrderDevolution.COLS[14])));
            pedido.setCatalogo(c.getString(c.getColumnIndex(OrderDevolution.COLS[15])));
            pedido.setDireccion(c.getString(c.getColumnIndex(OrderDevolution.COLS[16])));
            pedido.setClienteNumId(c.getString(c.getColumnIndex(OrderDevolution.COLS[17])));
            pedido.setClienteTipoId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[18])));
            pedido.setLatitude(c.getString(c.getColumnIndex(OrderDevolution.COLS[19])));
            pedido.setLongitude(c.getString(c.getColumnIndex(OrderDevolution.COLS[20])));
            pedido.setComentario(c.getString(c.getColumnIndex(OrderDevolution.COLS[21])));
            // The cast keeps only the low 8 bits, so a stored document type must stay within
            // -128..127 to read back unchanged; 200 would come back as -56.
            pedido.setDocumentType((byte)c.getInt(c.getColumnIndex(OrderDevolution.COLS[22])));
            pedido.setVatPercent(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[23])));
            pedido.setEmail(c.getString(c.getColumnIndex(OrderDevolution.COLS[24])));
            pedido.setDeliveryDate(c.getString(c.getColumnIndex(OrderDevolution.COLS[25])));
            pedido.setGroupName(c.getString(c.getColumnIndex(OrderDevolution.COLS[26])));
            pedido.setSubgroupName(c.getString(c.getColumnIndex(OrderDevolution.COLS[27])));
            //visit
            pedido.setVisitId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[28])));

        }
        else{
            // Id 0 is the not-found marker, which tells this case apart from the null returned for
            // a missing cursor.
            pedido.setId(0);
            c.close();
            return pedido;
        }
        c.close();
        return pedido;
    }

    /**
     * Inserts a full row from the object and returns true when the helper reports a row id of 0 or
     * more.
     */
    public boolean guardar(OrderDevolution objeto) {

        boolean sw=false;
        ContentValues datosComa = new ContentValues();
        // The caller's id is written as given rather than left for the database to assign.
        datosComa.put(OrderDevolution.COLS[0], objeto.getId());
        datosComa.put(OrderDevolution.COLS[1], objeto.getCodigoVendedor());
        datosComa.put(OrderDevolution.COLS[2], objeto.getCodigoCliente());
        datosComa.put(OrderDevolution.COLS[3], objeto.getSucursal());
        datosComa.put(OrderDevolution.COLS[4], objeto.getTotalUnidad());
        datosComa.put(OrderDevolution.COLS[5], objeto.getTotalVenta());
        datosComa.put(OrderDevolution.COLS[6], objeto.getTotalBruto());
        datosComa.put(OrderDevolution.COLS[7], objeto.getTotalIva());
        datosComa.put(OrderDevolution.COLS[8], objeto.getFormaPago());
        datosComa.put(OrderDevolution.COLS[9], objeto.getFechaVenta());
        // Boolean values go in through ContentValues and are read back elsewhere with getInt > 0.
        datosComa.put(OrderDevolution.COLS[10], objeto.isEstado());
        datosComa.put(OrderDevolution.COLS[11], objeto.isConfirmation());
        datosComa.put(OrderDevolution.COLS[12], objeto.getIdRecibido());
        datosComa.put(OrderDevolution.COLS[13], objeto.getCiudad());
        datosComa.put(OrderDevolution.COLS[14], objeto.getZona());
        datosComa.put(OrderDevolution.COLS[15], objeto.getCatalogo());
        datosComa.put(OrderDevolution.COLS[16], objeto.getDireccion());
        datosComa.put(OrderDevolution.COLS[17], objeto.getClienteNumId());
        datosComa.put(OrderDevolution.COLS[18], objeto.getClienteTipoId());
        datosComa.put(OrderDevolution.COLS[19], objeto.getLatitude());
        datosComa.put(OrderDevolution.COLS[20], objeto.getLongitude());
        datosComa.put(OrderDevolution.COLS[21], objeto.getComentario());
        datosComa.put(OrderDevolution.COLS[22], objeto.getDocumentType());
        datosComa.put(OrderDevolution.COLS[23], objeto.getVatPercent());
        datosComa.put(OrderDevolution.COLS[24], objeto.getEmail());
        datosComa.put(OrderDevolution.COLS[25], objeto.getDeliveryDate());
        datosComa.put(OrderDevolution.COLS[26], objeto.getGroupName());
        datosComa.put(OrderDevolution.COLS[27], objeto.getSubgroupName());
        // COLS[28] holds the visit id that confirmAndUpdateVisitId later matches on; COLS[29] and
        // COLS[30] stay unset until their own update methods run.
        datosComa.put(OrderDevolution.COLS[28], objeto.getVisitId());
        long result = helper.insert(OrderDevolution.TABLE_NAME, datosComa);
        // A result of -1 is treated as failure and leaves sw false.
        if (result > -1) {

            sw = true;

        }

        return sw;
    }

    /**
     * Rewrites only the totals, the state and confirmation flags, the received id, the comment,
     * document type, VAT percent, email and delivery date. Seller, customer, location, group and
     * visit columns are left as stored.
     */
    public boolean update(OrderDevolution objeto) {

        boolean sw=false;
        ContentValues datosComa = new ContentValues();
        datosComa.put(OrderDevolution.COLS[4], objeto.getTotalUnidad());
        datosComa.put(OrderDevolution.COLS[5], objeto.getTotalVenta());
        datosComa.put(OrderDevolution.COLS[6], objeto.getTotalBruto());
        datosComa.put(OrderDevolution.COLS[7], objeto.getTotalIva());
        datosComa.put(OrderDevolution.COLS[10], objeto.isEstado());
        datosComa.put(OrderDevolution.COLS[11], objeto.isConfirmation());
        datosComa.put(OrderDevolution.COLS[12], objeto.getIdRecibido());
        datosComa.put(OrderDevolution.COLS[21], objeto.getComentario());
        datosComa.put(OrderDevolution.COLS[22], objeto.getDocumentType());
        datosComa.put(OrderDevolution.COLS[23], objeto.getVatPercent());
        datosComa.put(OrderDevolution.COLS[24], objeto.getEmail());
        datosComa.put(OrderDevolution.COLS[25], objeto.getDeliveryDate());

        // The row must match both the customer code and the id. The id is appended unquoted
        // because it is numeric, so id 42 with customer C7 gives a clause equal to 'C7' on COLS[2]
        // and equal to 42 on COLS[0]. If the object's customer code differs from the stored one,
        // no row matches.
        String whereClause = OrderDevolution.COLS[2] + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(objeto.getCodigoCliente())) + " and " + OrderDevolution.COLS[0] + "=" + objeto.getId();
        sw = helper.updateColumn(OrderDevolution.TABLE_NAME, datosComa, whereClause);

        return sw;
    }

    /**
     * Deletes the rows whose COLS[0] equals the escaped id and returns the helper's result.
     */
    public boolean borrarRegistrosbyId(String id) {

        boolean sw = false;
        String whereClause = OrderDevolution.COLS[0] + "=" + DatabaseUtils.sqlEscapeString(id);
        sw = helper.deleteRegistro(OrderDevolution.TABLE_NAME, whereClause);

        return sw;
    }

    /**
     * Sets only the confirmation column for the row whose _id equals the escaped id; the result is
     * the helper's boolean passed straight through.
     */
    public boolean setConfirmacionPedido(String id, boolean confirmacion) {
        ContentValues values = new ContentValues();
        values.put(OrderDevolution.COLS[11], confirmacion);
        String whereClause = "_id=" + DatabaseUtils.sqlEscapeString(id);
        if (helper.updateColumn(OrderDevolution.TABLE_NAME, values, whereClause)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the cellar id in COLS[30], which getPedidoConfirmed reads back with getInt, so the id
     * must fit in an int to round-trip.
     */
    public boolean setMainCellar(String id, long cellarId) {
        ContentValues values = new ContentValues();
        values.put(OrderDevolution.COLS[30], cellarId);
        String whereClause = "_id=" + DatabaseUtils.sqlEscapeString(id);
        if (helper.updateColumn(OrderDevolution.TABLE_NAME, values, whereClause)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on the visit-id column COLS[28], not on the row id, so every row carrying that visit
     * id gets COLS[29] set to visitId and is marked confirmed in one statement. For example, id 15
     * updates all rows whose COLS[28] is '15'.
     */
    public boolean confirmAndUpdateVisitId(String id, int visitId) {
        ContentValues values = new ContentValues();
        values.put(OrderDevolution.COLS[29], visitId);
        values.put(OrderDevolution.COLS[11], 1);//confirm
        String whereClause = OrderDevolution.COLS[28] + "=" + DatabaseUtils.sqlEscapeString(id);
        return helper.updateColumn(OrderDevolution.TABLE_NAME, values, whereClause);
    }

    /**
     * Returns cod_pedido from the first row whose id_recibido equals id, or the string 0 when
     * nothing matches or no cursor comes back. The value is bound through ?, so it needs no manual
     * escaping.
     */
    public String getOrderIdByUniqueCode(String id) {
        String id_real = "";
        String sql = "SELECT cod_pedido FROM ordersDevolution where id_recibido = ? limit 1";

        Cursor c = helper.customQuery(sql, new String[]{id});
        if (c == null) {
            id_real = "0";
        } else {
            if (c.moveToFirst()) {
                id_real = c.getString(0);
            } else {
                id_real = "0";
            }
            c.close();
        }
        return id_real;

    }

    /**
     * Returns the newest row, by highest _id, that is confirmed and still has stat 0, or null when
     * there is none or no cursor. Unlike getPedidoById, it loads COLS[29] and COLS[30] and skips
     * COLS[28].
     */
    public OrderDevolution getPedidoConfirmed(){
        OrderDevolution pedido = new OrderDevolution();
        // The ordering and limit ride inside the selection string, after the where conditions.
        String selection = OrderDevolution.COLS[11] + " = 1 and stat = 0 order by _id DESC limit 1";
        Cursor c;
        c = helper.queryByColumn(true, OrderDevolution.TABLE_NAME, OrderDevolution.COLS, selection);
        if (c==null)
        {
            return null;
        }
        else if (c.getCount()>0) {
            c.moveToFirst();
            pedido.setId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[0])));
            pedido.setCodigoVendedor(c.getString(c.getColumnIndex(OrderDevolution.COLS[1])));
            pedido.setCodigoCliente(c.getString(c.getColumnIndex(OrderDevolution.COLS[2])));
            pedido.setSucursal(c.getString(c.getColumnIndex(OrderDevolution.COLS[3])));
            pedido.setTotalUnidad(c.getLong(c.getColumnIndex(OrderDevolution.COLS[4])));
            pedido.setTotalVenta(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[5])));
            pedido.setTotalBruto(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[6])));
            pedido.setTotalIva(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[7])));
            pedido.setFormaPago(c.getString(c.getColumnIndex(OrderDevolution.COLS[8])));
            pedido.setFechaVenta(c.getString(c.getColumnIndex(OrderDevolution.COLS[9])));
            boolean estado = c.getInt(c.getColumnIndex(OrderDevolution.COLS[10])) > 0;
            pedido.setEstado(estado);
            boolean confirmacion = c.getInt(c.getColumnIndex(OrderDevolution.COLS[11])) > 0;
            pedido.setConfirmation(confirmacion);
            pedido.setIdRecibido(c.getString(c.getColumnIndex(OrderDevolution.COLS[12])));
            pedido.setCiudad(c.getString(c.getColumnIndex(OrderDevolution.COLS[13])));
            pedido.setZona(c.getString(c.getColumnIndex(OrderDevolution.COLS[14])));
            pedido.setCatalogo(c.getString(c.getColumnIndex(OrderDevolution.COLS[15])));
            pedido.setDireccion(c.getString(c.getColumnIndex(OrderDevolution.COLS[16])));
            pedido.setClienteNumId(c.getString(c.getColumnIndex(OrderDevolution.COLS[17])));
            pedido.setClienteTipoId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[18])));
            pedido.setLatitude(c.getString(c.getColumnIndex(OrderDevolution.COLS[19])));
            pedido.setLongitude(c.getString(c.getColumnIndex(OrderDevolution.COLS[20])));
            pedido.setComentario(c.getString(c.getColumnIndex(OrderDevolution.COLS[21])));
            pedido.setDocumentType((byte) c.getInt(c.getColumnIndex(OrderDevolution.COLS[22])));
            pedido.setVatPercent(c.getDouble(c.getColumnIndex(OrderDevolution.COLS[23])));
            pedido.setEmail(c.getString(c.getColumnIndex(OrderDevolution.COLS[24])));
            pedido.setDeliveryDate(c.getString(c.getColumnIndex(OrderDevolution.COLS[25])));
            pedido.setGroupName(c.getString(c.getColumnIndex(OrderDevolution.COLS[26])));
            pedido.setSubgroupName(c.getString(c.getColumnIndex(OrderDevolution.COLS[27])));
            //visit
            pedido.setMySqlVisitId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[29])));
            //cellar
            pedido.setMainCellarId(c.getInt(c.getColumnIndex(OrderDevolution.COLS[30])));

        }
        else{
            c.close();
            return null;
        }
        c.close();
        return pedido;
    }

    /**
     * Records the received id and sets the COLS[10] flag to true, but only on the row with this id
     * whose stat is still 0. A row whose stat is no longer 0 is left untouched.
     */
    public boolean updatePedido(int id, String ideRecibido) {

        boolean sw = false;

        ContentValues datosComa = new ContentValues();
        datosComa.put(OrderDevolution.COLS[12], ideRecibido);
        datosComa.put(OrderDevolution.COLS[10], true);

        // The id is an int, so it is concatenated without quoting.
        String whereClause = "stat = '0' and _id" + "=" + id;
        sw = helper.updateColumn(OrderDevolution.TABLE_NAME, datosComa, whereClause);

        return sw;
    }

    /**
     * Writes only the payment-form column, COLS[8], on every row whose id_recibido equals the
     * escaped value.
     */
    public boolean updateStatus(String IdRecibido, String formaPago) {

        boolean sw = false;

        ContentValues datosComa = new ContentValues();
        datosComa.put(OrderDevolution.COLS[8], formaPago);
        String whereClause = "id_recibido = " + DatabaseUtils.sqlEscapeString(IdRecibido) + " ";
        sw = helper.updateColumn(OrderDevolution.TABLE_NAME, datosComa, whereClause);

        return sw;
    }

    /**
     * Matches _id as a substring with LIKE, newest first. With 12, ids 12, 112 and 120 all match.
     * An empty string matches every row with a non-null _id, and a null argument becomes the
     * pattern %null% through string concatenation. Only the fields used by a list view are filled
     * in.
     */
    public List<OrderDevolution> listAllConfirmed(String valueOrder) {

        String sql = "SELECT * FROM ordersDevolution where _id like ?   order by _id desc";
        ArrayList<OrderDevolution> result = new ArrayList<OrderDevolution>();
        Cursor c = helper.customQuery(sql, new String[]{"%" + valueOrder + "%"});

        if (c == null) {
           return result;
        } else if (c.getCount() == 0) {
            c.close();
        } else {
            // The loop runs exactly getCount times and advances with moveToNext, so it never reads
            // past the last row.
            int tam = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < tam; i++) {
                OrderDevolution obj = new OrderDevolution();
                int IdPedido = c.getInt(c.getColumnIndex(OrderDevolution.COLS[0]));
                String ClienteCodigo = c.getString(c.getColumnIndex(OrderDevolution.COLS[2]));
                String Sucursal = c.getString(c.getColumnIndex(OrderDevolution.COLS[3]));
                double TotalVenta = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[5]));
                String FormaPago = c.getString(c.getColumnIndex(OrderDevolution.COLS[8]));
                int Confirmacion = c.getInt(c.getColumnIndex(OrderDevolution.COLS[11]));
                boolean Confirm = Confirmacion > 0 ? true : false;
                int Estado = c.getInt(c.getColumnIndex(OrderDevolution.COLS[10]));
                boolean esta_sync = Estado > 0 ? true : false;
                String id_recibido = c.getString(c.getColumnIndex(OrderDevolution.COLS[12]));
                byte tipoDocumento = (byte) c.getInt(c.getColumnIndex(OrderDevolution.COLS[22]));
                double ivaPorc = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[23]));
                String fechaVenta = c.getString(c.getColumnIndex(OrderDevolution.COLS[9]));
                String deliveryDate =  c.getString(c.getColumnIndex(OrderDevolution.COLS[25]));
                String groupName = c.getString(c.getColumnIndex(OrderDevolution.COLS[26]));
                obj.setId(IdPedido);
                // Appending an empty string turns a null code into the text null instead of a null
                // reference.
                obj.setCodigoCliente(ClienteCodigo + "");
                obj.setSucursal(Sucursal);
                obj.setTotalVenta(TotalVenta);
                obj.setConfirmation(Confirm);
                obj.setFormaPago(FormaPago);
                obj.setEstado(esta_sync);
                obj.setIdRecibido(id_recibido);
                obj.setDocumentType(tipoDocumento);
                obj.setVatPercent(ivaPorc);
                obj.setFechaVenta(fechaVenta);
                obj.setDeliveryDate(deliveryDate);
                obj.setGroupName(groupName);
                result.add(obj);
                c.moveToNext();
            }
            c.close();

        }
        return result;
    }

    /**
     * In SQLite, a bare where _id keeps rows whose _id is non-zero and non-null, newest first. It
     * fills the same fields as listAllConfirmed except payment form and group name.
     */
    public List<OrderDevolution> listAllConfirmed2() {

        String sql = "SELECT * FROM ordersDevolution where _id order by _id desc";
        ArrayList<OrderDevolution> result = new ArrayList<OrderDevolution>();
        Cursor c = helper.customQuery(sql, null);

        if (c == null) {
            return result;
        } else if (c.getCount() == 0) {
            c.close();
        } else {
            int tam = c.getCount();
            c.moveToFirst();
            for (int i = 0; i < tam; i++) {
                OrderDevolution obj = new OrderDevolution();
                int IdPedido = c.getInt(c.getColumnIndex(OrderDevolution.COLS[0]));
                String ClienteCodigo = c.getString(c.getColumnIndex(OrderDevolution.COLS[2]));
                String Sucursal = c.getString(c.getColumnIndex(OrderDevolution.COLS[3]));
                double TotalVenta = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[5]));
                int Confirmacion = c.getInt(c.getColumnIndex(OrderDevolution.COLS[11]));
                boolean Confirm = Confirmacion > 0 ? true : false;
                int Estado = c.getInt(c.getColumnIndex(OrderDevolution.COLS[10]));
                boolean esta_sync = Estado > 0 ? true : false;
                String id_recibido = c.getString(c.getColumnIndex(OrderDevolution.COLS[12]));
                byte tipoDocumento = (byte) c.getInt(c.getColumnIndex(OrderDevolution.COLS[22]));
                double ivaPorc = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[23]));
                String fechaVenta = c.getString(c.getColumnIndex(OrderDevolution.COLS[9]));
                String deliveryDate =  c.getString(c.getColumnIndex(OrderDevolution.COLS[25]));
                obj.setId(IdPedido);
                obj.setCodigoCliente(ClienteCodigo + "");
                obj.setSucursal(Sucursal);
                obj.setTotalVenta(TotalVenta);
                obj.setConfirmation(Confirm);
                obj.setEstado(esta_sync);
                obj.setIdRecibido(id_recibido);
                obj.setDocumentType(tipoDocumento);
                obj.setVatPercent(ivaPorc);
                obj.setFechaVenta(fechaVenta);
                obj.setDeliveryDate(deliveryDate);
                result.add(obj);
                c.moveToNext();
            }
            c.close();

        }
        return result;
    }

    /**
     * Sums t_ref over detail lines joined to orders whose confirmacion is 1. The sum is read with
     * getInt, so any fraction is dropped: 10.5 plus 3.2 gives 13.
     */
    public int getOrdersTotal() {

        String sql = "SELECT SUM(d.t_ref) as venta FROM order_details_devolution d INNER JOIN ordersDevolution o on d.ep_id = o._id " +
                "WHERE  o.confirmacion = 1";
        int num = 0;
        Cursor c = helper.customQuery(sql, null);
        if (c != null) {
            // An aggregate query always returns one row, so the first row is read without checking
            // the count.
            c.moveToFirst();
            num = c.getInt(0);
            c.close();
        }
        return num;
    }

    /**
     * Prints the id, customer code, state and confirmation of each row to standard output, or a
     * single message when the table is empty or no cursor comes back. It returns nothing.
     */
    public void mostrarTabla() {

        Cursor c;
        String sql = "SELECT * FROM ordersDevolution ";

        c = helper.customQuery(sql, null);
        if (c == null) {
            System.out.println("no hay nada en la tabla de orderDevolution");
        } else if (c.getCount() == 0) {
            System.out.println("no hay nada en la tabla de orderDevolution");
            c.close();
        } else {

            int tam = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < tam; i++) {
                OrderDevolution obj = new OrderDevolution();
                int IdPedido = c.getInt(c.getColumnIndex(OrderDevolution.COLS[0]));
                // The customer code is read as an int here, while the other readers take it as a
                // String.
                int ClienteCodigo = c.getInt(c.getColumnIndex(OrderDevolution.COLS[2]));
                String Sucursal = c.getString(c.getColumnIndex(OrderDevolution.COLS[3]));
                double TotalVenta = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[5]));
                int Confirmacion = c.getInt(c.getColumnIndex(OrderDevolution.COLS[11]));
                boolean Confirm = Confirmacion > 0 ? true : false;
                int Estado = c.getInt(c.getColumnIndex(OrderDevolution.COLS[10]));
                boolean esta_sync = Estado > 0 ? true : false;
                String id_recibido = c.getString(c.getColumnIndex(OrderDevolution.COLS[12]));
                byte tipoDocumento = (byte) c.getInt(c.getColumnIndex(OrderDevolution.COLS[22]));
                double ivaPorc = c.getDouble(c.getColumnIndex(OrderDevolution.COLS[23]));
                String fechaVenta = c.getString(c.getColumnIndex(OrderDevolution.COLS[9]));
                String deliveryDate =  c.getString(c.getColumnIndex(OrderDevolution.COLS[25]));
                System.out.println("id " + IdPedido + " clientecod " + ClienteCodigo + " estado " + Estado + " confirmacion " + Confirmacion);
                obj.setCodigoCliente(ClienteCodigo + "");
                obj.setSucursal(Sucursal);
                obj.setTotalVenta(TotalVenta);
                obj.setConfirmation(Confirm);
                obj.setEstado(esta_sync);
                obj.setIdRecibido(id_recibido);
                obj.setDocumentType(tipoDocumento);
                obj.setVatPercent(ivaPorc);
                obj.setFechaVenta(fechaVenta);
                obj.setDeliveryDate(deliveryDate);
                c.moveToNext();
            }
            c.close();

        }
    }

    /**
     * Replaces a temporary customer code with the permanent numeric id on every row that still
     * carries it; temporary code T-3 becomes 105 on all matching orders, and the helper's result
     * is returned.
     */
    public boolean updateCustomerTemporalId(long customerId, String tempCustomerId) {
        ContentValues values = new ContentValues();
        values.put(OrderDevolution.COLS[2], customerId);
        String whereClause =OrderDevolution.COLS[2] + "=" + DatabaseUtils.sqlEscapeString(tempCustomerId);
        return helper.updateColumn(OrderDevolution.TABLE_NAME, values, whereClause);
    }
}
