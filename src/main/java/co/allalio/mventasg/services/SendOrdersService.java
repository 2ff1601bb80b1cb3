/*
 * Uploads the confirmed local order to the server's "orders" endpoint as JSON and then moves on to
 * the next confirmed order. When inventory is tracked (COMPANY_NOT_INVENTORY is 0), onStartCommand
 * first registers getStock and starts GetStockOrderService. The stock broadcast writes the
 * reported stock locally, lowers any detail quantity above it, reprices that detail through
 * setupExisting, calculatePrice and modifyOrDelete, then calls sendPedido. sendPedido posts on a
 * new thread, and handleResponse records the server id and repeats, or starts
 * SendCollectionService when no order remains. The repricing steps share many instance fields, so
 * they must run in that order for one detail at a time.
 */
package co.allalio.mventasg.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.DiscountDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.PromotionDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.http.SenderHTTP;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOrdersService extends Service implements ListenerSenderHTTP {
	/**
	 * "0" means no key is configured; onStartCommand and handleResponse both refuse to send in
	 * that case and report failure.
	 */
	private String apiKey = "0";
	private String TAG = "EPService.java";
	private Context mContext;
	private Order orderActual;
	private OrderDAO orderDAO;
	/**
	 * Read from the "idr" setting on each start; sendPedido compares it with one specific id to
	 * patch a zero quantity in the payload.
	 */
	private String userIdRegistro = "0";
	private String appVersion = "";
	private OrderDetailDAO orderDetailDAO;
	/**
	 * Running sums rebuilt by each sendPedido call and sent as "tsale" and "tunits".
	 */
	private double totalOrder = 0;
	private double totalUnits = 0;
	private DataUtil dataUtil;
	/**
	 * Chooses which of the two result broadcasts sendBroadCastResultAndFinish emits; a missing
	 * intent or extra leaves it false.
	 */
	private boolean notifyAll;
	/**
	 * Loaded by the stock receiver and by sendPedido; detailOrderstockIsAvailable changes these
	 * objects in place, but sendPedido reloads them from the database before building the payload.
	 */
	List<OrderDetail> details;


	/**
	 * The detail being repriced, set by detailOrderstockIsAvailable and then read by
	 * setupExisting, calculatePrice and modifyOrDelete; sendPedido also assigns it in the
	 * single-detail case.
	 */
	private OrderDetail orderDetail;
	/**
	 * The promotion row paired with orderDetail that holds the extra units with negated totals;
	 * setupExisting loads it and modifyOrDelete updates, deletes or replaces it.
	 */
	private OrderDetail orderDetailAP;
	private Product product;
	private Order order;
	private byte discount_jirafa;
	/**
	 * 0 means stock is fetched and checked before each order is sent; any other value sends
	 * straight away.
	 */
	private int companyNotInventory;
	/**
	 * 0 means quantities come from cant and enteredAmount; otherwise they come from qty and
	 * eAmount.
	 */
	private int compantUseDecimal;
	private int companyVatType;

	/**
	 * The lowered quantity as a BigDecimal, used when decimal quantities are enabled;
	 * enteredAmount holds the same quantity as a float.
	 */
	private BigDecimal eAmount;

	/**
	 * Product stock as read by setupExisting; modifyOrDelete rejects a quantity plus extra units
	 * above it.
	 */
	private double stock;
	/**
	 * Totals for the free extra units alone; modifyOrDelete stores them negated on the promotion
	 * row.
	 */
	private double netTotalOnlyPromo, totalWithDiscountOnlyPromo, ivaTotalOnlyPromo;

	/**
	 * Totals for paid plus extra units, which become the detail's stored totals.
	 */
	private double netTotalAll, totalWithDiscountAll, ivaTotalAll;

	private double vatPercentForProduct;

	private double manDiscount;
	private boolean stockHasChanged = false;
	/**
	 * Mirrors eAmount for the whole-unit mode.
	 */
	private float enteredAmount;

	private Promotion promotion = null;
	/**
	 * Extra units earned from an amount or mixed promotion, recomputed at the start of each
	 * calculatePrice call.
	 */
	private long finalExtraAmount = 0;
	/**
	 * The promotion type the detail already had before repricing; modifyOrDelete uses it to decide
	 * between updating, deleting or creating the promotion row.
	 */
	private int oldPromotionType;
	private Discount discountRate = null;
	private double basePrice = 0.0;
	private String lastDetailCode;
	private double totalWithDiscountOnlyPaid = 0.0;
	private double ivaTotalOnlyPaid = 0.0;
	private double netTotalOnlyPaid = 0.0;
	/**
	 * Set false at the start of setupExisting and true only at its end; calculatePrice clears it
	 * again on failure, and the caller skips the detail while it is false.
	 */
	private boolean setupDone = false;
	// True while an order is posted and its reply has not come back; guarded by this.
	private boolean sending = false;

	public SendOrdersService() {
	}

	/**
	 * Runs after stopSelf; unregistering here ends the stock listening that onStartCommand began.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getStock);
		Log.d(TAG, "ONDESTROY()");
	}

	/**
	 * Settings are read once for each service instance, so a change made while the service is
	 * running is not picked up until it is created again.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		orderDAO = new OrderDAO(this);
		orderDetailDAO = new OrderDetailDAO(this);
		dataUtil = new DataUtil(this);

		// If one read throws, the fields after it keep Java defaults, so companyVatType is then 0
		// rather than the -1 fallback used here.
		try {
			discount_jirafa = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
			companyNotInventory = dataUtil.getInt("COMPANY_NOT_INVENTORY", 0);
			compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
			companyVatType = dataUtil.getInt("COMPANY_VAT_TYPE", -1);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses among three paths: no api key reports failure, a confirmed order is sent (after a
	 * stock check when inventory is tracked), and no order reports success and starts
	 * SendCollectionService.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "ONSTARTCOMMAND()");

		try{
			// A null intent makes this call throw, which the catch turns into false.
			notifyAll = intent.getBooleanExtra("notify_all", false);
		}catch (Exception e){
			e.printStackTrace();
			// just send the visit if the parameter is in false
			notifyAll = false;
		}

		try {
			userIdRegistro = dataUtil.getString("idr", "0");
			apiKey = dataUtil.getString("CONFIG_ID", "0");
			orderActual = orderDAO.getPedidoConfirmed();
		} catch (ClassCastException e){
			e.printStackTrace();
			Toast.makeText(this , "Error gettting user data"  , Toast.LENGTH_LONG).show();
		}

		if (!apiKey.equalsIgnoreCase("0")) {
			if (orderActual != null) {
				if (companyNotInventory == 0) {
					// Unregistering first keeps a repeated start from adding the same receiver
					// twice; onReceive checks the same action string again.
					LocalBroadcastManager.getInstance(this).unregisterReceiver(getStock);
					LocalBroadcastManager.getInstance(this).registerReceiver(getStock, new IntentFilter("co.movilentas.mvgensecurity." + "GET_STOCK_ORDER"));
					Intent intent2 = new Intent(mContext, GetStockOrderService.class);
					mContext.startService(intent2);
				} else {
					sendPedido();
				}
			} else {
				// Success is reported first, which calls stopSelf, and the collection service is
				// started afterwards as a separate service.
				sendBroadCastResultAndFinish(true, "");
				// If there are not pending orders, try to send any pending collection
				Intent intent2 = new Intent(mContext, SendCollectionService.class);
				mContext.startService(intent2);
			}
		} else {
			sendBroadCastResultAndFinish(false, "Error getting apiKey");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Handles the stock result for one order: it writes each reported stock value locally, lowers
	 * order quantities that exceed it, marks the order as checked and then sends it.
	 */
	private BroadcastReceiver getStock = new BroadcastReceiver() {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equalsIgnoreCase("co.movilentas.mvgensecurity." + "GET_STOCK_ORDER")) {
				ProductDAO productDAO = new ProductDAO(context);

				try {
					boolean result = intent.getBooleanExtra("result", false);
					// Each row holds a product reference at index 0 and a stock number at index 1;
					// a non-numeric number makes parseLong throw, and the order is then reported
					// as failed without being sent.
					String[][] stock = (String[][]) intent.getSerializableExtra("stock");
					int idOrder = intent.getIntExtra("id_order", 0);

					// With an empty array the order from onStartCommand stays in use and the loop
					// below does nothing.
					if (stock.length > 0) {
						orderActual = orderDAO.getPedidoById(String.valueOf(idOrder));
						details = orderDetailDAO.listAllByOrderId(orderActual.getId());
					}
					// An update value of 1 marks an order whose stock pass is done; setting and
					// saving it below means a later broadcast for the same order goes straight to
					// sending.
					if (orderActual.getUpdate() != 1) {
						for (String[] row : stock) {
							Product prod = new Product();
							prod.setCodigo(row[0]);
							prod.setStock(Long.parseLong(row[1]));
							// idProduct
							prod.setIdProduct(Integer.parseInt(productDAO.getIdByReference(row[0])));
							//Producto existe
							DataUtil dataUtil = new DataUtil(context);
							// With several cellars, the stock is written to the row for the
							// selected cellar rather than to the product itself.
							boolean multiCellar = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0) >= 1;
							if (multiCellar) {
								// update stock by cellar
								String selectedCellar = dataUtil.getString("SELECTED_CELLAR_ID", "0");
								CellarProductDAO cellarProductDAO = new CellarProductDAO(context);
								cellarProductDAO.update(prod, selectedCellar);
							} else {
								productDAO.update(prod);
							}


							// The result only selects a log line; any lowering and saving has
							// already happened inside the call.
							if (detailOrderstockIsAvailable(prod.getCodigo(), prod.getStock())){
								System.out.println("empieza con el cambio en el detalle");
								System.out.println("se hicieron los cambios, se envía pedido");
							} else {
								System.out.println("no hubo cambios, se envía pedido");
							}
						}
						orderActual.setUpdate(1);
						orderDAO.update(orderActual);
					}
					// The order is sent whether or not any quantity was lowered. An exception
					// anywhere above skips the send and is reported as a failure.
					sendPedido();
				} catch (Exception e) {
					Log.i("prueba", String.valueOf(e.getMessage()));
					sendBroadCastResultAndFinish(false, e.getMessage());
				}

			}

		}
	};

	/**
	 * Builds the JSON for the confirmed order and posts it on a new thread. It is synchronized
	 * with handleResponse, and the sending flag makes a second call return while a post is in
	 * flight.
	 */
	private synchronized void sendPedido() {
		if (sending) {
			return;
		}
		// The confirmed order is reloaded here, so the payload always reflects what the database
		// holds after any stock changes.
		orderActual = orderDAO.getPedidoConfirmed();
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			pInfo = null;
		}
		// The installed version name is sent as "version" with every order.
		appVersion = pInfo.versionName;
		if (orderActual != null) {
			JSONObject json = new JSONObject();
			totalOrder = 0.0;
			totalUnits = 0.0;
			try {
				details = orderDetailDAO
						.listAllByOrderId(orderActual.getId());
				int mySqlVisitId = orderActual.getMySqlVisitId();
				// "detail" always ends up as a JSON array: the single-detail branch wraps its
				// object in an array explicitly, and the other branch relies on accumulate.
				if (details != null && details.size() > 0) {
					if (details.size() == 1) {
						orderDetail = details.get(0);
						JSONObject detailJson = new JSONObject();
						JSONArray detailsJson = new JSONArray();
						// Example with two details of t_ref 100 and 50 and cant 2 and 3 in
						// whole-unit mode: tsale 150 and tunits 5.
						totalOrder = orderDetail.getT_ref();
						if (compantUseDecimal == 0) {
							totalUnits = orderDetail.getCant();
						} else {
							totalUnits = orderDetail.getQty();
						}
						// For this one registered user, a zero cant is replaced by qty on the
						// in-memory object only, so the payload carries qty as quantity and
						// nothing is saved.
						if(userIdRegistro.equalsIgnoreCase("539") && orderDetail.getCant() == 0){
							orderDetail.setCant(orderDetail.getQty());
						}
						try {
							detailJson.put("reference", orderDetail.getCod_ref());
							detailJson.put("quantity", orderDetail.getCant());
							detailJson.put("uprice", orderDetail.getPrecio());
							detailJson.put("tprice", orderDetail.getT_ref());
							detailJson.put("tvat", orderDetail.getIva());
							detailJson.put("tgross", orderDetail.getT_bruto());
							detailJson.put("ptype", orderDetail.getPromotionType());
							detailJson.put("discount", orderDetail.getDescuento());
							detailJson.put("mdisc", orderDetail.getManDiscount());
							detailJson.put("bonus", orderDetail.getBonus());
							detailJson.put("catalog_id", orderDetail.getCatalogo());
							detailJson.put("qty", orderDetail.getQty());
							detailJson.put("cellar_id", orderDetail.getCellarid());
							detailJson.put("DSCTOG1_C", orderDetail.getDSCTOG1_C());
							detailJson.put("DSCTOG2_C", orderDetail.getDSCTOG2_C());
							detailJson.put("dsct1_jirafa", orderDetail.getdsct1_jirafa());
							detailJson.put("dsct2_jirafa", orderDetail.getdsct2_jirafa());

							detailsJson.put(detailJson);
							json.put("detail", detailsJson);
						} catch (JSONException e) {
							e.printStackTrace();
							sendBroadCastResultAndFinish(false, e.getMessage());
							return;
						}
					} else if (details.size() > 1) { // multiple details
                        for(OrderDetail detailIt : details) {
							totalOrder += detailIt.getT_ref();
							if (compantUseDecimal == 0) {
								totalUnits += detailIt.getCant();
							} else {
								totalUnits += detailIt.getQty();
							}
							JSONObject detalleJsonObj = new JSONObject();
							Log.d(TAG, "Envio Pedidos : "
									+ "creando el Json de detalle Order (varios)");
							try {
								detalleJsonObj.put("reference", detailIt.getCod_ref());
								detalleJsonObj.put("quantity", detailIt.getCant());
								detalleJsonObj.put("uprice", detailIt.getPrecio());
								detalleJsonObj.put("tprice", detailIt.getT_ref());
								detalleJsonObj.put("tvat", detailIt.getIva());
								detalleJsonObj.put("tgross", detailIt.getT_bruto());
								detalleJsonObj.put("ptype", detailIt.getPromotionType());
								detalleJsonObj.put("discount", detailIt.getDescuento());
								detalleJsonObj.put("mdisc", detailIt.getManDiscount());
								detalleJsonObj.put("bonus", detailIt.getBonus());
								detalleJsonObj.put("catalog_id", detailIt.getCatalogo());
								detalleJsonObj.put("qty", detailIt.getQty());
								detalleJsonObj.put("cellar_id", detailIt.getCellarid());
								detalleJsonObj.put("DSCTOG1_C", detailIt.getDSCTOG1_C());
								detalleJsonObj.put("DSCTOG2_C", detailIt.getDSCTOG2_C());
								detalleJsonObj.put("dsct1_jirafa", detailIt.getdsct1_jirafa());
								detalleJsonObj.put("dsct2_jirafa", detailIt.getdsct2_jirafa());
								// accumulate stores the first object directly and turns the key
								// into an array on the second call; with two or more details the
								// result is an array.
								json.accumulate("detail", detalleJsonObj);
							} catch (JSONException e) {
								e.printStackTrace();
								sendBroadCastResultAndFinish(false,e.getMessage());
								return;
							}

						}
					} else {
						Log.e(TAG,	"Envio Pedidos : error al contar detalle de pedidos");
						sendBroadCastResultAndFinish(false, "Error counting order details");
						return;
					}
				} else {
					Toast.makeText(this, "Error getting order details", Toast.LENGTH_LONG).show();
					sendBroadCastResultAndFinish(false, "Error getting order details");
					return;
				}


				// Header fields are added after the details, so a failure in the detail loop
				// returns before any of them is written.
				json.put("gname", orderActual.getGroupName());
				json.put("sgname", orderActual.getSubgroupName());
				json.put("user", orderActual.getCodigoVendedor());
				json.put("itype", orderActual.getClienteTipoId());
				json.put("cus_doc", orderActual.getClienteNumId());
				json.put("cus_id", orderActual.getCodigoCliente());
				json.put("zone", orderActual.getZona());
				json.put("tunits", totalUnits);
				json.put("tsale", totalOrder);
				json.put("sdate", orderActual.getFechaVenta());
				json.put("latitude", orderActual.getLatitude());
				json.put("longitude", orderActual.getLongitude());
				json.put("igps", "0");
				json.put("version", appVersion);
				json.put("image", "nodisponible.jpg");
				json.put("city", orderActual.getCiudad());
				json.put("catalog", orderActual.getCatalogo());
				json.put("address", orderActual.getDireccion());
				json.put("term", orderActual.getFormaPago());
				json.put("comm", orderActual.getComentario());
				json.put("email", orderActual.getEmail());
				json.put("ddate", orderActual.getDeliveryDate());
				json.put("notStock", companyNotInventory);

				// If the order row carries no server visit id, it is looked up through the visit
				// linked to this local order id.
				if (mySqlVisitId == 0) {
					mySqlVisitId = new VisitDAO(this).getMySqlVisitIdByOrderId(orderActual.getId()+"");
				}
				json.put("visId", mySqlVisitId);


				json.put("paymentType", orderActual.getPaymentType());
				json.put("orden_compra", orderActual.getOrdenCompra());
				json.put("cost_center", orderActual.getCostCenter());
				json.put("no_sync", orderActual.getNoSync());
				json.put("wholesaler_id", orderActual.getWholesalerId());
				json.put("wholesaler_sequence", orderActual.getWholesalerSequence());
				// Info end costumer
				json.put("info_end_customer",orderActual.getInfo_end_cust());
				json.put("resolution_number",orderActual.getResolutionNumber());
				json.put("resolution_type",orderActual.getResolutionType());
				json.put("deliveryAddress",orderActual.getDeliveryAddress());
				json.put("local_id", orderActual.getLocal_id());
				//sending credit notes when it has credit note module
				int isHaveCreditNote = dataUtil.getInt("CREDIT_NOTE", 0);
				if(isHaveCreditNote >= 1){
					String creditNotes = orderActual.getCreditNotes();

					// The stored value is list text; for example "[12, 15]" becomes "12,15" and
					// then the array ["12","15"]. An empty result omits the key.
					creditNotes = creditNotes.replace("[", "");
					creditNotes = creditNotes.replace("]", "");
					creditNotes = creditNotes.replace(" ", "");
					if(!creditNotes.isEmpty()){
						String[] arrayCreditNotes = creditNotes.split(",");
						String[] strings = new String[arrayCreditNotes.length];
						for (int i=0; i<arrayCreditNotes.length;i++){
							strings[i] = arrayCreditNotes[i];
						}
						json.put("credit_notes", new JSONArray(strings));
					}

				}

				// The document type key is only included when it is non-zero.
				if (orderActual.getDocumentType() != 0) {
					json.put("dt", orderActual.getDocumentType());
				}

				// Enviando el POST con el JSON creado arriba,
				String toSend = json.toString();
				Log.d(TAG, "Envio Pedidos : toSend = " + toSend);
				SenderHTTP senderHTTP;

				// SenderHTTP posts to the orders path of the API with the key and payload, and
				// reports back through handleResponse because this service is its listener.
				senderHTTP = new SenderHTTP(AllaLioSystem.Constants.API_URL, "orders");
				senderHTTP.setApiKey(apiKey);
				senderHTTP.setDataToSend(toSend);
				senderHTTP.setListener(this);
				// Set before the thread starts so that no second post can begin between the start
				// and the reply.
				sending = true;
				new Thread(senderHTTP).start();

			} catch (JSONException e) {
				e.printStackTrace();
				sendBroadCastResultAndFinish(false, e.getMessage());
			}

		} else {
			// No confirmed order is left: collections are queued and success is reported.
			Log.d(TAG, "Envio de Order  : No hay Pedidos en estado 0");
			// If there are not pending orders, try to send any pending collection
			Intent intent2 = new Intent(mContext, SendCollectionService.class);
			mContext.startService(intent2);
			sendBroadCastResultAndFinish(true, "");
		}
	}

	/**
	 * Turns a comma-separated string into a JSONArray of its parts; an empty string gives an empty
	 * array.
	 */
	private Object getCreditNotes(String previusCreditNote) {
		JSONArray result = new JSONArray();
		if(!previusCreditNote.isEmpty()){
			List<String> lista = Arrays.asList(previusCreditNote.split(","));
			for (String element: lista) {
				result.put(element);
			}
		}
		return result;
	}

	/**
	 * Clears the sending flag first so the chained sendPedido can post. A reply with error "True"
	 * fails the run; otherwise the server order id is stored and the loop continues with the next
	 * confirmed order.
	 */
	@Override
	public synchronized void handleResponse(String response, boolean success) {
		sending = false;
		if (success) {
        	String idPedidoRecibido;
        	try {
                JSONObject json = new JSONObject(response);
                // A reply without an "error" or "order_id" key makes getString throw, which the
                // outer catch reports as failure.
                if (json.getString("error").equalsIgnoreCase("True")) {
                	Log.e(TAG, "Error sending user location. response: " + response);
                	sendBroadCastResultAndFinish(false,
							"Error sending order: " + response);
					return;
                } else {
					idPedidoRecibido = json.getString("order_id");
					Log.d(TAG, "Envio Pedidos : idPedidoRecibido = "
							+ idPedidoRecibido);

					// Only after the server id is stored locally does the service move on;
					// otherwise it stops with a message that includes that id, since the server
					// already has the order.
					if (orderDAO.updatePedido(orderActual.getId(),
							idPedidoRecibido)) {
						new MvUtil(mContext).discountProduct();
						// The next confirmed order, if any, drives the loop; each pass ends here
						// until none remains.
						orderActual = orderDAO.getPedidoConfirmed();
						if (!apiKey.equalsIgnoreCase("0")) {
				            if (orderActual != null) {
				            	// With inventory tracked, the stock service is started again;
				            	// getStock stays registered from onStartCommand, so its broadcast
				            	// leads back to sendPedido.
				            	if (companyNotInventory == 0) {
				    				Intent intent2 = new Intent(mContext, GetStockOrderService.class);
									mContext.startService(intent2);
				    			} else {
				    				sendPedido();
				    			}
				            } else {
								// With no orders left, this drops the stock receiver, then calls
								// sendPedido once more. That call finds no order, starts
								// SendCollectionService and reports success.
				            	if (getStock != null) {
									LocalBroadcastManager.getInstance(mContext).unregisterReceiver(getStock);
								}
				            	sendPedido();
				            }
				        } else {
							sendBroadCastResultAndFinish(false, "Error getting apiKey");
				    	}

					} else {
						Log.e(TAG, "Error updating order in sqlite. The order has been sent");
						sendBroadCastResultAndFinish(false, "Error updating order in sqlite. The order has been sent: " + idPedidoRecibido);
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
				sendBroadCastResultAndFinish(false, e.getMessage());
			}
		} else {
			Log.e(TAG, "Envio Pedidos : Fallo al enviar pedido : response = " + response);
			sendBroadCastResultAndFinish(false,"Error sending order: " + response);
		}

	}

	/**
	 * Every path ends here. With notify_all the result goes out as ORDER_SEND_RESULT with status 1
	 * or 0; otherwise it goes out as SEND_VISIT_RESULT with a boolean result. Both carry the
	 * message, and the service then stops, which triggers onDestroy.
	 */
	private void sendBroadCastResultAndFinish(boolean result, String message) {
		if(notifyAll){
			Intent broadcast = new Intent("co.movilentas.mventasg.ORDER_SEND_RESULT");
			broadcast.putExtra("status", result ? 1 : 0);
			broadcast.putExtra("message", message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		} else {
			Intent broadcast = new Intent("co.movilentas." + "mvgensecurity" + ".SEND_VISIT_RESULT");
			broadcast.putExtra("result", result);
			broadcast.putExtra("message", message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
		}
		stopSelf();
	}

	/**
	 * Lowers every detail of the loaded list whose reference matches and whose cant exceeds the
	 * stock, then reprices and saves it. It returns true if any detail was lowered. Details that
	 * share a reference are each lowered to the full stock on their own.
	 */
	public boolean detailOrderstockIsAvailable(String reference, double stockDb){

		// Reset on each call, so the result reflects only this reference.
		stockHasChanged = false;
		for (OrderDetail detail : details) {
			if (detail.getCod_ref().equals(reference)){
				// Example: cant 10 with stock 6 gives cant 6, qty 6, enteredAmount 6 and eAmount 6
				// before repricing. The comparison uses cant even when decimal quantities are
				// enabled.
				if(detail.getCant() > stockDb){
					stockHasChanged = true;
					enteredAmount = (float) stockDb;
					eAmount = new BigDecimal(stockDb);
					detail.setCant((stockDb));
					detail.setValueChange(1);
					detail.setQty(eAmount.doubleValue());
					orderDetail = detail;
					setupExisting();
					// Skipping here leaves the lowered quantity only in memory; sendPedido later
					// reloads details from the database, so the stored quantity is what gets sent.
					if (!setupDone) {
						continue;
					}
					calculatePrice();
					if (!setupDone) {
						continue;
					}
					// modifyOrDelete, called from calculatePrice, has already saved this detail
					// with t_bruto set to the pre-tax total. The totals are then set again, t_bruto
					// to the pre-tax total and the others to netTotalAll, and saved again, so this
					// second update decides what is stored.
					detail.setT_ref(netTotalAll);
					detail.setTotal(netTotalAll);
					detail.setT_bruto(totalWithDiscountAll);
					orderDetailDAO.update(detail);
					System.out.println("hace un update a la cantidad del detail");
					Toast.makeText(mContext, " Pedido modificado por falta de inventario ", Toast.LENGTH_LONG).show();
				}
			}
		}
			return stockHasChanged;
	}



	/**
	 * Loads what calculatePrice needs for orderDetail: the product and its stock, a single
	 * matching promotion of type 1 to 3 (otherwise a type 0 placeholder), a single matching
	 * discount, the promotion type of any existing promotion row, the base price and, with VAT
	 * type 1, the product VAT. Each early return only shows a toast, and the caller then skips
	 * calculatePrice for that detail.
	 */
	private void setupExisting() {

		setupDone = false;
		product = new Product();
		order = new Order();

		order = orderActual;
		if (orderActual == null) {
			Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
		}

		if (orderActual.getId() > 0) {
			if (orderDetail == null) {
				Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
			}

			if (orderDetail.getId() > 0) {
				try {
					product = new ProductDAO(mContext).getOne(
							orderDetail.getCod_ref(),
							orderDetail.getCatalogo());
					stock = product.getStock();

					if (product == null) {
						Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}


				// INICIO consulto por promoción
				try {
					// The customer code is parsed as a long; a non-numeric code throws, the catch
					// shows a toast, and setupDone stays false.
					List<Promotion> promotions = new PromotionDAO(this).listByProductAndCustomer(
							product.getCodigo(), Long.parseLong(orderActual.getCodigoCliente()));

					if (promotions != null && promotions.size() > 0) {
						if (promotions.size() > 1) {
							Toast.makeText(this, "Error: more than one promotion for this product/customer matching", Toast.LENGTH_LONG).show();
							this.promotion = new Promotion();
							promotion.setTypeId(0);
						} else {
							this.promotion = promotions.get(0);

							if (promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
									&& promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_PRICE
									&& promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
								Toast.makeText(this, "Error: no promotion type match", Toast.LENGTH_LONG).show();
								this.promotion = new Promotion();
								promotion.setTypeId(0);
							}
						}
					} else {
						this.promotion = new Promotion();
						promotion.setTypeId(0);
					}

					// fin consulta por promoción
					// INICIO consulta de descuentos
					List<Discount> discounts = new DiscountDAO(this).listByProductAndCustomer(product.getCodigo(), Long.parseLong(orderActual.getCodigoCliente()), 0);
					if (discounts != null && discounts.size() > 0) {
						if (discounts.size() > 1) {
							Toast.makeText(this, "Error: more than one discountRate for this product/customer matching", Toast.LENGTH_LONG).show();
							this.discountRate = new Discount();
						} else {
							this.discountRate = discounts.get(0);
						}
					} else {
						this.discountRate = new Discount();
						this.discountRate.setDiscountRate(0);

					}

					// Defaults for the case where no promotion row exists; an extra-units row
					// found below replaces them.
					oldPromotionType = 0; // this will be default
					orderDetailAP = new OrderDetail();

					orderDetailAP.setPromotionType(0);
					orderDetailAP.setCant(0);

					orderDetailAP.setT_ref(0.0);

					// A detail priced by a price promotion is only repriced while the current
					// promotion is still of that type; otherwise it returns with setupDone false.
					if (orderDetail.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
						if (promotion.getTypeId() != AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
							Toast.makeText(this, "Error: promotion does not match", Toast.LENGTH_LONG).show();
							return;
						}
						oldPromotionType = 2;
					} else {
						// this condition is to know if the initial promotion
						// type was 0
						// if found, meaning that the order has a promotion,
						// which
						// will be deleted

						orderDetailAP = orderDetailDAO.getOneByOrderAndReferenceWithAP(orderActual.getId(), product.getCodigo());
						if (orderDetailAP != null && orderDetailAP.getId() != 0) {
							oldPromotionType = orderDetailAP.getPromotionType();
						} else {
							oldPromotionType = 0;
						}
					}
					// fin consulta de descuentos
					// retrieving the base price depending on the promotion type
					if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) { // promotion type = 2. will
												// always overwrite al other
												// promotion type price
						System.out.println("base 6");
						this.basePrice = promotion.getPrice();
					} else {
						if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
							// promotion type = 3, price of the detail
							System.out.println("base 4");
							basePrice = this.orderDetail.getPrecio();

						} else {
							// promotion type = 1 discount, than normal price
							System.out.println("base 3");
							basePrice = this.orderDetail.getPrecio();
						}
					}

					if (basePrice < 0) {
						Toast.makeText(this, "Error negative price", Toast.LENGTH_LONG).show();
						return;
					}

					stock = this.product.getStock();

					discountRate.getDiscountRate();

					if (stock < 0) {
						Toast.makeText(this, "Error negative stock", Toast.LENGTH_LONG).show();
						return;
					}
					// With other VAT types, vatPercentForProduct keeps the value it had before,
					// and calculatePrice fixes it at 1 for the SV type.
					if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_CO) {
						vatPercentForProduct = product.getIva();
						if (vatPercentForProduct < 0) {
							Toast.makeText(mContext, "Ivalid calculated vat", Toast.LENGTH_LONG).show();
						}
					}
					setupDone = true;
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}

	}

	/**
	 * Computes three sets of totals (paid units, extra units and both) from the quantity, base
	 * price, discount rate, VAT percent, consumption tax and manual discount, then saves through
	 * modifyOrDelete. It needs setupExisting to have succeeded for the same orderDetail.
	 */
	private void calculatePrice() {
		try {
			finalExtraAmount = 0;
			if (this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
					|| this.promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
				// promotion type 1 and 3. checking for extra amount
				if (compantUseDecimal == 0) {
					// Extra units are floor(quantity / minimum) * extra; for example, a quantity
					// of 7 with minimum 3 and extra 1 gives 2.
					finalExtraAmount = (long) java.lang.Math.floor((double) enteredAmount
							/ this.promotion.getMinimumAmount())
							* this.promotion.getExtraAmount();
				} else {
					finalExtraAmount = (long) java.lang.Math.floor(eAmount.doubleValue()
							/ this.promotion.getMinimumAmount())
							* this.promotion.getExtraAmount();
				}


				// For a mixed promotion, earning extra units switches to the promotion price;
				// otherwise the product list price is used.
				if (promotion.getTypeId() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {

					if (finalExtraAmount > 0) {
						System.out.println("base 1");
						basePrice = this.promotion.getPrice();
					} else {
						System.out.println("base 2");
						basePrice = this.product.getPrecioLista();
					}
				}
			}
			double calculatedAmount = 0;
			if (compantUseDecimal == 0) {
				calculatedAmount = enteredAmount;
			} else {
				calculatedAmount = eAmount.doubleValue();
			}
			double priceForAmount = calculatedAmount * basePrice;

			// Under the SV VAT type the rate is fixed at 1, which the formulas below treat as one
			// percent.
			if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV) {
				vatPercentForProduct = 1;
			}

			// totals to be paid
			totalWithDiscountOnlyPaid = priceForAmount
					- (discountRate.getDiscountRate() / 100 * priceForAmount);

			// Example with no discount, 19 percent VAT, no consumption tax, base price 100 and
			// quantity 7: 700 net, about 133 VAT and about 833 total.
			ivaTotalOnlyPaid = totalWithDiscountOnlyPaid * ((float) vatPercentForProduct / 100.0);
			double ivoAmountOnlyPaid = 0;

			if (compantUseDecimal == 0) {
				ivoAmountOnlyPaid = enteredAmount
						* this.product.getImpuestoConsumo();
			} else {
				ivoAmountOnlyPaid = eAmount.doubleValue()
						* this.product.getImpuestoConsumo();
			}
			netTotalOnlyPaid = totalWithDiscountOnlyPaid + ivaTotalOnlyPaid + ivoAmountOnlyPaid;
			// The manual discount reduces only the paid total. In the branch without extra units
			// that total becomes netTotalAll; the combined total in the other branch does not
			// include it.
			manDiscount = orderDetail.getManDiscount();
			System.out.println("orderDetail.getManDiscount(): " + manDiscount);
			netTotalOnlyPaid = netTotalOnlyPaid * (1 - (manDiscount / 100));

			// totals of the promotion extra amount
			if (finalExtraAmount > 0) {
				// Continuing the example with 2 extra units: the promotion totals are 200, about
				// 38 and about 238, and the combined totals for 9 units are 900, about 171 and
				// about 1071.
				priceForAmount = finalExtraAmount * basePrice;

				totalWithDiscountOnlyPromo = priceForAmount
						- (discountRate.getDiscountRate() / 100 * priceForAmount);
				ivaTotalOnlyPromo = totalWithDiscountOnlyPromo * ((float) vatPercentForProduct / 100.0);

				double priceForAmount2 = 0;
				priceForAmount2 = finalExtraAmount * product.getImpuestoConsumo();
				netTotalOnlyPromo = totalWithDiscountOnlyPromo
						+ ivaTotalOnlyPromo + priceForAmount2;

				// save the total amounts of orden + promotion
				calculatedAmount = 0;
				if (compantUseDecimal == 0) {
					calculatedAmount = enteredAmount + finalExtraAmount;
				} else {
					calculatedAmount = eAmount.doubleValue() + finalExtraAmount;
				}

				priceForAmount = calculatedAmount * basePrice;

				totalWithDiscountAll = priceForAmount
						- (discountRate.getDiscountRate() / 100 * priceForAmount);

				ivaTotalAll = totalWithDiscountAll * ((float) vatPercentForProduct / 100.0);
				priceForAmount2 = 0;
				if (compantUseDecimal == 0) {
					priceForAmount2 = (enteredAmount + finalExtraAmount)
							* product.getImpuestoConsumo();
				} else {
					priceForAmount2 = (eAmount.doubleValue() + finalExtraAmount)
							* product.getImpuestoConsumo();
				}
				netTotalAll = totalWithDiscountAll + ivaTotalAll + priceForAmount2;

			} else {
				// Without extra units the combined totals equal the paid totals and the promotion
				// totals are zero.
				totalWithDiscountOnlyPromo = 0;
				ivaTotalOnlyPromo = 0;
				netTotalOnlyPromo = 0;
				totalWithDiscountAll = totalWithDiscountOnlyPaid;
				ivaTotalAll = ivaTotalOnlyPaid;
				netTotalAll = netTotalOnlyPaid;
			}

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			enteredAmount = 0;
			totalWithDiscountOnlyPaid = 0;
			ivaTotalOnlyPaid = 0;
			netTotalOnlyPaid = 0;
			totalWithDiscountOnlyPromo = 0;
			totalWithDiscountAll = 0;
			ivaTotalOnlyPromo = 0;
			ivaTotalAll = 0;
			finalExtraAmount = 0;
			netTotalAll = 0;
			netTotalOnlyPromo = 0;
			eAmount = new BigDecimal(0);
			// A failed calculation saves nothing, and the caller leaves the detail as stored.
			setupDone = false;
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			enteredAmount = 0;
			totalWithDiscountOnlyPaid = 0;
			ivaTotalOnlyPaid = 0;
			netTotalOnlyPaid = 0;
			totalWithDiscountOnlyPromo = 0;
			totalWithDiscountAll = 0;
			ivaTotalOnlyPromo = 0;
			ivaTotalAll = 0;
			finalExtraAmount = 0;
			netTotalAll = 0;
			netTotalOnlyPromo = 0;
			eAmount = new BigDecimal(0);
			// A failed calculation saves nothing, and the caller leaves the detail as stored.
			setupDone = false;
			return;
		}
		// Saving happens here, so every calculatePrice call that does not fail also writes the
		// detail and its promotion row.
		modifyOrDelete();
	}

	/**
	 * Validates the new amounts, saves the order's VAT percent, writes the repriced detail and
	 * then updates, deletes or creates its promotion row. Each failure shows a toast and returns,
	 * and whatever was saved before that failure stays saved.
	 */
	public void modifyOrDelete() {
		String formattedDate;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date date = new Date();
			formattedDate = dateFormat.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
			return;
		}

		if ((enteredAmount < 0 && eAmount.doubleValue() < 0)) {
			Toast.makeText(this, getString(R.string.msg_invalid_amount), Toast.LENGTH_LONG).show();
			return;
		}

		if (netTotalOnlyPaid < 0) {
			Toast.makeText(this, "Error  negative values", Toast.LENGTH_LONG).show();
			return;
		}
		// Extra units count against stock. Example: stock 6, quantity 6 and 2 extra units give 8,
		// so nothing is saved here, although detailOrderstockIsAvailable still writes its own
		// totals afterwards.
		if ((enteredAmount + finalExtraAmount) > stock) {
			Toast.makeText(this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
			return;
		}

		if ((eAmount.doubleValue() + finalExtraAmount) > stock) {
			Toast.makeText(this, getString(R.string.msg_no_stock), Toast.LENGTH_LONG).show();
			return;
		}

		//// modify the quantity, total, iva and total with iva of the initial inputed amount, despite no matter the extra amount
		if (orderActual.getId() > 0) {
			if (orderDetail != null && orderDetail.getId() > 0) {
				// The order is saved first; the detail is only written when that save succeeds.
				orderActual.getVatPercent();
				orderActual.setVatPercent(vatPercentForProduct);
				// saving the order to register the vat
				if (orderDAO.update(orderActual)) {
					// Stored quantities include the extra units, so cant and qty both become the
					// paid amount plus finalExtraAmount.
					orderDetail.setCant((enteredAmount) + finalExtraAmount);// initial
																			// inputed
																			// amount
																			// +
																			// the
																			// amount
																			// resulting
																			// from
																			// the
																			// promotion
					orderDetail.setT_ref(netTotalAll);
					orderDetail.setFecha(formattedDate);
					orderDetail.setT_bruto(totalWithDiscountAll);
					orderDetail.setManDiscount(manDiscount);

					orderDetail.setIva(ivaTotalAll);
					orderDetail.setVatPercent(vatPercentForProduct);
					orderDetail.setQty(eAmount.doubleValue() + finalExtraAmount);
					 if (orderDetailDAO.update(orderDetail)) {
						// deleting or modifying the promotion amount

						if (oldPromotionType == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT
								|| oldPromotionType  == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
							// An existing extra-units row gets the new count and negated promotion
							// totals, or is deleted when no extra units remain. In the example it
							// would hold cant 2, t_ref about -238, t_bruto -200 and iva about -38.
							if (finalExtraAmount > 0) {

								orderDetailAP.setCant(finalExtraAmount);
								orderDetailAP.setT_ref(netTotalOnlyPromo * -1);
								orderDetailAP.setFecha(formattedDate);

								orderDetailAP.setT_bruto(totalWithDiscountOnlyPromo * -1);
								orderDetailAP.setIva(ivaTotalOnlyPromo * -1);

								orderDetailAP.setVatPercent(vatPercentForProduct);
								orderDetailAP.setQty(finalExtraAmount);
								orderDetailAP.setManDiscount(manDiscount);


								if (!orderDetailDAO.update(
										orderDetailAP)) {
									Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
									return;
								}
							} else {
								if (!orderDetailDAO
										.deleteDetallePedidoById(orderDetailAP.getId())) {
									Toast.makeText(this, "Error deleting order detail (promotion negative)", Toast.LENGTH_LONG).show();
									return;
								}
							}
						} else { // if old promotion type is 2 (or 0)
							// With no earlier extra-units row, a new one is created only when this
							// repricing earns extra units; it has price 0 and takes the current
							// promotion type.
							if (finalExtraAmount > 0) {

								orderDetailAP = new OrderDetail();
								orderDetailAP.setCant(finalExtraAmount);
								orderDetailAP.setEp_id(orderActual.getId());
								orderDetailAP.setCod_ref(orderDetail.getCod_ref());
								orderDetailAP.setT_ref(netTotalOnlyPromo * -1);
								orderDetailAP.setEstado(false);
								orderDetailAP.setFecha(formattedDate);
								orderDetailAP.setFactor(0);
								orderDetailAP.setPrecio(0.0);
								orderDetailAP.setIva(ivaTotalOnlyPromo * -1);
								orderDetailAP.setEmbalaje("0");
								orderDetailAP
										.setT_bruto(totalWithDiscountOnlyPromo * -1);
								orderDetailAP.setDescuento(product
										.getDescuento());
								orderDetailAP.setPromotionType(promotion
										.getTypeId());
								orderDetailAP.setVatPercent(vatPercentForProduct);

								orderDetailAP.setManDiscount(manDiscount);

								orderDetailAP.setCellarid(orderDetail.getCellarid());

								if (!orderDetailDAO.guardar(orderDetailAP)) {
									Toast.makeText(this, "Error adding order detail (promotion negative)", Toast.LENGTH_LONG).show();
									return;
								}
							}
						}
					} else {
						Toast.makeText(this, "Error modifiying article", Toast.LENGTH_LONG).show();
						Log.e("ShoppingCartActivity", "Pedidos : Error al modificar el detalle order ");
						return;
					}
				} else {
					Toast.makeText(this, "Error updating order in db", Toast.LENGTH_LONG).show();
					return;
				}
			} else {
				Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
			return;
		}

	}

	/**
	 * Returning null means the service cannot be bound; it only runs through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
