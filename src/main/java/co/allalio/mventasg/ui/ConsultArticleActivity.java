/*
 * Shows one article line of an existing order as read-only data. onCreate reads the chosen article
 * and order codes and the company's decimal and discount flags. It closes the screen if a code is
 * "0" or any read fails, then binds the views and calls setupExisting. setupExisting loads the
 * order, the order line, the product for that code and catalog, and then the promotion line. It
 * fills quantity, totals, prices and discount rows from them. Totals add the regular line and the
 * promotion line together; the quantity shown is regular minus promotion.
 */
package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ConsultArticleActivity extends AppCompatActivity{
	
	private Product producto;
	private Order pedido;
	private OrderDetail detallePedido;
	private OrderDetail detallePedidoAP;
	private ProductDAO productDAO;
	private OrderDAO pedidoDAO;
	private OrderDetailDAO detallePedidoDAO;
	Dialog dialogC = null;
	
	/**
	 * Uses the default locale's symbols. In a locale with comma grouping and dot decimals, 1234.5
	 * shows as "1,234.50".
	 */
	private DecimalFormat formatoMiles;

	protected Context context;
	private DataUtil dataUtil;
	
	private String claseName = "CAActivity.java";
	
	private String codigoArticuloSeleccionado="0";
	private String codigoPedidoSeleccionado="0";
	
	private TextView tvTotalBruto;
	private TextView tvTotalNeto;
	private TextView tvTotalIva;
	private TextView tvAmountPromo;
	private TableRow trAmountPromo;
	TextView tvManualDiscount;
	TextView etManualDiscount;
	TableRow trManualDiscount;
	
	/**
	 * Chooses the quantity field: 0 shows getCant, any other value shows getQty.
	 */
	private int compantUseDecimal;
	private byte discountCheck = 0;
	private byte discountLimitedCheck = 0;

	private EditText etCantidad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_article);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dialogC = new Dialog(this, R.style.BackgroundOff);
		dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogC.setCancelable(false);
		context = getApplicationContext();
		getSupportActionBar().setLogo(R.drawable.logo_mv_white);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("");

		pedidoDAO = new OrderDAO(this);

		formatoMiles = new DecimalFormat("#,##0.00");
		dataUtil = new DataUtil(this);

		productDAO = new ProductDAO(this);
		detallePedido = new OrderDetail();
		producto = new Product();
		detallePedidoDAO = new OrderDetailDAO(this);
		
		try {
			codigoArticuloSeleccionado = dataUtil.getString("selectedarticlecode", "0");
			codigoPedidoSeleccionado = dataUtil.getString("selectedordercode", "0");
			compantUseDecimal = dataUtil.getInt("COMPANY_USE_DECIMAL", 0);
			// Casting to byte wraps values above 127, so a stored 256 reads as 0. Only zero versus
			// nonzero of these two flags is used below.
			discountCheck = (byte) dataUtil.getInt("COMPANY_MANUAL_DISCOUNT", 0);
			discountLimitedCheck = (byte) dataUtil.getInt("COMPANY_LIMITED_DISCOUNT", 0);

			// "0" is the default returned when no key is stored, so it means no article or order
			// was chosen.
			if (codigoArticuloSeleccionado.equalsIgnoreCase("0")) {
				Toast.makeText(this, "Error getting article code", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			if (codigoPedidoSeleccionado.equalsIgnoreCase("0")) {
				Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
			Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
			finish();
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, "NumberFormatException", Toast.LENGTH_LONG).show();
			finish();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Exception 128", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		this.tvTotalBruto = ((TextView) this.findViewById(R.id.et_mod_article_total_gross));
		this.tvTotalIva = ((TextView) this.findViewById(R.id.et_mod_article_iva_price));
		this.tvTotalNeto = ((TextView) this.findViewById(R.id.et_total_add_article));


		etCantidad = ((EditText) this.findViewById(R.id.et_cantidad_add_article));

		this.tvAmountPromo = ((TextView) this.findViewById(R.id.et_amount_add_article_promo));
		this.trAmountPromo = ((TableRow) this.findViewById(R.id.tr_add_article_promo_amount));
		this.trManualDiscount = ((TableRow) this.findViewById(R.id.manual_discount_add_article));
		this.tvManualDiscount = ((TextView) this.findViewById(R.id.tv_manual_discount_add_article));
		this.etManualDiscount = ((TextView) this.findViewById(R.id.et_manual_discount_add_article));

		setupExisting();
	}

	/**
	 * Each lookup that fails, or returns null or an id of 0 or less, shows a toast and finishes,
	 * up to the point where the product fields are filled. After that, an error only shows a toast
	 * and the screen stays open.
	 */
	private void setupExisting () {
		pedido = this.pedidoDAO.getPedidoById(codigoPedidoSeleccionado);
		if (pedido == null) {
			Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// An id above 0 is taken to be a stored order row. Anything else goes to the error branch
		// at the end.
		if (pedido.getId() > 0) {
			// This line supplies the catalog used for the product lookup. It also supplies the
			// quantity, the prices, the promotion type and the manual discount shown below.
			detallePedido = this.detallePedidoDAO.getOneByOrderAndReferenceNoAP(this.pedido.getId(), codigoArticuloSeleccionado);
			if (detallePedido == null) {
				Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			if (detallePedido.getId() > 0){
				try {
					// The product is looked up by both article code and the line's catalog, not by
					// code alone.
					producto = this.productDAO.getOne(codigoArticuloSeleccionado, detallePedido.getCatalogo());
					if (producto == null) {
						Toast.makeText(this, "Error getting article from db", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "Exception 197", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				try {
					((TextView) this.findViewById(R.id.et_codigo_add_article)).setText(producto.getCodigo());
					((TextView) this.findViewById(R.id.et_nombre_add_article)).setText(producto.getNombre());
					((TextView) this.findViewById(R.id.et_measure_unit_add_article)).setText(producto.getMeasureUnit());
					((TextView) this.findViewById(R.id.et_stock_add_article1)).setText(NumberFormat.getNumberInstance(Locale.US).format(producto.getStock()));
		        	((TextView) this.findViewById(R.id.et_discount_add_article)).setText(NumberFormat.getNumberInstance(Locale.US).format(producto.getDescuento()));
		        	((TextView) this.findViewById(R.id.et_add_article_impoc)).setText(NumberFormat.getNumberInstance(Locale.US).format(producto.getImpuestoConsumo()));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "Exception 255", Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			    // All three totals start at 0.00. These values stay if the next block fails before
			    // it writes the real totals.
			    tvTotalBruto.setText(this.formatoMiles.format(0));
				tvTotalIva.setText(this.formatoMiles.format(0));
				tvTotalNeto.setText(this.formatoMiles.format(0));
				
				try {
					// The zeroed object is replaced by the result of the lookup at the end of this
					// group. The code below uses whatever that lookup returns.
					detallePedidoAP = new OrderDetail();
					this.detallePedidoAP.setPromotionType(0);
					this.detallePedidoAP.setCant(0);
					this.detallePedidoAP.setT_bruto(0);
					this.detallePedidoAP.setIva(0);
					this.detallePedidoAP.setT_ref(0);
					this.detallePedidoAP = this.detallePedidoDAO.getOneByOrderAndReferenceWithAP(pedido.getId(), producto.getCodigo());
								
					// For example, a regular line quantity of 10 and a promotion line quantity of
					// 2 shows 8.
					if (compantUseDecimal == 0) {
						etCantidad.setText(String.valueOf( detallePedido.getCant() - this.detallePedidoAP.getCant()));
					} else {
						etCantidad.setText(String.valueOf( detallePedido.getQty() - this.detallePedidoAP.getCant()));
					}
					
					// Each total adds both lines. A gross of 100000 and a promotion gross of 0
					// shows "100,000.00" in a locale with comma grouping.
					tvTotalBruto.setText(this.formatoMiles.format(detallePedido.getT_bruto() + this.detallePedidoAP.getT_bruto()));
					tvTotalIva.setText(this.formatoMiles.format(detallePedido.getIva() + this.detallePedidoAP.getIva()));
					tvTotalNeto.setText(this.formatoMiles.format(detallePedido.getT_ref() + this.detallePedidoAP.getT_ref()));
					
					// For amount or mixed promotions, the promotion quantity row is shown with the
					// promotion line's quantity.
					if ((detallePedidoAP.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_AMOUNT)
							|| (detallePedidoAP.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED)) {
						this.trAmountPromo.setVisibility(View.VISIBLE);
					    this.tvAmountPromo.setText(""+detallePedidoAP.getCant());
					}
					
					final TextView tvPrecioLista = (TextView) this.findViewById(R.id.et_precio_add_article);
					final TextView tvPrecioPromo = (TextView) this.findViewById(R.id.et_precio_add_article_promo);
					final TableRow trPrecioPromo = (TableRow) this.findViewById(R.id.tr_add_article_promo_price);
					tvPrecioLista.setText(this.formatoMiles.format(producto.getPrecioLista()));
					// The two promotion price checks run in this order. When both apply, the mixed
					// promotion line's price replaces the regular line's price.
					if (detallePedido.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_PRICE) {
						trPrecioPromo.setVisibility(View.VISIBLE);
					    tvPrecioPromo.setText(this.formatoMiles.format(detallePedido.getPrecio()));
					}
					if (detallePedidoAP.getPromotionType() == AllaLioSystem.Constants.PROMOTION_TYPE_MIXED) {
						trPrecioPromo.setVisibility(View.VISIBLE);
					    tvPrecioPromo.setText(this.formatoMiles.format(detallePedidoAP.getPrecio()));
					}

					// The label shows the most discount the product allows the salesman, as a
					// percent.
					this.tvManualDiscount.setText(context.getString(R.string.lb_manual_discount_max) + ": \n Max: " + producto.getSalesmanDiscount() + "%");
					this.etManualDiscount.setText(String.valueOf(detallePedido.getManDiscount()) + " %");
					// The limit label and the applied manual discount both hide when
					// COMPANY_MANUAL_DISCOUNT and COMPANY_LIMITED_DISCOUNT are both 0.
					if (discountCheck == 0 && discountLimitedCheck == 0) {
						this.tvManualDiscount.setVisibility(View.GONE);
						this.etManualDiscount.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "Exception 415", Toast.LENGTH_LONG).show();
					// Returns without finish. The screen stays open with any fields already
					// filled, and 0.00 in totals not yet written.
					return;
				}
			}
			else {
				// Reached when the line lookup returns an object whose id is 0 or less.
				Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			
		} 
		else {
			// Reached when the order lookup returns an object whose id is 0 or less.
			Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}

}
