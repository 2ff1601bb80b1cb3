/*
 * Receives stock responses from the server and writes each product's stock into the local
 * database, per warehouse when the multi-warehouse setting is on. processRecord accepts two
 * shapes: a single record carrying "ref" and "stk", or a record whose "response" array lists many
 * products, each with its own warehouse id. A Synchronizer attached through setListener2 receives
 * the total, the progress and any errors. setContext must run first so the product DAO exists.
 * After a full list is applied, the pending "stock" service count is reset to zero.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.util.Log;

import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.ServicePendingDAO;
import co.allalio.mventasg.utils.DataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockHandler implements ReceiverHTTPListener {

	private Context ctx;
	private ProductDAO productDAO;
	private Synchronizer sincronizador;
	private int cont = 0, totalRegs;
	/**
	 * Holds the last reference read in the single-record branch; endReceiveData prints it in its
	 * log line.
	 */
	private String cod;

	public void setTotalRec(int acumulate) {
		totalRegs = acumulate;
	}

	public int getTotalRec() {
		return totalRegs;
	}
	
	public void setContext(Context ctx) {
		this.ctx = ctx;
		// The product DAO is built from this context, so processRecord depends on setContext
		// having been called.
		productDAO = new ProductDAO(ctx);
	}

	@Override
	public boolean processRecord(JSONObject record) throws JSONException {

		try {

			DataUtil dataUtil = new DataUtil(ctx);
			// Any value of 1 or more sends stock to the per-warehouse table; the default 0 keeps a
			// single stock per product.
			int companyMultiCellar = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);  //Validar si esta activo el envío de multi-bodegas

			// A record without an "error" key throws JSONException, which the catch below reports,
			// and the method returns false.
			String error = record.getString("error");
			if (error.equalsIgnoreCase("True")) { // el error es de tipo string
				return false;
			}

			// A "ref" key marks the single-product shape; without it the record must carry a
			// "response" array.
			if (record.has("ref")) {
				cod = record.getString("ref");
				long stemp = record.getLong("stk");
				Product product = new Product();
				product.setCodigo(cod);
				product.setStock(stemp);
				// The local id comes back as text; if it is not numeric, for example empty,
				// parseInt throws NumberFormatException, which is reported and the method still
				// returns true.
				product.setIdProduct(Integer.parseInt(productDAO.getIdByReference(cod)));

				if (companyMultiCellar >= 1) {
					String cellarId = dataUtil.getString("SELECTED_CELLAR_ID", "0");  //Se utiliza el valor para las multi-cellar
					CellarProductDAO cellarProductDAO = new CellarProductDAO(ctx);
					cellarProductDAO.update(product, cellarId);
				} else {
					productDAO.update(product);
				}

				productDAO.update(product);

			} else {
                JSONArray productsList = record.getJSONArray("response");
				// The total is set from the array length before the loop, so progress values run
				// from 0 to n-1 against it. With an empty array the loop does not run, but the
				// pending count is still reset.
				sincronizador.setTotalRec(productsList.length()); //Se envia el total de productos
				for (int i = 0; i < productsList.length(); ++i) {
					sincronizador.setProgress(i); //Contador de registros

					String cod = productsList.getJSONObject(i).getString("ref"); //Productos
					int stock = productsList.getJSONObject(i).getInt("stk");
					// ceId is read for every item even when multi-warehouse is off, so an item
					// without it ends the whole list with a JSONException.
					String cellarId = productsList.getJSONObject(i).getString("ceId"); //Bodega.

					CellarProductDAO cellarProductDAO = new CellarProductDAO(ctx);
					Product product = new Product();
					product.setCodigo(cod);
					product.setStock(stock);

					//Se valida si la referencia existe en la BD y se actualiza de lo contrario no (para mayor estabilidad).
                    String idBD = productDAO.getIdByReference(cod);
                    // References with no local id, an empty string, are skipped, so one unknown
                    // product does not stop the rest of the list.
                    if (!idBD.equalsIgnoreCase("")){
                        product.setIdProduct(Integer.parseInt(idBD));
                        if (companyMultiCellar >= 1) {
							//Se utiliza el valor para las multi-cellar
							cellarProductDAO.update(product, cellarId);
						} else {
							productDAO.update(product);
						}
                    }
				}

                //Servicios pendientes por enviar:
                ServicePendingDAO servicePendingDAO = new ServicePendingDAO(ctx);
                // Runs only after every item in the list has been handled without an exception.
                servicePendingDAO.updateCant("stock", 0);
			}
		} catch (JSONException jex) {
			jex.printStackTrace();
			handleError("1111", "Json Error");
			return false;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			handleError("1111", "NumberFormat Error");
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError("1111", "Exception Error");
		}

		return true;
	}

	@Override
	public void endReceiveData() {
		Log.d("StockHandler.java", "SE TERMINAN DE ACTUALIZAR " + cont + " ARTICULOS" + "CODIGO = " + cod);
	}

	@Override
	public void handleError(String code, String error) {
		// Errors are dropped when no synchronizer has been attached.
		if (sincronizador != null) {
			sincronizador.handleError(code, error);
		}
	}

	public void setListener2(Synchronizer listener) {
		this.sincronizador = listener;
	}
}
