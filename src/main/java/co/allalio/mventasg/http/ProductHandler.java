/*
 * Turns a server response listing products into local database rows. processRecord parses the
 * "lists" string as a JSON array and builds one Product per record. It sorts each product into a
 * new or an existing list by looking up its idProduct through ProductDAO, then inserts the new
 * list and updates the existing one. Record totals, per-record progress and errors go to the
 * Synchronizer. setListener2 and setContext must run before setTotalRec or processRecord, because
 * those use synchronizer and productDAO without null checks.
 */
package co.allalio.mventasg.http;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.ServicePendingDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHandler implements ReceiverHTTPListener {

    /**
     * Scratch fields for the record being parsed. Each loop pass overwrites them, so they carry
     * nothing from one record to the next.
     */
    private String cod, nom, catalogo, ciudad;
    private double precioLista;
    private double iva, des;
    private long sto;
	private Synchronizer synchronizer;
	private Context context;
	private ProductDAO productDAO; 
	private int totalRegs;
	/**
	 * Count of records handled in the current processRecord call. It is reset to 0 before the
	 * loop, and endReceiveData logs it.
	 */
	private int cont=0;
	private long linea;
	private double impuestoConsumo;
    private String zona, measureUnit, salesmanDueDateDiscoutn, priceDueDate, imageUrl, custom_fields;
    private double salesmanDiscount, salesmanMinDiscount, priceMax, priceMin;
    private int idProduct;
	private int bonus;
	
	@Override
	public void setTotalRec(int totalRec) {
		totalRegs=totalRec;
		synchronizer.setTotalRec(totalRec);
	}

	public int getTotalRec() {
		return totalRegs;
	}
	/**
	 * Builds a fresh ProductDAO on each call, so a later context replaces the DAO as well.
	 */
	public void setContext(Context c){
		context=c;
		productDAO=new ProductDAO(context);
	}
	
    @Override
    public boolean processRecord(JSONObject item) throws JSONException {
        List<Product> listaNuevos;
        List<Product> listaActualizar;
        String list_jsonString;
        JSONObject jsonData;

        // A missing "error" key throws JSONException out of the method. The comparison ignores
        // case, so "true" also aborts.
        if (item.getString("error").equalsIgnoreCase("True")) {
            synchronizer.setError(true);
            return false;
        }

        JSONArray jsonArray;
        try {
            // "lists" holds the array encoded as a string, so it is parsed a second time here.
            list_jsonString = item.getString("lists");
            jsonArray = new JSONArray(list_jsonString);
            listaNuevos = new ArrayList<Product>();
            listaActualizar = new ArrayList<>();
        } catch (JSONException j) {
            handleError("Error procesando JSON + products", j.getMessage());
            return false;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            handleError("EXCEPTION OUTOFMEMORYERROR. Dispositivo con recursos insuficientes para esta aplicación + products", e.getMessage());
            return false;
        }

        Product product;
        cont = 0;
        // The array length replaces any total set earlier. Progress then runs from 1 up to that
        // length.
        synchronizer.setTotalRec(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); i++) {
            // After a cancel, the remaining records are skipped with a log line. Products
            // collected before the cancel are still saved below.
            if (!synchronizer.isCancelled()) {
                try {
                    synchronizer.setProgress(++cont);
                    jsonData = jsonArray.getJSONObject(i);
                    Log.i("prueba catalogo", jsonData.toString());
                    cod = jsonData.getString("r"); // codigo
                    nom = jsonData.getString("n"); // nombre
                    precioLista = jsonData.getDouble("p"); // precio
                    iva = jsonData.getDouble("v"); // iva
                    des = jsonData.getDouble("d"); // descuento
                    impuestoConsumo = 0;
                    // "i" is required. If it is missing, the whole call returns false after
                    // setError, without handleError, and the products already collected are not
                    // saved.
                    try {
                        impuestoConsumo = jsonData.getDouble("i"); // Impuesto al consumo
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        synchronizer.setError(true);
                        return false;
                    }

                    String pdfs = "";
                    if (jsonData.has("url_pdf")) {
                        pdfs = jsonData.getString("url_pdf"); // pdfs
                    }
                    catalogo = jsonData.getString("c"); // catalogo
                    ciudad = jsonData.getString("u"); // ciudad
                    zona = jsonData.getString("z"); // zona

                    sto = jsonData.getLong("s"); // Stock
                    linea = jsonData.getLong("t"); // Linea
                    measureUnit = jsonData.getString("m");
                    // A missing or JSON-null "sd" or "sdm" becomes 0. The optional keys below
                    // default only when they are absent.
                    salesmanDiscount = jsonData.has("sd") && !jsonData.isNull("sd")? jsonData.getDouble("sd") : 0;
                    salesmanMinDiscount = jsonData.has("sdm") && !jsonData.isNull("sdm")? jsonData.getDouble("sdm") : 0;
                    salesmanDueDateDiscoutn = jsonData.getString("sddd");
                    priceMin = jsonData.has("priceMin") ? jsonData.getDouble("priceMin") : 0;
                    priceMax = jsonData.has("priceMax") ? jsonData.getDouble("priceMax") : 0;
                    priceDueDate = jsonData.has("priceDueDate") ? jsonData.getString("priceDueDate") : "";
                    idProduct = jsonData.getInt("idProduct");
                    bonus = jsonData.has("bonus") ? jsonData.getInt("bonus") : 0;
                    custom_fields = jsonData.has("custom_fields") ? jsonData.getString("custom_fields") : "";
                    // An absent "urlImagen" gives "noimage.jpg". A present but empty value is
                    // replaced by a fixed default image address.
                    imageUrl = jsonData.has("urlImagen") ? jsonData.getString("urlImagen") : "noimage.jpg";
                    imageUrl = imageUrl.equals("") ? "https://assets.example/companies/without_img.jpeg" : imageUrl;
                    // Records without "created" get an all-zero timestamp string.
                    String created = jsonData.has("created") ? jsonData.getString("created") : "0000-00-00 00:00:00";

                    product = new Product();
                    product.setCodigo(cod);
                    product.setNombre(nom);
                    product.setPrecioLista(precioLista);
                    product.setIva(iva);

                    product.setDescuento(des);
                    product.setImpuestoConsumo(impuestoConsumo);
                    product.setCatalogo(catalogo);
                    product.setCiudad(ciudad);
                    product.setZona(zona);
                    product.setStock(sto);
                    product.setLinea(linea);
                    product.setMeasureUnit(measureUnit);

                    product.setSalesmanDiscount(salesmanDiscount);
                    product.setSalesmanMinDiscount(salesmanMinDiscount);
                    product.setSalesmanDueDateDiscount(salesmanDueDateDiscoutn);
                    product.setPriceMin(priceMin);
                    product.setPriceMax(priceMax);
                    product.setPriceDueDate(priceDueDate);
                    // Each received product starts with a price change of 0 and group 0.
                    product.setPriceChange(0);
                    product.setIdProduct(idProduct);
					product.setBonus(bonus);
					product.setCustomFields(custom_fields);
					product.setImageUrl(imageUrl);
					product.setCreated(created);
					product.setGrupo(0);
                    product.setPdfs(pdfs);

                    // The lookup returns a Product whose id is 0 when none is stored. For example,
                    // idProduct 57 with no stored row gives id 0, so the product goes to
                    // listaNuevos.
                    Product productDb = productDAO.getProductById(idProduct);

                    if (productDb.getId() == 0)
                        listaNuevos.add(product);
                    else
                        listaActualizar.add(product);
                } catch (JSONException j) {
                    j.printStackTrace();
                    handleError("EXCEPTION SACANDO DATOS DEL JSON", j.getMessage());
                    return false;
                } catch (NumberFormatException n){
                    n.printStackTrace();
                    handleError("NUMBER FORMAT EXCETPION", n.getMessage());
                } catch (Exception e){
                    e.printStackTrace();
                    handleError("EXCEPTION", e.getMessage());
                }
            } else {
                Log.d("ProductHandler.java", "Cancelado por el usuario");
            }
        }

        // Inserts run before updates. If addProducts throws, the updates and the pending-count
        // reset are both skipped.
        try {
			productDAO.addProducts(listaNuevos);
			productDAO.updateProductTotal(listaActualizar);
            // Marks the "product_prices" pending count as 0 only after both saves have succeeded.
            new ServicePendingDAO(context).updateCant("product_prices", 0);
            System.gc();
        } catch (SQLiteConstraintException s){
            s.printStackTrace();
            handleError("Error Insertando products in database", s.getMessage());
        } catch(Exception p){
            p.printStackTrace();
            handleError("EXCEPTION saving data", p.getMessage());
        }
        return true;
    }

	@Override
	public void endReceiveData() {
		Log.d("FIN DE CONEXION: " ,"SE TERMINAN DE RECIBIR " + cont + " ARTICULOS");
	}

	@Override
    public void handleError(String tipo, String e) {
		if(synchronizer!=null)
			synchronizer.handleError(tipo, e);
		
	}

	 /**
	  * Supplies the Synchronizer that every other method here reports to.
	  */
	 public void setListener2(Synchronizer s){
		 synchronizer=s;
	 }
}
