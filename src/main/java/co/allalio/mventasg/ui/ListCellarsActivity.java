/*
 * Lets the user pick a cellar and records the choice in preferences through DataUtil before moving
 * on to the catalog list or the product list. onCreate reads company settings and may never show
 * the list: cellars-by-product jumps straight to products, a single cellar is picked
 * automatically, and a multi-cellar value of 0 stores id "0". Otherwise the cellars go to the
 * fragment through CellarFragmentListener, and a click comes back through fragmentClick. Text
 * changes call procesar, which runs LoadNextPage to reload through getData. The loading and
 * hayprocesoPendiente flags make sure only one reload runs at a time.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CatalogCustomer;
import co.allalio.mventasg.data.Cellar;
import co.allalio.mventasg.database.CatalogCustomerDAO;
import co.allalio.mventasg.database.CellarDAO;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.fragments.CellarFragment;
import co.allalio.mventasg.fragments.CellarFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity: Localiza la clase que activa las vistas o contenidos de interes en cuanto a la seleccion de bodegas *
 */
public class ListCellarsActivity extends AppCompatActivity implements TextWatcher {

    /**
     * Set in onCreate to the CellarFragment found in the layout; every list shown on screen is
     * handed over through its addAllToList.
     */
    private CellarFragmentListener fragmentListener;

    // Esto es para que el listener no vuelva a ejecutar el proceso si estaba en la mitad de uno
    private boolean loading = false;
    /**
     * Set when a text change arrives while a LoadNextPage is still running, so that onPostExecute
     * starts one more load for the latest text.
     */
    private boolean hayprocesoPendiente = false;

    /**
     * Preferences helper used for every read and write of selection and company settings;
     * checkCellars case 1 replaces it with a new instance.
     */
    private DataUtil dataUtil;

    /**
     * Assigned only after the cellars-by-product branch in onCreate; LoadNextPage shows it and
     * updateDisplayingTextView hides it.
     */
    private ProgressBar progressBar;

    private TextView textViewDisplaying;

    /**
     * Used for the child-cellar lookup in fragmentClick and for reloading in getData.
     */
    private CellarDAO cellarDAO;
    private CellarProductDAO cellarProductDAO;

    /**
     * Holds the application context first, then this activity once onCreate reassigns it; it is
     * used to start activities and read string resources.
     */
    private Context context;
    /**
     * Filled by checkCellars in onCreate or by getData on reload; its size becomes listaSize.
     */
    private List<Cellar> cellars; // Lista de Cellar
    DecimalFormat decimalFormat; // Formato de impresion de Cellar
    /**
     * Read from COMPANY_MULTI_CELLAR: 0 skips the selection with id "0", and 1 or more shows the
     * list, auto-selecting when exactly one cellar exists.
     */
    int multiCellarCheck;

    /**
     * Read from COMPANY_LIST_TYPE; types 1 and 2 both load every cellar, and -1 means the setting
     * was not found. It is forced to 1 when devolucion is "1".
     */
    private int listType = -1;

    /**
     * Filled from the clicked cellar only in the non-jirafa branch of fragmentClick.
     */
    String selectedCellarsId;    // ID bodega seleccionada
    String selectedCellarsName;  // Nombre bodega seleccionada

    /**
     * Static flag reset to false in each onCreate; when it is true on restart, onRestart closes
     * this activity.
     */
    public static boolean finishKey;
    /**
     * Number of cellars currently loaded, shown in the tv_title header.
     */
    public int listaSize;
    /**
     * Read from COMPANY_DISCOUNT_JIRAFA; 1 changes the header prompt and makes a click select the
     * clicked cellar's child cellars and go straight to products.
     */
    private int jirafa;
    /**
     * Copied from the "devolucion" intent extra, with "0" when absent. "1" forces list type 1 and
     * blanks the city and zone ids, and the value is forwarded to ListCatalogsActivity.
     */
    String devolucion = "0";

    EditText tddv;
    // Def id_cliente
    String codigoClienteSeleccionado; // ID del cliente seleccionado

