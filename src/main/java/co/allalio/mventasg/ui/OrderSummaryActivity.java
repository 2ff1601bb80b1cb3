/*
 * Shows a read-only summary of the selected order: its code, item quantity, net total, payment
 * method, the customer's available quota and the order comment. The order code, customer code,
 * payment name and comment come from preferences. The quota comes from CustomerDAO, the order from
 * OrderDAO, and the quantities and net total from OrderDetailDAO. Company settings in preferences
 * decide whether quantities show decimals and whether two accounting rows are hidden; for document
 * types 1 and 2 they also add a document-type row. All of this happens once, in onCreate.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDocumentType;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDocumentTypeDAO;
import co.allalio.mventasg.utils.DataUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class OrderSummaryActivity extends AppCompatActivity {

    //Objeto del contexto
    protected Context context;

    private OrderDAO orderDAO=null;

    private DataUtil dataUtil;

    /**
     * Net total format with grouping and exactly two decimals, e.g. 1234.5 shows as 1,234.50.
     */
    private DecimalFormat decimalFormat;

    /**
     * A value of zero hides rows 4 and 5 of the table.
     */
    private int accountingCheck;

    private BigDecimal eAmount;

    /**
     * Zero shows the whole-number item count; any other value shows the decimal count.
     */
    private int compantUseDecimal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_pedido);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context=getApplicationContext();

        getSupportActionBar().setLogo(R.drawable.logo_mv_white);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        this.decimalFormat=new DecimalFormat("#,##0.00");

        this.orderDAO = new OrderDAO(this);

        dataUtil=new DataUtil(this);
        //Get order data from dataUtil
        String  orderCode="0";
        String customerCode="0";
        String paymentName="0";
        String comment="Sin Comentario";
        try {
            orderCode=dataUtil.getString("selectedordercode","0");
            customerCode=dataUtil.getString("selectedcustomercode","0");
            paymentName=dataUtil.getString("SELECTED_ORDER_PAYMENT_NAME","0");
            comment=dataUtil.getString("comentariospedido","Sin Comentario");
            dataUtil.getString("EMAIL_PEDIDO","");
            compantUseDecimal=dataUtil.getInt("COMPANY_USE_DECIMAL",0);
            // "0" is the default for each key, so it marks a missing value. finish() only
            // schedules closing, so onCreate keeps running with the values read so far.
            if(orderCode.equalsIgnoreCase("0")|| customerCode.equalsIgnoreCase("0") || paymentName.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting order code", Toast.LENGTH_LONG).show();
                finish();
            }
        }catch (ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this,"ClassCastException",Toast.LENGTH_LONG).show();
            finish();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Exception",Toast.LENGTH_LONG).show();
            finish();
        }



        // A negative available quota stops filling the screen, leaving every field as laid out.
        double totalQuota=new CustomerDAO(this).getCustomerInformation(customerCode).getAvailableQuota();
        if(totalQuota<0){
            Toast.makeText(this, "Error getting totalQuota", Toast.LENGTH_LONG).show();
            return;
        }

        String stotalQuota = "";
        try{
            // US grouping with up to three fraction digits, e.g. 1234567.5 becomes 1,234,567.5.
            stotalQuota = NumberFormat.getNumberInstance(Locale.US).format(totalQuota);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error formatting total quota", Toast.LENGTH_LONG).show();
        }

        Order pedido=orderDAO.getPedidoById(orderCode);
        // If no order is stored, the else branch shows the code with a quantity of 0 and a total
        // of 0.00.
        if(pedido!=null) {

            try {
                ((TextView) findViewById(R.id.tv_orden)).setText(orderCode);

                // Both counts start at 0, so a failed query still leaves a value to display rather
                // than a blank field.
                long orderTotalUnity=0;
                double orderTotalUnitAmounts = 0;
                try {
                    orderTotalUnity = new OrderDetailDAO(this).countAmountsForOrder(pedido.getId());
                    orderTotalUnitAmounts = new OrderDetailDAO(this).countAmountsForOrder2(pedido.getId());
                } catch (Exception e) {
                    Toast.makeText(this, "Exception getting total amount for order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


                // With decimals enabled a quantity like 12.5 shows as 12.5; otherwise the
                // whole-number count from countAmountsForOrder is shown, such as 12.
                if (compantUseDecimal == 0) {
                    ((TextView) findViewById(R.id.tv_cantidad_art)).setText(NumberFormat.getNumberInstance(Locale.US).format(orderTotalUnity));
                } else {
                    ((TextView) findViewById(R.id.tv_cantidad_art)).setText(NumberFormat.getNumberInstance(Locale.US).format(orderTotalUnitAmounts));
                }

                // Stays 0 if the query fails, which the formatter shows as 0.00.
                double orderNetTotal=0;
                try{
                    orderNetTotal=new OrderDetailDAO(this).getOrderTotalNet(pedido.getId());

                }catch(Exception e){
                    Toast.makeText(this, "Exception getting net total order", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                ((TextView) findViewById(R.id.tv_total_orden)).setText(decimalFormat.format(orderNetTotal));
                ((TextView) findViewById(R.id.tv_payment_method)).setText(paymentName);
                ((TextView) findViewById(R.id.tv_av_quota)).setText(stotalQuota);
                ((TextView) findViewById(R.id.tv_comment)).setText(comment);

                this.accountingCheck=dataUtil.getInt("COMPANY_ACCOUNTING",0);
                if(this.accountingCheck==0){
                    View trRemaining= findViewById(R.id.tableRow4);
                    trRemaining.setVisibility(View.GONE);

                    View trVentaEsperada= findViewById(R.id.tableRow5);
                    trVentaEsperada.setVisibility(View.GONE);
                }

                // Only types 1 and 2 get a name lookup; for other types, or when no record
                // matches, the row stays as laid out.
                if(pedido.getDocumentType()==1|| pedido.getDocumentType()==2){
                    OrderDocumentType orderDocumentType=new OrderDocumentTypeDAO(this).getByMvId(pedido.getDocumentType());
                    if(orderDocumentType!=null){
                        findViewById(R.id.tableRow7).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_order_type)).setText(orderDocumentType.getName());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }

        }else{
            try {
                ((TextView) findViewById(R.id.tv_orden)).setText(orderCode);

                ((TextView) findViewById(R.id.tv_cantidad_art)).setText("0");
                ((TextView) findViewById(R.id.tv_total_orden)).setText("0.00");

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }
}
