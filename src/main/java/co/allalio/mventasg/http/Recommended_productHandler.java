/*
 * Parses recommended products from the string field "productos", which holds a JSON array of
 * customer objects, each with a "list" of products, and stores them all through
 * Recommended_productDAO. setListener2 and setContext must be called before setTotalRec or
 * processRecord, since those methods dereference the Synchronizer and the DAO that they set.
 * processRecord gathers every product into one list, checks the Synchronizer's cancel flag once
 * per customer, and writes the list in a single DAO call after the loop. Errors are passed to the
 * Synchronizer through handleError.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Recommended_product;
import co.allalio.mventasg.database.Recommended_productDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recommended_productHandler implements ReceiverHTTPListener {
    private int totalRegs;
    private int cont = 0;
    private Recommended_productDAO recommended_productDAO;
    private Synchronizer synchronizer;
    @Override
    public void setTotalRec(int totalRegs) {
        this.totalRegs = totalRegs;
        synchronizer.setTotalRec(totalRegs);
    }
    public int getTotalRec() {
        return totalRegs;
    }
    public void setContext(Context context) {
        recommended_productDAO = new Recommended_productDAO(context);//Asociamos el DAO del Objeto
    }
    @Override
    public boolean processRecord(JSONObject recordJSON) throws JSONException {
        JSONArray customers;
        JSONArray List_product;
        List<Recommended_product> contactList;
        try {
            String customer = recordJSON.getString("productos");
            System.out.println("Json products : "+ customer);
            customers = new JSONArray(customer);
            contactList = new ArrayList<>();
        } catch (JSONException e) {
            handleError("Error procesando JSON + Recommended_products",e.getMessage());
            return false;
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + Recommended_products",e.getMessage());
            return false;
        }
        // con esto recorre los customers
        for (int p = 0; p < customers.length(); p++) {
            System.out.println("arraylenght: " + customers.length()+ " "+ customers.getJSONObject(p));
            // Once cancelled, the remaining customers are skipped, but the products gathered so
            // far are still saved below.
            if (! synchronizer.isCancelled()) {
                try {
                    JSONObject objectcustomer = customers.getJSONObject(p);
                    List_product = objectcustomer.getJSONArray("list");
                    System.out.println("array lenght:" + List_product.length() );
                    System.out.println(List_product);
                    // The total is replaced, not summed, by each customer's product count, so it
                    // only covers the customer being parsed.
                    synchronizer.setTotalRec(List_product.length());
                    // con esto recorre los productos dentro de cada customer
                    for (int i = 0; i < List_product.length(); i++) {

                        JSONObject product = List_product.getJSONObject(i);
                        System.out.println("objectjason: "+ i + " "+ product);
                        String customerid = product.getString("customer_id");
                        int index = product.getInt("index");
                        String referenceproduct = product.getString("product_reference");
                        int rank = product.getInt("rank");
                        int score = product.getInt("score");
                        int customerid_i = 0;
                        String customerid_cad = "";
                        // toma la parte del id anterior al primer '-'
                        for( int t = 0; t < customerid.length(); t++){
                            char caracter = customerid.charAt( t );
                            if(caracter == '-'){
                                t=100;
                            }else{ customerid_cad = customerid_cad+caracter;}
                        }

                        customerid_i = Integer.parseInt(customerid_cad);
                        Recommended_product recommended_product = new Recommended_product();
                        recommended_product.setIndex(index);
                        recommended_product.setCustomerId(String.valueOf(customerid_i));
                        recommended_product.setProduct_reference(referenceproduct);
                        recommended_product.setRank(rank);
                        recommended_product.setScore(score);
                        contactList.add(recommended_product);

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
            recommended_productDAO.addRecommendedProducts(contactList);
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
        Log.d("CityHandler.java", "FIN DE CONEXION: SE TERMINAN DE RECIBIR "+this.cont+" Productos Recomendados");

    }

    @Override
    public void handleError(String title, String message) {
        // Without a listener, errors are dropped silently.
        if(synchronizer != null){
            synchronizer.handleError(title,message);
        }

    }

    public void setListener2(Synchronizer _listener) {
        synchronizer = _listener;
    }
}