    /**
     * Metodo del evento click en el objeto fragment, guarda la bodega seleccionada
     * y continua al siguiente listado.
     *
     * @param cellar Instancia de la clase Cellar que representa al modelo de bodega
     * @see Cellar
     */
    public void fragmentClick(Cellar cellar) {
        // Any failure in either branch is caught and shown as a toast while the activity stays
        // open. An example is a customer with no catalogs, where get(0) throws on the empty list.
        try {
            if (jirafa == 1) {
                CatalogCustomerDAO catalogCustomerDAO;
                catalogCustomerDAO = new CatalogCustomerDAO(this);
                // Uses the customer code that onCreate read from "selectedcustomercode".
                List<CatalogCustomer> listaCatalogos = catalogCustomerDAO.listByCustomerMvId(codigoClienteSeleccionado);

                // Only the first catalog of the customer is taken; its id is stored as the
                // selected catalog.
                CatalogCustomer catalogo = listaCatalogos.get(0);
                dataUtil.putString("SELECTED_CATALOG_ID", String.valueOf(catalogo.getCatalogId()));

                // Children are looked up by the clicked cellar's unique code, not by its numeric
                // id.
                List<Cellar> celdres = cellarDAO.listChild(cellar.getCellarUniqueCode());

                // Collects the numeric ids of the children so they can be stored as one
                // parenthesized list.
                Integer[] robot = new Integer[celdres.size()];

                for (int i = 0; i < celdres.size(); i++){
                    robot[i] = celdres.get(i).getCellarId();
                }
                // Lista de ids con formato "(a, b, c)"
                String suit = Arrays.toString(robot).replace("[", "(").replace("]", ")");

                Log.i("prueba", suit);
                // Same key the other branch fills with a single id, so readers of
                // SELECTED_CELLAR_ID may get either a plain id or a parenthesized list.
                dataUtil.putSaveString("SELECTED_CELLAR_ID", suit);

                // In this mode the catalog screen is skipped and the product list opens directly.
                Intent i = new Intent(context, ListProductsActivity.class);
                context.startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            } else {
                // Seteando datos
                selectedCellarsId = cellar.getCellarId() + "";
                selectedCellarsName = cellar.getCellarName() + "";
                // Guardando datos
                dataUtil.putSaveString("SELECTED_CELLAR_ID", selectedCellarsId);
                dataUtil.putSaveString("SELECTED_CELLAR_NAME", selectedCellarsName);

                // Opens the catalog list and finishes this activity, so back does not return to
                // the cellar list.
                verInfoCatalogo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
        }
    }

    // OnTaskComplete
    public void onTaskComplete(String result, String msg) {

        // Both branches open the catalog list, so the result code does not change the outcome;
        // result must not be null because equalsIgnoreCase is called on it.
        if (result.equalsIgnoreCase("1010")) {
            // Activando ver Catalogos
            verInfoCatalogo();
        } else {
            verInfoCatalogo();
        }

    } // On Task Complete

    // Dialog Stock Error offline mode
    private void dialogStockError(String msg) {

        /******************** ALERT ********************/
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(context.getString(R.string.msg_attention)).setIcon(R.drawable.ic_error);
        alertDialog.setMessage(msg);
        // Back and outside taps cannot close the dialog, so the user must choose continue or
        // cancel.
        alertDialog.setCancelable(false);

        // Boton YES
        alertDialog.setPositiveButton(context.getString(R.string.confirm_continue_offline),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing offline moves on to the catalog list just as a normal
                        // selection does.
                        verInfoCatalogo();
                    }
                });

