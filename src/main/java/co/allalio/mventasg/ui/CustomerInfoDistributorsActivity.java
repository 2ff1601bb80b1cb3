/*
 * Shows the selected customer's document id and name together with the street, city and phone of
 * the chosen address. Both the customer code and the address sequence come from DataUtil
 * preferences and are looked up through CustomerDAO and CustomerAddressDAO in onCreate. A click on
 * the phone view opens the dialer with that number only when the stored phone parses as a whole
 * number.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Load;
import co.allalio.mventasg.data.LoadDetail;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.LoadDAO;
import co.allalio.mventasg.database.LoadDetailDAO;
import co.allalio.mventasg.utils.DataUtil;

public class CustomerInfoDistributorsActivity extends Activity implements  View.OnClickListener{
  private Context context;
  private Customer clienteSeleccionado;
  private CustomerAddress CoorclienteSeleccionado;
  private LoadDetail detallePedido;
  private Load pedido;
  private String codigoClienteSeleccionado;
  private String selectedCustomerAddress;
  private CustomerDAO clienteDAO;
  private CustomerAddressDAO coordenadaDAO;
  private LoadDAO pedidoDAO;
  private LoadDetailDAO detallePedidoDAO;



  private DataUtil dataUtil;

  TextView tvPhone;
  TextView tvNotes;
  String   fPhone;
  String   fNote;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_customer_info_distributors);

    context = this;

    clienteDAO = new CustomerDAO(this.getApplicationContext());
    coordenadaDAO = new CustomerAddressDAO(this.getApplicationContext());

    dataUtil = new DataUtil(this);
    pedidoDAO = new LoadDAO(this);
    detallePedidoDAO = new LoadDetailDAO(this);

    // Both default to "0" and are passed to the DAOs without validation.
    codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode","0");
    selectedCustomerAddress = dataUtil.getString("SELECTED_CUSTOMER_ADDRESS", "0");

    clienteSeleccionado = clienteDAO.getCustomerInformation(codigoClienteSeleccionado);
    CoorclienteSeleccionado = coordenadaDAO.getAddressbyCustomerSequence(codigoClienteSeleccionado, selectedCustomerAddress);
    tvPhone=(TextView)findViewById(R.id.tv_phone);

    // Only the customer is checked for null; the address fields are read inside this branch.
    if (clienteSeleccionado != null) {
      ((TextView) findViewById(R.id.tv_cod_cliente)).setText(clienteSeleccionado.getDocumentId() + "");
      ((TextView) findViewById(R.id.tv_nom_cliente)).setText(clienteSeleccionado.getName());
      ((TextView) findViewById(R.id.tv_dir_cliente)).setText(CoorclienteSeleccionado.getDireccion());
      // Kept in a field so onClick can validate the number while dialing uses the TextView's
      // current text.
      fPhone = CoorclienteSeleccionado.getPhone();
      tvPhone.setText(fPhone);
      ((TextView) findViewById(R.id.tv_city)).setText(CoorclienteSeleccionado.getCityName());
    } else {
      Toast.makeText(this, "Error getting customer from db", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onClick(View view) {
    // The dialer opens only for the phone view and only when the stored phone is numeric; other
    // clicks are ignored.
    if (R.id.tv_phone == view.getId()  &&  isNumber( fPhone )) {
      startActivity(
          new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText())));
    }
  }
  /**
   * Numeric means parseable by Long.parseLong: "12345" passes, while "123-45", a null value or a
   * number beyond the long range fails and its stack trace is printed.
   */
  private boolean isNumber(String n){
    try{
      Long.parseLong(n);
      return true;
    }catch (NumberFormatException e){
      e.printStackTrace();
      return false;
    }
  }
  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Back button handler; closes the activity.
   */
  public void regresar(View v) {
    finish();
  }
}
