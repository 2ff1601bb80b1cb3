/*
 * Menu screen for returns that sends each tapped card to its next activity and records in shared
 * settings how the returns flow was entered. onClick checks the tapped view id against each option
 * in turn. The cellar option goes through takeOrder, which reserves the next return code from
 * OrderDevolutionDAO before opening the cellar list. Back always opens the main menu explicitly
 * and finishes this activity.
 */
package co.allalio.mventasg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import co.allalio.mventasg.R;
import co.allalio.mventasg.database.OrderDevolutionDAO;
import co.allalio.mventasg.utils.DataUtil;

public class DevolutionsTypeActivity extends Activity implements View.OnClickListener {

    private DataUtil dataUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_devolution_type);

        dataUtil = new DataUtil(this);


        // Buttons
        findViewById(R.id.ib_back).setOnClickListener(this);

        findViewById(R.id.cv_Cellar).setOnClickListener(this);
        findViewById(R.id.cv_Customer).setOnClickListener(this);
        findViewById(R.id.cv_Devolutions).setOnClickListener(this);
        findViewById(R.id.cv_cash_closing).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the main menu is then started
        // explicitly, so the user lands there whatever is below in the back stack.
        super.onBackPressed();
        Intent intent = new Intent(this, MenuMainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, so every one is evaluated, but only the one whose id
        // matches acts.
        if(R.id.ib_back == v.getId())
        {
            onBackPressed();
        }
        if(R.id.cv_Cellar == v.getId())
        {
            takeOrder();
        }
        // Runs on every click, after the back and cellar handlers too, so the entry point is
        // recorded in all cases.
        dataUtil.putSaveString("ENTRY_POINT_DEVOLUTION", "Devolution_type");
        if(R.id.cv_Customer == v.getId())
        {
            // Flag 3 marks a return started from the customer's orders; takeOrder sets 1 for
            // returns started from a cellar.
            dataUtil.putSaveString("devolutionflag", "3");
            dataUtil.putSaveString("ENTRY_POINT_DEVOLUTION", "Devolution_type");
            Intent intent = new Intent(this, ListOrderSummaryActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if(R.id.cv_Devolutions == v.getId())
        {
            Intent intent = new Intent(this, ListOrderDevolutionSummaryActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        if(R.id.cv_cash_closing == v.getId())
        {
            Intent intent = new Intent(this, CashCloseActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

    }

    private void takeOrder() {

        try {
            OrderDevolutionDAO orderDao;
            int lastId;

            orderDao = new OrderDevolutionDAO(this);
            // The next return code is the last stored id plus one; a last id of 41 gives "42".
            int i = orderDao.ultimoId();
            lastId = i;
            // Dar incremento al valor obtenido
            lastId = lastId + 1;

            String nuevoId = String.valueOf(lastId);
            // Guardar estado de clave de orden y otros datos

            dataUtil.putSaveString("selectedorderdevolutioncode", nuevoId);
            dataUtil.putSaveString("devolutionflag", "1");
            dataUtil.savePreferences();

            // Iniciar la actividad
            Intent intent;
            intent = new Intent(this, ListCellarsActivity.class);
            // The extra tells the cellar list that it was opened for a return.
            intent.putExtra("devolucion", "1");
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            finish();

        } catch (Exception e) {
            // Any failure in the DAO or in starting the activity keeps this screen open and shows
            // the toast.
            e.printStackTrace();
            Toast.makeText(this, "Error 490", Toast.LENGTH_LONG).show();
        }

    }

}