        // Boton NO
        alertDialog.setNegativeButton(context.getString(R.string.confirm_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog and leaves the cellar list open.
                        dialog.dismiss();
                    }
                });

        alertDialog.show();

    }

    /* Metodos de interes *************************************************************************/
    /* ********************************************************************************************/

    // Complemento: Ver informacion catalogo
    private void verInfoCatalogo() {
        // The devolucion value is passed along so the catalog screen gets the same mode this
        // screen was opened with.
        Intent i = new Intent(context, ListCatalogsActivity.class);
        i.putExtra("devolucion",devolucion);
        context.startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Finishing here removes the cellar list from the back stack.
        finish();
    } // Ver Info Catalogo

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_bodegas);
        // dialogo personalizado de alerta
        try {
            // A failure to set the rounded background is only logged, and onCreate carries on.
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_alert_dialog, null));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        Intent t = getIntent();
        // A missing extra is replaced with "0" just below, so the later devolucion.equals calls
        // cannot throw.
        devolucion = t.getStringExtra("devolucion");

        if (devolucion == null)
            devolucion = "0" ;

        System.out.println("variable extra devolucion: "+devolucion);

        // Toolbar
        Toolbar mToolbar;
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // Mantener pantalla en ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // get context
        context = getApplicationContext();
        // Logo Toolbar
        getSupportActionBar().setLogo(R.drawable.logo_mv_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // Definiendo fragmento de Cellar
        CellarFragment fragmentobject = (CellarFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentobject.setRetainInstance(true);
        fragmentListener = fragmentobject;
        // Definiendo data util functions
        context = this;
        dataUtil = new DataUtil(this);
        // definiendo dao bodega
        cellarDAO = new CellarDAO(this);
        cellarProductDAO = new CellarProductDAO(this);

        /* Aqui se recoge la informacion colocada en sharedpreferences */
        finishKey = false;
        int multiCell;
        String selectedCityId;
        String selectedCusZoneId;
        try {
            // The defaults 0, -1, "0", "0" and 0 stand for "setting absent" and are checked
            // further down.
            multiCell = dataUtil.getInt("COMPANY_CELLARS_BY_PRODUCT", 0);
            listType = dataUtil.getInt("COMPANY_LIST_TYPE", -1);
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCusZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
            jirafa = dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);

            // A return flow ignores the configured list type and location; the empty city and zone
            // ids let the "0" check below pass.
            if (devolucion.equals("1")){
                listType = 1;
                selectedCityId = "";
                selectedCusZoneId="";
            }

        } catch (ClassCastException ce) {
            ce.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            // Returning here leaves the activity open with no list and no progress bar assigned.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            return;
        }
        // verificando datos del usuario
        if (selectedCityId.equalsIgnoreCase("0") || selectedCusZoneId.equalsIgnoreCase("0") || listType == -1) {
            // This is only a warning: execution goes on even when city, zone or list type are
            // missing.
            Toast.makeText(this, "Error getting user data1 a", Toast.LENGTH_LONG).show();
        }
        // get selected customer id
        try {
            // The customer code is needed only by the jirafa branch of fragmentClick.
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error 207", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Si las bodegas van por producto, se pasa directo al listado de productos
            if (multiCell == 1) {
                // With cellars by product, id "0" is saved and the product list opens, and
                // onCreate ends here.
                Intent i = new Intent(context, ListProductsActivity.class);
                // Id "0" is written and then persisted with savePreferences before the product
                // list starts.
                dataUtil.putString("SELECTED_CELLAR_ID", "0");
                dataUtil.savePreferences();
                context.startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                return;
            }
            // In jirafa mode the header asks for a location instead of a catalog.
            if (jirafa == 1) {
                ((TextView) findViewById(R.id.tv_select_catalog)).setText(R.string.msg_select_location);
            }
            // Instanciando cosas
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            textViewDisplaying = (TextView) findViewById(R.id.displaying);
            // obteniedo lista de bodegas
            System.out.println("listtype ");
            // Types 1 and 2 load the same way. Any other value returns after the toast, leaving
            // the fragment empty.
            switch (listType) {
                case 1:
                    cellars = checkCellars();
                    break;
                case 2:
                    cellars = checkCellars();
                    break;
                default:
                    if(devolucion.equals("1")){
                        cellars = checkCellars();
                    }
                    Toast.makeText(this, "Error getting company list type", Toast.LENGTH_LONG).show();
                    return;
            }
            // obteniendo valor if_multicellar
            multiCellarCheck = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);
            // With multi-cellar on, one cellar is selected automatically and the catalog list
            // opens. Several cellars fall through to the list, and none closes the activity.
            if (multiCellarCheck >= 1) {
                if (cellars != null && cellars.size() > 0) {
                    if (cellars.size() == 1) {
                        dataUtil.putString("SELECTED_CELLAR_ID", cellars.get(0).getCellarId() + "");
                        dataUtil.putString("SELECTED_CELLAR_NAME", cellars.get(0).getCellarName());
                        dataUtil.savePreferences();
                        verInfoCatalogo();
                    }
                } else {
                    Toast.makeText(context, "No hay bodegas", Toast.LENGTH_LONG).show();
                    // finish does not return from onCreate, so the lines below still run. A null
                    // list makes cellars.size() throw, and the outer catch then finishes.
                    finish();
                }
            }
            // Zero turns off cellar selection: id "0" is stored and the catalog list opens without
            // showing cellars.
            if (multiCellarCheck == 0) {
                dataUtil.putString("SELECTED_CELLAR_ID", "0");
                verInfoCatalogo();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
            // buscar data a adapters por interface de fragmentos
            fragmentListener.addAllToList(cellars);
            // asignando tamanio del listado
            listaSize = cellars.size();
            // Titulo Bodegas
            TextView tv1 = (TextView) findViewById(R.id.tv_title);
            tv1.setText(listaSize + " " + context.getString(R.string.msg_cellars));
            // Titulo Bodegas 2, opcional
            TextView t2 = (TextView) findViewById(R.id.idTitle);
            t2.setText(context.getString(R.string.msg_cellars));
            // Instanciando UI
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // Any failure while building the list, including a null cellar list, closes the
            // activity.
            e.printStackTrace();
            finish();
        }
    } // End On Create.

    // Checkar bodegas segun el tipo de lista
    private List<Cellar> checkCellars() {
        //get list type set in onCreate
        int listType = this.listType;
        // defaul values
        String sCells = "";
        // The switch reads the listType field, so the devolucion override applies here. A value
        // other than 1 or 2 returns null.
        boolean first = true;
        // checkig list types
        switch (listType) {

            // CITY o ZONE
            case 1:

                // Case 1 replaces the dataUtil field with a new instance before reading the zone.
                dataUtil = new DataUtil(this);

                String selectedCusZoneId = "";
                try {
                    selectedCusZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "");
                } catch (ClassCastException ce) {
                    ce.printStackTrace();
                    Toast.makeText(context, "Error 5679", Toast.LENGTH_LONG).show();
                }
                selectedCusZoneId.equalsIgnoreCase("");
                // obteniendo bodegas
                return new CellarDAO(this).list();

                // PRODUCT
            case 2:
                // Names are joined with commas, and first keeps a comma from being put before the
                // first name; cellars Norte and Sur give "Norte,Sur".
                List<Cellar> cellList = new CellarDAO(this).list();
                if (cellList != null && cellList.size() > 0) {
                    for (Cellar cell : cellList) {
                        if (first) {
                            sCells = sCells + cell.getCellarName();
                            first = false;
                        } else {
                            sCells = sCells + "," + cell.getCellarName();
                        }
                    }
                    // Returns a fresh query rather than cellList. An empty or null first query
                    // falls through to the break and returns null.
                    return new CellarDAO(this).list();
                }
                break; // Break Cellar
            default:
                // Same fallback as onCreate: an unknown list type yields null after the toast.
                Toast.makeText(this, "Error getting company list type", Toast.LENGTH_LONG).show();
                return null;
        } // end Switch
        return null;
    } // End check Cellars

    // afterTextChanged
    @Override
    public void afterTextChanged(Editable s) {
    }

    // BeforeTextChanged
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // onTextChanged
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change asks for a reload; procesar decides whether it runs now or later.
        procesar();
    }

    // Procesar datos
    public void procesar() {
        try {
            // If no load is running, one starts now. Otherwise the request is only marked pending,
            // so three keystrokes during one load give just one extra load afterwards.
            if (!loading) {
                hayprocesoPendiente = false;
                new LoadNextPage().execute();
            } else {
                hayprocesoPendiente = true;
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
            // A failure to start the task closes the activity.
            finish();
        }
    }

    // Actualiza datos en Texview
    private void updateDisplayingTextView() {

        TextView tv1 = (TextView) findViewById(R.id.tv_title);
        // Refreshes the header count from listaSize after a reload, then hides the progress bar.
        tv1.setText(listaSize + " " + context.getString(R.string.msg_cellars));

        // Instanciando UI
        progressBar.setVisibility(View.INVISIBLE);
    }

    // Mantener lista de bodegas
    public void setSize(int size) {
        // Lets callers override the count shown in the header on the next refresh.
        this.listaSize = size;
    }

    // Obtiene lista de bodegas
    public int getSize() {
        return this.listaSize;
    }

    // Carga data a la lista
    public List<Cellar> getData() {

        // get user data from preference
        String selectedCatId;
        String selectedCityId;
        String selectedCusZoneId;
        try {
            // Reads the selection again from preferences instead of using the values onCreate saw.
            selectedCatId = dataUtil.getString("SELECTED_CATALOG_ID", "0");
            selectedCityId = dataUtil.getString("SELECTED_CITY_ID", "0");
            selectedCusZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        } catch (ClassCastException ce) {
            ce.printStackTrace();
            Toast.makeText(this, "Exception casting getting user data", Toast.LENGTH_LONG).show();
            return new ArrayList<>();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
            return new ArrayList<>();
        }

        try {
            // verificando datos del usuario
            if (selectedCatId.equalsIgnoreCase("0") || selectedCityId.equalsIgnoreCase("0") || selectedCusZoneId.equalsIgnoreCase("0")) {
                // A catalog, city or zone still at "0" yields an empty list rather than a query.
                Toast.makeText(this, "Exception getting user data", Toast.LENGTH_LONG).show();
                return new ArrayList<>();
            }

            // check listtype
            switch (listType) {
                // As in onCreate, list types 1 and 2 both return every cellar from cellarDAO.
                case 1:
                    cellars = cellarDAO.list();
                    break;
                case 2:
                    cellars = cellarDAO.list();
                    break;
                default:
                    Toast.makeText(this, "Error getting company list type", Toast.LENGTH_LONG).show();
                    return new ArrayList<>();
            }

            // Colocando size
            listaSize = cellars.size();
        } catch (Exception e) {
            // On any error the field becomes an empty list, and that list is what getData returns.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
            cellars = new ArrayList<>();
            e.printStackTrace();
        }
        return cellars;
    }

    // LoadNextPage
    private class LoadNextPage extends AsyncTask<String, Void, String> {

        // Datos nuevos
        private List<Cellar> newData = null;

        // onPreExecute
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work; setting loading here is what makes
            // procesar queue later requests.
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        // doInBackground
        @Override
        protected String doInBackground(String... params) {

            try {
                // Waits one second before loading; an interrupt is only logged and the load still
                // happens.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListCellarActivity", e.getMessage());
            }

            // buscar data a adapters por interface de fragmentos
            newData = getData();

            // The result string is not used; the loaded list travels to onPostExecute through
            // newData.
            return null;
        }

        // Post-Execute
        @Override
        protected void onPostExecute(String result) {
            // Back on the UI thread the fragment gets the new list and the header is refreshed.
            // Only then is loading cleared, and any pending request is started.
            fragmentListener.addAllToList(newData);
            updateDisplayingTextView();
            loading = false;

            if (hayprocesoPendiente) {
                procesar();
            }
        }

    } // Load Next Page

    // onRestart
    @Override
    protected void onRestart() {

        super.onRestart();
        try {
            // Lets a flag set elsewhere close this screen when the user comes back to it.
            if (finishKey) { // si el valor es true, se cerrará este activity
                finish();
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

}
