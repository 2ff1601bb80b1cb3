/*
 * Saves order history from an HTTP response into the local database. processRecord checks the
 * response's error flag and walks the "orders" array. For each order that
 * orderHistoryDAO.getPedidoBymysql accepts, it saves an Order and then each OrderDetail line from
 * that order's "detail" array. setContext must run first to create both DAOs, and setListener2
 * must run first to supply the AsyncTaskSyncOrderHistory, because processRecord reads the task's
 * cancelled state without a null check. Failures set that task's error flag, either directly or
 * through handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.utils.AsyncTaskSyncOrderHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersHandler implements ReceiverHTTPListener {
    private OrderDAO orderHistoryDAO;
    private OrderDetailDAO detallepedido2DAO;
    private AsyncTaskSyncOrderHistory sincronizadorOrderHistory;
    private int totalRegs;
    /**
     * Counts processRecord calls that got past the cancellation check, not individual orders;
     * endReceiveData logs this number.
     */
    private int cont = 0;
    /**
     * Defaults for fields the response does not carry: cero fills latitude, longitude and
     * sucursal, and ccero fills the gross and tax totals of every saved order.
     */
    private String cero = "0";
    private double ccero = 0.0;

    @Override
    public void setTotalRec(int r) {
        // Only stores the count; nothing in this class reads it except getTotalRec.
        totalRegs = r;
    }

    public int getTotalRec() {
        return totalRegs;
    }

    public void setContext(Context context) {
        this.orderHistoryDAO = new OrderDAO(context);
        this.detallepedido2DAO = new OrderDetailDAO(context);
    }

    @Override
    public boolean processRecord(JSONObject jObject) throws JSONException {


        String user, cus_id, term, sdate, id_res, sorders, sdetail, city, zone, catalog, address, credit_notes;

        // When the task is cancelled, nothing is read and the call still returns true.
        if (!sincronizadorOrderHistory.isCancelled()) {
            try {
                cont++;
                // A missing "error" key throws JSONException inside the try, which is reported
                // through handleError and returns false.
                String error = jObject.getString("error");

                // The comparison ignores case, so "true" or "TRUE" also stop processing; any other
                // value, such as "False", lets the orders be read.
                if (error.equalsIgnoreCase("True")) {//si err es true ha ocurrido un error finaliza este ciclo
                    sincronizadorOrderHistory.setError(true);
                    return false;
                } else {
                    // The orders value is read as text and parsed into a JSONArray; each element
                    // is one order carrying its own "detail" array.
                    sorders = jObject.getString("orders");
                    JSONArray jArray2 = new JSONArray(sorders);



                    for (int j = 0; j < jArray2.length(); j++) {
                        OrderDetail detallepedido;
                        JSONObject jObject2 = jArray2.getJSONObject(j);
                        // Every key read here with getString, getLong, getDouble or getInt is
                        // required. A single missing key ends the whole call with false, and
                        // orders saved in earlier iterations stay in the database.
                        user = jObject2.getString("user");
                        cus_id = jObject2.getString("cus_id");
                        long tunits = jObject2.getLong("tunits");
                        double tsale = jObject2.getDouble("tsale");
                        term = jObject2.getString("term");
                        sdate = jObject2.getString("sdate");
                        id_res = jObject2.getString("id_res");
                        city = jObject2.getString("city");
                        zone = jObject2.getString("zone");
                        catalog = jObject2.getString("catalog");
                        address = jObject2.getString("address");
                        String cus_doc = jObject2.getString("cus_doc");
                        int itype = jObject2.getInt("itype"); //tipo de id del cliente
                        String comment = jObject2.getString("comm");
                        // Puede que este campo no exista
                        if (jObject2.has("status")) {
                            String status = jObject2.getString("status");
                        }
                        // credit_notes is optional and is saved as an empty string when it is
                        // absent.
                        if (jObject2.has("credit_notes")) {
                            credit_notes = jObject2.getString("credit_notes");
                        } else {
                            credit_notes = "";
                        }


                        // The order and all its detail lines are written only when this lookup on
                        // id_res returns true; otherwise the whole order is skipped.
                        if (orderHistoryDAO.getPedidoBymysql(id_res)) {
                            Order orderHistory2 = new Order();
                            // id_res must be an integer string: "1052" becomes id 1052. A
                            // non-numeric value throws NumberFormatException, which is reported
                            // through handleError, and the call then returns true.
                            orderHistory2.setId(Integer.parseInt(id_res));
                            orderHistory2.setCodigoVendedor(user);
                            orderHistory2.setCodigoCliente(cus_id);
                            orderHistory2.setTotalUnidad(tunits);
                            orderHistory2.setTotalVenta(tsale);
                            orderHistory2.setFormaPago(term);
                            orderHistory2.setFechaVenta(sdate);
                            orderHistory2.setIdRecibido(id_res);
                            orderHistory2.setCiudad(city);
                            orderHistory2.setZona(zone);
                            orderHistory2.setCatalogo(catalog);
                            orderHistory2.setDireccion(address);
                            orderHistory2.setClienteNumId(cus_doc);
                            orderHistory2.setClienteTipoId(itype);
                            orderHistory2.setLatitude(cero);
                            orderHistory2.setLongitude(cero);
                            orderHistory2.setComentario(comment);
                            // Document type is fixed at 0, and state and confirmation at true, for
                            // every order saved here.
                            orderHistory2.setDocumentType((byte) 0);
                            orderHistory2.setSucursal(cero);
                            orderHistory2.setTotalBruto(ccero);
                            orderHistory2.setTotalIva(ccero);
                            orderHistory2.setEstado(true);
                            orderHistory2.setConfirmation(true);
                            orderHistory2.setCreditNotes(credit_notes);

                            // The header is saved before its details, and a failed save returns
                            // false at once, so no details are written for that order.
                            if (!orderHistoryDAO.guardar(orderHistory2)) {
                                sincronizadorOrderHistory.setError(true);
                                return false;
                            }

                            // The detail list is read only after the header is stored, so a
                            // missing or malformed "detail" value still leaves the header saved.
                            sdetail = jObject2.getString("detail");
                            JSONArray jArrayDetail2 = new JSONArray(sdetail);

                            for (int k = 0; k < jArrayDetail2.length(); k++) {

                                JSONObject jObject3 = jArrayDetail2.getJSONObject(k);
                                int ep_id = jObject3.getInt("ep_id");
                                String cod_ref = jObject3.getString("reference");
                                long cant = jObject3.getLong("quantity");
                                double precio = jObject3.getDouble("uprice");
                                double t_ref = jObject3.getDouble("tprice");
                                double t_bruto = jObject3.getDouble("tgross");
                                double iva = jObject3.getDouble("iva");
                                int ptype = jObject3.getInt("ptype");
                                double qty = jObject3.getDouble("qty");
                                // catalog_id and cellar_id are optional on each line and default
                                // to 0.
                                int catalog_id = 0, cellar_id = 0;

                                if (jObject3.has("catalog_id")) {
                                    catalog_id = jObject3.getInt("catalog_id");
                                }

                                if (jObject3.has("cellar_id")) {
                                    cellar_id = jObject3.getInt("cellar_id");
                                }

                                detallepedido = new OrderDetail();
                                detallepedido.setEp_id(ep_id);
                                detallepedido.setCod_ref(cod_ref);
                                detallepedido.setCant(cant);
                                detallepedido.setPrecio(precio);
                                detallepedido.setT_ref(t_ref);
                                detallepedido.setT_bruto(t_bruto);
                                detallepedido.setIva(iva);
                                detallepedido.setPromotionType(ptype);
                                detallepedido.setDescuento(0.0);
                                // A qty of 0 falls back to the whole quantity: quantity 5 with qty
                                // 0 stores 5.0, while quantity 5 with qty 2.5 stores 2.5.
                                detallepedido.setQty(qty == 0 ? cant : qty);
                                // The catalog id is stored as text, so an absent catalog_id is
                                // saved as "0".
                                detallepedido.setCatalogo(String.valueOf(catalog_id));
                                detallepedido.setCellarid(cellar_id);

                                // A failed line save returns false, but the header and any earlier
                                // lines of the same order stay stored.
                                if (!detallepedido2DAO.guardar(detallepedido)) {
                                    sincronizadorOrderHistory.setError(true);
                                    return false;
                                }

                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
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
        Log.d("OrderHistoHandler.java", "SE TERMINAN DE ACTUALIZAR " + cont + " PEDIDOS");
    }

    @Override
    public void handleError(String source, String text) {
        // Errors raised before setListener2 has run are dropped, since there is no task to notify.
        if (sincronizadorOrderHistory != null) {
            // The flag is set here too, so every route through handleError marks the task as
            // failed before it passes on the message.
            sincronizadorOrderHistory.setError(true);
            sincronizadorOrderHistory.handleError(source, text);
        }
    }

    public void setListener2(
            AsyncTaskSyncOrderHistory _sincronizadorOrderHistory) {
        this.sincronizadorOrderHistory = _sincronizadorOrderHistory;

    }
}
