/*
 * Parses suggested products from the string field "productos", a JSON array of customer objects
 * that each have a numeric "customer" id and a "list" of products, and stores them in one call to
 * Suggested_ProductDAO. Progress goes to the Synchronizer during parsing: the total starts at the
 * number of customers and grows by each customer's product count, while cont rises by one per
 * customer and per product. setListener2 and setContext must be called before processRecord, which
 * dereferences both the Synchronizer and the DAO. Errors are passed to the Synchronizer, and
 * dropped when none is set.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Suggested_Product;
import co.allalio.mventasg.database.Suggested_ProductDAO;
import co.allalio.mventasg.ui.MenuCustomerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Suggested_productHandler implements ReceiverHTTPListener {
    private int totalRegs;
    private int cont = 0;
    private Suggested_ProductDAO suggested_productDAO;
    private Synchronizer synchronizer;
    private MenuCustomerActivity sincronizador2;
    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        synchronizer.setTotalRec(totalRegs);
    }
    public int getTotalRec() {
        return totalRegs;
    }
    public void setContext(Context context) {
        suggested_productDAO = new Suggested_ProductDAO(context);//Asociamos el DAO del Objeto
    }
    @Override
    public boolean processRecord(JSONObject recordJSON) throws JSONException {
        JSONArray customers;
        JSONArray List_product;
        List<Suggested_Product> contactList;

        try {
            String customer = recordJSON.getString("productos");
            System.out.println("Json products : "+ customer);
            customers = new JSONArray(customer);
            contactList = new ArrayList<>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + suggested_products",e.getMessage());
            return false;
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + suggested_products",e.getMessage());
            return false;
        }
        // con esto recorre los customers
        System.out.println("josonlenght : "+ customers.length());
        // Example on a first call, with cont at 0: two customers with 3 and 1 products. The total
        // is 2, rises to 5 after the first customer while cont reaches 4, then becomes 6 with cont
        // at 6, so progress ends equal to the total.
        int total = customers.length();
        if (synchronizer != null) {
            synchronizer.setTotalRec(total);
        }
        for (int p = 0; p < customers.length(); p++) {
            // Once cancelled, the remaining customers are skipped, but the products gathered so
            // far are still saved below.
            if (! synchronizer.isCancelled()) {
                try {
                    synchronizer.setProgress(++cont);
                    JSONObject objectcustomer = customers.getJSONObject(p);
                    // The customer id comes from the enclosing object and is set on every product
                    // in its list.
                    int customer_id = objectcustomer.getInt("customer");
                    List_product = objectcustomer.getJSONArray("list");
                    System.out.println("array lenght:" + List_product.length() );
                    System.out.println(List_product);
                    // This adds the customer's product count to the total, so the total covers the
                    // customers plus all products counted so far, as cont does.
                    total += List_product.length();
                    synchronizer.setTotalRec(total);
                    // con esto recorre los productos dentro de cada customer
                    for (int i = 0; i < List_product.length(); i++) {
                        synchronizer.setProgress(++cont);

                        JSONObject product = List_product.getJSONObject(i);
                        System.out.println("objectjason: "+ i + " "+ product);

                        // The product's "id" field is stored as its index.
                        int index = product.getInt("id");
                        String referenceproduct = product.getString("product_reference");
                        int quantity = product.getInt("quantity");
                        int order_id = product.getInt("order_id");


                        Suggested_Product suggested_product = new Suggested_Product();
                        suggested_product.setIndex(index);
                        suggested_product.setCustomer_id(customer_id);
                        System.out.println("referencia gregada del product sugerido: "+ referenceproduct );
                        suggested_product.setProduct_reference(referenceproduct);
                        suggested_product.setQuantity(quantity);
                        suggested_product.setOrder_id(order_id);
                        contactList.add(suggested_product);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON",e.getMessage());
                    return false;
                }
            }
        }
        try{
            // A constraint violation and any other exception are both reported and swallowed, and
            // System.gc runs only when the save succeeds.
            suggested_productDAO.add_SuggestedProducts(contactList);
            System.gc();
        }catch (SQLiteConstraintException e) {
            e.printStackTrace();
            handleError("Error Insertando zones in database",e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleError("EXCEPTION saving data",e.getMessage());
        }
        return true;
    }

    @Override
    public void endReceiveData() {
        // cont is a field that is never reset, so this logs the customers plus products counted
        // over every processRecord call on this handler.
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+this.cont+" Productos Sugeridos");

    }

    @Override
    public void handleError(String title, String message) {
        if(synchronizer != null){
            synchronizer.handleError(title,message);
        }

    }

    public void setListener2(Synchronizer _listener) {
        synchronizer = _listener;
    }
}
