package co.allalio.mventasg.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.fragments.CollectionHistoryFragment;
import co.allalio.mventasg.fragments.CollectionHistoryFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import com.woosim.bt.WoosimPrinter;

import java.util.List;

/**
 * ListCollectionHistoryActivity: Activity usado para la visualizacion del historial de recaudos.
 *
 */
public class ListCollectionHistoryActivity extends BaseBottomNavigationPrincipal {

    // Definiciones :)

    private CollectionHistoryFragmentListener fragmentListener;

    // Esto es para que el listener no vuelva a ejecutar el proceso si estaba en la mitad de uno
    private boolean loading = false;
    private boolean hayprocesoPendiente = false;

    private DataUtil dataUtil;

    private ProgressBar progressBar;

    private TextView textViewDisplaying;

    private CollectionDAO collectionsDAO; // Recaudos
    private List<Collection> collectionHistories; // Lista de Collection
    private EditText tddv;

    /**
     * Updated by every getData call to the number of collections loaded.
     */
    public int listaSize;
    // tv2
    private TextView tv2;

    // Checkardor de estado de impresora
    private boolean printerState;
    private int printerChecK;

    // dialog
    Dialog dialog;

    private Context context;


    // impresora
    private BluetoothAdapter mBluetoothAdapter;
    private String selectedMac;
    private WoosimPrinter woosim;
    private static final String EUC = "UTF-8";
    private String newnessSelected;
    private byte[] cardData;
    private int REQUEST_ENABLE_BT = 1;


    // tablecollection
    public int totalRecaudado;

    /**
     * Metodo click de objeto fragment.
     *
     * @param collectionHistory Instancia de la clase json a procesar
     * @see Collection
     */
    public void fragmentClick(Collection collectionHistory) {
        // Only the printer state is read here. A read failure shows a toast and returns.
        try {
            // Checking printer status
            printerState = dataUtil.getBoolean("PRINTER_STATE", false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
            return;
        }
    } // End fragmentClick

    /* Otros metodos ******************************************************************************/
    /* ********************************************************************************************/


    /* onCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // There is no setContentView in this method, yet views are looked up right after
        // super.onCreate. The layout from getContentViewId must be in place by then.
        super.onCreate(savedInstanceState);
        // Toolbar
        Toolbar mToolbar;
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        // Locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Mantener pantalla en ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // funcionalidad get context
        context = getApplicationContext();
        // Toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.collection_history);
        // configurando es el boton de atras
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation always opens ToolsActivity and closes this screen instead of
                // popping the back stack.
                Intent i = new Intent(getApplicationContext(), ToolsActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Definiendo data util functions
        context = this;
        // context is the activity from here on, replacing the application context above.
        dataUtil = new DataUtil(this);
        collectionsDAO = new CollectionDAO(this);
        // Instanciando datos globales
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        textViewDisplaying = (TextView) findViewById(R.id.displaying);
        // Fragmento
        CollectionHistoryFragment fragmentobject = (CollectionHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragmentobject.setRetainInstance(true);
        fragmentListener = fragmentobject;
        // This dialog has no title and cannot be dismissed with back.
        dialog = new Dialog(this, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        try {
            tv2 = (TextView) findViewById(R.id.tv_title2);
        } catch (ClassCastException ce) {
            ce.printStackTrace();
            Toast.makeText(this, "Exception 145", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception 149", Toast.LENGTH_LONG).show();
            return;
        }
        // Loading in onCreate is synchronous, so the progress bar stays hidden.
        progressBar.setVisibility(View.GONE); // Oculto
        // check payment list
        if (getData().size() == 0) {
            // With no collections the second title shows the no-information text. getData runs
            // again below, re-querying and recomputing the total.
            tv2.setText(R.string.title_no_information);
        }
        // Buscar data a adaptadores por interface de fragmentos
        fragmentListener.addAllToList(getData());


    } // End On Create.


    // getContentViewId
    @Override
    public int getContentViewId() {
        // The base class uses this as the screen layout.
        return R.layout.activity_collections_history;
    }

    // getNavigationMenuItemId
    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_planning;
    }

    // onRestart
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /*Metodos*/
    // Carga data a la lista
    public List<Collection> getData() {
        // se obtiene el listado de recaudos en el dao
        collectionHistories = collectionsDAO.list();
        // Colocando size
        listaSize = collectionHistories.size();
        // calculando
        totalRecaudado=0;
        // The total starts at 0 on each call, so repeated loads never accumulate. Values 1500 and
        // 2500 give 4000.
        for (Collection collection: collectionHistories) {
            totalRecaudado += collection.getValue();
        }
        return collectionHistories;
    } // End get Data

    // LoadNextPage
    private class LoadNextPage extends AsyncTask<String, Void, String> {
        // Datos nuevos
        private List<Collection> newData = null;
        // onPreExecute
        @Override
        protected void onPreExecute() {
            // Shown while the background load runs.
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }
        // doInBackground
        @Override
        protected String doInBackground(String... params) {
            try {
                // A fixed one-second pause comes before loading. An interrupt only logs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("ListProductsActivity", e.getMessage());
            }
            // Esperando y buscando data
            newData = getData();
            return null;
        }

        // Post-Execute
        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden again before the new list reaches the fragment.
            progressBar.setVisibility(View.GONE);
            fragmentListener.addAllToList(newData);
        }
    } // Load Next Page
}
