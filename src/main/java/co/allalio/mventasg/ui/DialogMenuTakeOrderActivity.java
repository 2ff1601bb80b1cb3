/*
 * Dialog-style menu for the selected customer that opens order history, suggested products, or a
 * new catalog order. A new order passes a chain of checks, and each step calls the next only on
 * success. takeOrder rejects new customers and branches on company accounting; checkAccounting
 * weighs quota and expired invoices; checkOrderPaymentMethods picks a payment term. checkCatalogs
 * resolves catalogs, checkOrderTypes picks a document type, and initNewOrder reserves the next
 * order code and opens the cellar list. Each choice is written to shared settings through
 * DataUtil, and a failure ends the chain with a toast.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CatalogCustomer;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.data.OrderDocumentType;
import co.allalio.mventasg.data.OrderPaymentMethod;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.CatalogCustomerDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.InvoiceDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDocumentTypeDAO;
import co.allalio.mventasg.database.OrderPaymentMethodDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.utils.AsyncTaskGetSuggested;
import co.allalio.mventasg.utils.AsyncTaskRecommendedByDemand;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class DialogMenuTakeOrderActivity extends AppCompatActivity implements TextWatcher{

    private String codigoClienteSeleccionado;

    private Customer customerSeleccionado;

    private CustomerDAO customerDAO;

    private DataUtil dataUtil;

    /**
     * Static, so one value is shared by every instance and reachable from other classes; each
     * onCreate resets it to false.
     */
    public static boolean finishKey = false;

    private boolean hasOrder = false;

    private Dialog dialogC;
    /**
     * Registration type read from the idr setting in onCreate and checked for "10" in
     * dialogOrderLocked; it stays "0" if onCreate returns early.
     */
    private String idRegistro = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_menu_take);

        dataUtil = new DataUtil(this);
        customerDAO = new CustomerDAO(this);

        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);

        // The window background is replaced with a dialog shape; a failure here is only printed,
        // so the screen still opens.
        try {
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog,
                    null));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        finishKey = false;

        // The customer's suggested products (ListOrderSuggestedActivity) and recommended products
        // (the cart) are fetched while the user chooses.
        new AsyncTaskGetSuggested(this).execute();
        new AsyncTaskRecommendedByDemand(this).execute();


        try {
            // If this lookup fails, onCreate returns early, so codigoClienteSeleccionado stays
            // null and idRegistro stays "0" for the rest of the flow.
            customerSeleccionado = customerDAO.getCustomerInformation(dataUtil.getString("selectedcustomercode", "0"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 219", Toast.LENGTH_LONG).show();
            return;
        }


        // Obtener codigo de cliente, nombre de zona y tipo de registro
        try {
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "0");
            idRegistro = dataUtil.getString("idr", "0");

        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 207", Toast.LENGTH_LONG).show();
            return;
        }

    }

    /**
     * Finishing after starting the history means back from there does not come back to this menu;
     * the suggestion option below does the same.
     */
    public void onClickOrderHistory(View view) {
        startActivity(new Intent(this, ListOrderHistoryActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    public void onClickOrderSuggestion(View view) {
        startActivity(new Intent(this, ListOrderSuggestedActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    public void onClickOrderCatalog(View view) {

        takeOrder();
    }

    /**
     * Entry to the new-order chain. COMPANY_ACCOUNTING 1 runs the quota and invoice checks, and 0
     * skips them and fixes payment to cash with id "0". Any other value, including the -1 default
     * when unset, stops with a toast.
     */
    private void takeOrder() {
        // Limpiar el tipo de pago seleccionado anteriormente
        dataUtil.putString("PAYMENT_TYPE_NAME", "");

        // Clientes nuevos
        if (customerIsNew()) {
            // RETORNAR MENSAJE DE ERROR Y NO PERMITIR AVANZAR
            Toast.makeText(this, "Los clientes nuevos no pueden tomar pedido", Toast.LENGTH_LONG).show();
            return;
        }

        // Verificar si tiene un pedido previo guardado o si se
        // debe crear uno nuevo
        if (hasOrder) {
            try {
                // Pedido previo, solo ir a la lista
                Intent intent = new Intent(this, ListCellarsActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error 481", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            // Nuevo pedido...
            // Verificar cuentas de la empresa
            int companyAccounting = this.dataUtil.getInt("COMPANY_ACCOUNTING", -1);
            if (companyAccounting == 1) {
                checkAccounting();
            } else if (companyAccounting == 0) {
                this.dataUtil.putString("SELECTED_ORDER_PAYMENT_ID", "0");
                this.dataUtil.putString("SELECTED_ORDER_PAYMENT_NAME", getString(R.string
                        .payment_method_cash));
                this.dataUtil.savePreferences();

                checkCatalogs();
            } else {
                Toast.makeText(this, "Error getting company accounting status", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * A customer counts as new only when its idr type is "124" or "3" and NewCustomerDAO finds its
     * document id; other types return false without a lookup.
     */
    private boolean customerIsNew() {
        final String SELECTED_CUSTOMER_TYPE_ID = "idr";

        String tipoCliente = this.dataUtil.getString(SELECTED_CUSTOMER_TYPE_ID, "0");

        if ((tipoCliente.equals("124") || (tipoCliente.equals("3")))) {

            // Relies on the customer loaded in onCreate, so that lookup must have succeeded.
            final Customer c = customerSeleccionado;

            if (new NewCustomerDAO(this).findByIdentification(c.getDocumentId())) {
                return true;
            }

        }

        return false;
    }

    /**
     * Reloads the customer to get its current quota. A negative quota stops, and a zero quota or
     * new-customer status "N" goes straight to cash. Otherwise expired invoices decide between the
     * locked notice and the payment choice.
     */
    private void checkAccounting() {

        try {

            Customer cliente = new CustomerDAO(this).getCustomerInformation(codigoClienteSeleccionado);

            // Cupo disponible del cliente
            double totalQuota = cliente.getAvailableQuota();

            if (totalQuota < 0) {
                Toast.makeText(this, "Error getting totalQuota", Toast.LENGTH_LONG).show();
                return;
            }

            // Verificar si el cliente tiene cupo disponible o
            // si es nuevo o si se revisan cuentas
            if (totalQuota == 0 || cliente.getNewCustomerStaus().equalsIgnoreCase("N")) {
                this.dataUtil.putString("SELECTED_ORDER_PAYMENT_ID", "0");
                this.dataUtil.putString("SELECTED_ORDER_PAYMENT_NAME", getString(R.string
                        .payment_method_cash));
                this.dataUtil.savePreferences();

                checkCatalogs();

                return;
            }
            // Consultar si se bloquea por factura vencida
            // Consultar las invoices vencidas.
            List<Invoice> lstInv = new InvoiceDAO(this).listInvoicesWithBalanceAndExpired(codigoClienteSeleccionado);

            String invoices = "";
            boolean isOrderLocked = false;
            // Si hay invoices vencidas bloquea, ver parametro
            // COMPANY_NO_VALIDATE_BALANCE
            if (this.dataUtil.getInt("COMPANY_NO_VALIDATE_BALANCE", 0) == 0 && lstInv != null && lstInv.size() > 0) {
                isOrderLocked = true;
                // invoices carries only this heading and a newline, which dialogOrderLocked
                // appends to its description.
                invoices = getString(R.string.msg_expired_invoices) + "\n";
            }

            // El pedido esta bloqueado, mostrar el aviso
            if (isOrderLocked) {
                dialogOrderLocked(invoices);
            } else {
                // El pedido no esta bloqueado, ver los metodos de pago disponibles
                checkOrderPaymentMethods();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 783", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Builds parallel arrays for the payment dialog with cash prepended at index 0 and the days as
     * value. Methods of 30 and 60 days give values ["0","30","60"], so the saved payment id is the
     * term in days. If the DAO returns no methods, cash is chosen without a dialog.
     */
    private void checkOrderPaymentMethods() {
        List<OrderPaymentMethod> data;
        String[] labels;
        String[] values;

        data = new OrderPaymentMethodDAO(this).list();

        if (data.size() > 0) {

            int count = 0;

            // Agregar pago efectivo como opcion inicial
            OrderPaymentMethod paymentMethod = new OrderPaymentMethod();

            paymentMethod.setDays(0);
            paymentMethod.setName(getString(R.string.payment_method_cash));
            // Inserting at index 0 requires the list returned by the DAO to be modifiable.
            data.add(0, paymentMethod);

            labels = new String[data.size()];
            values = new String[data.size()];

            for (OrderPaymentMethod orderPaymentMethod : data) {
                values[count] = orderPaymentMethod.getDays() + "";
                labels[count] = orderPaymentMethod.getName();
                count = count + 1;
            }

            dialogOrderPaymentMethods(values, labels);
        } else {
            DataUtil dataUtil = new DataUtil(this);

            dataUtil.putString("SELECTED_ORDER_PAYMENT_ID", "0");
            dataUtil.putString("SELECTED_ORDER_PAYMENT_NAME", "" +
                    getString(R.string.payment_method_cash));
            dataUtil.savePreferences();

            checkCatalogs();
        }
    }

    private void dialogOrderPaymentMethods(final String[] itemIds, final String[] itemNames) {
        AlertDialog.Builder builder;

        if (itemNames.length > 0 && itemIds.length > 0) {
            builder = new AlertDialog.Builder(this, R.style.BackgroundOff);

            // Index 0 (cash) appears preselected, but nothing is saved until an item is tapped; a
            // tap saves that index's id and name and moves on to checkCatalogs.
            builder.setSingleChoiceItems(itemNames, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    dataUtil.putString("SELECTED_ORDER_PAYMENT_ID", itemIds[which]);
                    dataUtil.putString("SELECTED_ORDER_PAYMENT_NAME", itemNames[which]);

                    dataUtil.savePreferences();

                    checkCatalogs();
                }
            });

            builder.setTitle(getString(R.string.xml_select_payment_method));
            // Cancelling dismisses the dialog without a choice, which ends the chain with nothing
            // new saved.
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_select_payment_method);
            builder.show();
        } else {
            Toast.makeText(this, "No payment methods at dialog", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * COMPANY_LIST_TYPE 1 takes catalogs by the customer's zone, 2 takes those assigned to the
     * customer, and any other value stops. A single catalog is saved as the selection; with
     * several, none is saved here. The chain goes on to checkOrderTypes unless the result is
     * empty.
     */
    private void checkCatalogs() {

        List<Product> catalogs;

        int listType = this.dataUtil.getInt("COMPANY_LIST_TYPE", -1);

        if (listType == 1) {

            // Obtener la zona seleccionada
            String zoneId = "";
            // Replaces the field, so the rest of this call and any later dialog callbacks write
            // through this new instance.
            dataUtil = new DataUtil(this);

            try {
                zoneId = this.dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error 5679", Toast.LENGTH_LONG).show();
            }

            // Verificar si existe la zona
            if (!zoneId.equalsIgnoreCase("")) {
                // Obtener el listado de catalogos para la zona seleccionada
                catalogs = new ProductDAO(this).getCatalogsByZoneId(zoneId);
            } else {
                Toast.makeText(this, "No zone", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (listType == 2) {

            String catalogIds = "";
            boolean isFirst = true;

            List<CatalogCustomer> lstCatalogCustomer = new CatalogCustomerDAO(this).listByCustomerMvId(codigoClienteSeleccionado);

            if (lstCatalogCustomer != null && lstCatalogCustomer.size() > 0) {
                // Joins the assigned ids with commas for getCatalogsByIds; catalog ids 4, 7 and 9
                // give "4,7,9".
                for (CatalogCustomer catalogCustomer : lstCatalogCustomer) {
                    if (isFirst) {
                        isFirst = false;

                        catalogIds += catalogCustomer.getCatalogId();
                    } else {
                        catalogIds += "," + catalogCustomer.getCatalogId();
                    }
                }

                catalogs = new ProductDAO(this).getCatalogsByIds(catalogIds);
            } else {
                Toast.makeText(this, "No catalogs (1)", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this, "Error getting company list type", Toast.LENGTH_LONG).show();
            return;
        }

        // Verificar que el resultado no este vacio...
        if (catalogs != null && catalogs.size() > 0) {

            // Caso catalogos
            if (catalogs.size() == 1) {
                // getLinea is stored as the catalog id and getCatalogo as its name.
                this.dataUtil.putString("SELECTED_CATALOG_ID", catalogs.get(0).getLinea() + "");
                this.dataUtil.putString("SELECTED_CATALOG_NAME", catalogs.get(0).getCatalogo());
                this.dataUtil.savePreferences();
            }

        } else {
            Toast.makeText(this, "No catalogs", Toast.LENGTH_LONG).show();
            return;
        }

        // Verificar tipo de pedido
        checkOrderTypes();
    }

    /**
     * With one document type, that type is saved and the order starts at once. Several types open
     * a chooser. With none, type 0 is saved and the order starts.
     */
    private void checkOrderTypes() {
        List<OrderDocumentType> data = new OrderDocumentTypeDAO(this).list();

        if (data != null && data.size() > 0) {

            if (data.size() == 1) {
                this.dataUtil.putSaveInt("ORDER_DOCUMENT_TYPE", data.get(0).getMvId());

                // Iniciar el pedido ahora
                initNewOrder();
            } else {
                String[] labels = new String[data.size()];
                // Document type ids are held as bytes here and widened to int when passed to
                // putSaveInt.
                byte[] values = new byte[data.size()];

                int count = 0;

                for (OrderDocumentType documentType : data) {
                    values[count] = documentType.getMvId();
                    labels[count] = documentType.getName();
                    count = count + 1;
                }

                // Mostrar dialogo con las opciones de tipos
                dialogSelectOrderType(values, labels);
            }

        } else {
            // Si no tiene, usar 0 como tipo de documento
            this.dataUtil.putSaveInt("ORDER_DOCUMENT_TYPE", 0);

            // Iniciar el pedido ahora.
            initNewOrder();
        }
    }

    /**
     * Reserves the next order code as the last OrderDAO id plus one (15 gives "16"), saves it as
     * selectedordercode, then opens the cellar list and closes this menu. Any exception shows a
     * toast and leaves the menu open.
     */
    private void initNewOrder() {
        // No tiene previo, crear uno nuevo
        int lastId;

        // Obtener el ultimo id asignado al pedido
        try {
            OrderDAO orderDao;

            orderDao = new OrderDAO(this);
            int i = orderDao.ultimoId();
            lastId = i;
            // Dar incremento al valor obtenido
            lastId = lastId + 1;

            String nuevoId = String.valueOf(lastId);
            this.dataUtil.putSaveString("selectedordercode", nuevoId);

            // Iniciar la actividad
            Intent intent = new Intent(this, ListCellarsActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 490", Toast.LENGTH_LONG).show();
        }
    }

    private void dialogSelectOrderType(final byte[] itemValues, final String[] itemLabels) {
        AlertDialog.Builder builder;

        if (itemLabels.length > 0 && itemValues.length > 0) {
            builder = new AlertDialog.Builder(this);

            // Tapping an item saves its document type and starts the order; cancelling the dialog
            // ends the chain without one.
            builder.setSingleChoiceItems(itemLabels, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    dataUtil.putSaveInt("ORDER_DOCUMENT_TYPE", itemValues[which]);

                    initNewOrder();
                }

            });

            builder.setTitle(getString(R.string.xml_select_order_type));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);
            builder.show();

        } else {
            Toast.makeText(this, "No order document types", Toast.LENGTH_LONG).show();
            return;
        }
    }


    private void dialogOrderLocked(String invoices) {
        // dialogC was made non-cancelable in onCreate, so the OK button is the only way to close
        // this notice.
        dialogC.setContentView(R.layout.dialog_customized_one_button);

        ImageView icAlert = (ImageView) dialogC.findViewById(R.id.icAlert);
        icAlert.setImageResource(R.drawable.ic_important);
        TextView title = (TextView) dialogC.findViewById(R.id.title);
        title.setText(getString(R.string.msg_attention));

        TextView description = (TextView) dialogC.findViewById(R.id.txtinfo);
        description.setText(getString(R.string.msg_invoice_issue) + invoices);

        Button btn1 = (Button) dialogC.findViewById(R.id.btn1);
        btn1.setText(getString(R.string.confirm_ok));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                // Registration type "10" ends the flow at the notice; any other type goes on with
                // the order, paid in cash, despite the lock.
                if(idRegistro.equals("10")){
                    // Solo se cierra el dialogo
                }else{
                    // Continuar con pago en efectivo
                    dataUtil.putString("SELECTED_ORDER_PAYMENT_ID", "0");
                    dataUtil.putString("SELECTED_ORDER_PAYMENT_NAME", getString(R.string
                            .payment_method_cash));

                    dataUtil.savePreferences();

                    checkCatalogs();
                }

            }
        });
        dialogC.show();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
