/*
 * Stores orders from a server "orders" JSON array as local OrderHistory headers, together with
 * each order's detail lines as OrderDetailHistory rows, reporting to an AsyncTaskSyncOrderHistory.
 * Unlike the table-replacing handlers, it writes each header and its details as it goes, with no
 * table clearing. Because of this, a failure partway through leaves earlier orders saved by this
 * method in place. setListener2 and setContext must both run before processRecord. Fields the
 * response does not carry are filled with fixed zero or true values. Details already stored under
 * the same ep_id and reference are skipped.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.OrderDetailHistory;
import co.allalio.mventasg.data.OrderHistory;
import co.allalio.mventasg.database.OrderDetailHistoryDAO;
import co.allalio.mventasg.database.OrderHistoryDAO;
import co.allalio.mventasg.utils.AsyncTaskSyncOrderHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryHandler implements ReceiverHTTPListener {

    /**
     * Must be set before processRecord, which reads it without a null check; handleError alone
     * guards against null.
     */
    private AsyncTaskSyncOrderHistory sincronizadorOrderHistory;
    /**
     * Shared zero values written into header fields that the response does not supply: latitude,
     * longitude and branch take the string, gross and VAT totals take the double.
     */
    private String cero = "0";
    private double ccero = 0;
    private int totalRegs;
    private OrderHistoryDAO orderHistoryDAO;
    private OrderDetailHistoryDAO detallepedido2DAO;
    private int cont = 0;

    /**
     * Only stored; unlike the catalogue handlers, nothing is forwarded to the synchronizer.
     */
    @Override
    public void setTotalRec(int tot) {
        totalRegs = tot;
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        orderHistoryDAO = new OrderHistoryDAO(context);
        detallepedido2DAO = new OrderDetailHistoryDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject record) throws JSONException {

        // Cancellation is checked once per record, not per order, so a cancel during the loop does
        // not stop the orders still being saved.
        if (!sincronizadorOrderHistory.isCancelled()) {
            try {

                // Counts processed records (responses), not orders, so the closing log reports
                // responses handled.
                cont++;

                // A true "error" flag marks the synchronizer as failed and returns false before
                // any order is written.
                boolean error = record.getString("error").equalsIgnoreCase("True");
                if (error) {
                    sincronizadorOrderHistory.setError(true);
                    return false;
                } else {
                    //:::::: orders :::::::
                    String CONS_JSON_NEWNESSUSER = "orders";
                    JSONArray jsonRes = new JSONArray(
                            record.getString(CONS_JSON_NEWNESSUSER));
                    //por cada objeto de OrderHistory en jsonRes (Arreglo)
                    for (int i = 0; i < jsonRes.length(); i++) {

                        JSONObject jsonObj = jsonRes.getJSONObject(i);
                        String id_user = jsonObj.getString("user");
                        String id_idcliente = jsonObj.getString("cus_id");
                        long t_unit = jsonObj.getLong("tunits");
                        double t_sale = jsonObj.getDouble("tsale");
                        String t_pag = jsonObj.getString("term");
                        String fecha_venta = jsonObj.getString("sdate");
                        String id_recibido_serialVenta = jsonObj.getString("id_res");
                        String Ciudad_FK = jsonObj.getString("city");
                        String Zona_FK = jsonObj.getString("zone");
                        String Catalogo_FK = jsonObj.getString("catalog");
                        String Direccion = jsonObj.getString("address");
                        String ClienteNumId = jsonObj.getString("cus_doc");
                        int ClienteTipoId_FK = jsonObj.getInt("itype");
                        String Comentario = jsonObj.getString("comm");
                        String orderStatus = "unavailable";
                        // "status" is optional; when it is absent the header keeps "unavailable".
                        if (jsonObj.has("status")) { //erp status name
                            orderStatus = jsonObj.getString("status");
                        }

                        //guarda nuevo encabezado
                        OrderHistory guardarEnca = new OrderHistory();

                        // The header id is the "id_res" text parsed as an int; text such as "A12"
                        // throws NumberFormatException, which the catch below reports without
                        // returning false.
                        guardarEnca.setId(Integer.parseInt(id_recibido_serialVenta));
                        guardarEnca.setCodigoVendedor(id_user);
                        guardarEnca.setCodigoCliente(id_idcliente);
                        guardarEnca.setTotalUnidad(t_unit);
                        guardarEnca.setTotalVenta(t_sale);
                        guardarEnca.setFormaPago(t_pag);
                        guardarEnca.setFechaVenta(fecha_venta);
                        guardarEnca.setIdRecibido(id_recibido_serialVenta);
                        guardarEnca.setCiudad(Ciudad_FK);
                        guardarEnca.setZona(Zona_FK);
                        guardarEnca.setCatalogo(Catalogo_FK);
                        guardarEnca.setDireccion(Direccion);
                        guardarEnca.setClienteNumId(ClienteNumId);
                        guardarEnca.setClienteTipoId(ClienteTipoId_FK);
                        // Coordinates, branch, document type, gross total and VAT total are not
                        // read from the response and get zero values, and both the state and
                        // confirmation flags are set to true.
                        guardarEnca.setLatitude(cero);
                        guardarEnca.setLongitude(cero);
                        guardarEnca.setComentario(Comentario);
                        guardarEnca.setDocumentType((byte) 0);
                        guardarEnca.setSucursal(cero);
                        guardarEnca.setTotalBruto(ccero);
                        guardarEnca.setTotalIva(ccero);
                        guardarEnca.setEstado(true);
                        guardarEnca.setConfirmation(true);
                        guardarEnca.setOrderStatus(orderStatus); //erp status

                        // The header is saved without checking for an existing row first; the
                        // DAO's boolean result decides whether details are processed.
                        final boolean resultGuardarE = orderHistoryDAO
                                .guardar(guardarEnca);

                        if (resultGuardarE) {

                            //:::::: detail :::::::
                            String CONS_JSON_detalle = "detail";
                            // The "detail" value's text is parsed as its own JSON array of lines
                            // for this order.
                            JSONArray jsonRes_detalles = new JSONArray(
                                    jsonObj.getString(CONS_JSON_detalle));

                            //por cada objeto de DetallePedido2 en jsonRes_detalles (Arreglo)
                            for (int j = 0; j < jsonRes_detalles.length(); j++) {

                                JSONObject jsonObj_detalles = jsonRes_detalles.getJSONObject(j);
                                // Each line names its order through its own "ep_id", not through
                                // the header id set above.
                                int pedido_id_FK = jsonObj_detalles.getInt("ep_id");
                                String CodRef_cod_ref = jsonObj_detalles
                                        .getString("reference");
                                long Cant_cant = jsonObj_detalles.getLong("quantity");
                                double Precio_precio = jsonObj_detalles.getDouble("uprice");
                                double T_ref_t_ref = jsonObj_detalles.getDouble("tprice");
                                double T_bruto_t_bruto = jsonObj_detalles.getDouble("tgross");
                                double IVA_iva = jsonObj_detalles.getDouble("iva");
                                int promoType = jsonObj_detalles.getInt("ptype");
                                double qty = jsonObj_detalles.getDouble("qty");

                                // "catalog_id" and "cellar_id" are optional and default to 0;
                                // "descuento" is always set to 0.0 rather than read.
                                int catalogId = 0;
                                if (jsonObj_detalles.has("catalog_id")) {
                                    catalogId = jsonObj_detalles.getInt("catalog_id");
                                }

                                int cellarId = 0;
                                if (jsonObj_detalles.has("cellar_id")) {
                                    cellarId = jsonObj_detalles.getInt("cellar_id");
                                }

                                OrderDetailHistory item = new OrderDetailHistory();
                                item.setEp_id(pedido_id_FK);
                                item.setCod_ref(CodRef_cod_ref);
                                item.setCant(Cant_cant);
                                item.setPrecio(Precio_precio);
                                item.setT_ref(T_ref_t_ref);
                                item.setT_bruto(T_bruto_t_bruto);
                                item.setIva(IVA_iva);
                                item.setPromotionType(promoType);
                                item.setDescuento(0.0);
                                item.setQty(qty);
                                item.setCatalogId(catalogId);
                                item.setCellarId(cellarId);

                                //se valida que no exista el detalle del pedido
                                OrderDetailHistory existe = detallepedido2DAO
                                        .getDetallePedidoByIdNumRef(pedido_id_FK, CodRef_cod_ref);
                                // The lookup result having id 0 is taken to mean no stored line
                                // for this ep_id and reference, so only then is the line saved; a
                                // match is skipped silently.
                                if (existe.getId() == 0) {
                                    final boolean resultGuardarDetalle = detallepedido2DAO
                                            .guardar(item);

                                    // A failed detail save sets the error flag and stops the
                                    // record, while earlier headers and lines stay stored.
                                    if (!resultGuardarDetalle) {
                                        sincronizadorOrderHistory.setError(true);
                                        return false;
                                    }
                                }
                            }
                        } else {
                            // A failed header save sets the error flag and returns false, so later
                            // orders in the array are not processed.
                            sincronizadorOrderHistory.setError(true);
                            return false;
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Only JSON errors return false; NumberFormatException and other exceptions are
                // reported but fall through to return true.
                handleError("1111", "Json Error");
                return false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                handleError("1111", "NumberFormat Error");
            } catch (Exception e) {
                e.printStackTrace();
                handleError("1111", "Exception Error");
            }
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        Log.d("OrderHistoHandler.java",
                "SE TERMINAN DE ACTUALIZAR " + cont + " PEDIDOS");
    }

    @Override
    public void handleError(String description, String error) {
        // Unlike the other handlers, reporting an error here also sets the synchronizer's error
        // flag.
        if (sincronizadorOrderHistory != null) {
            sincronizadorOrderHistory.setError(true);
            sincronizadorOrderHistory.handleError(description, error);
        }
    }

    public void setListener2(AsyncTaskSyncOrderHistory sincronizador) {
        this.sincronizadorOrderHistory = sincronizador;
    }
}
