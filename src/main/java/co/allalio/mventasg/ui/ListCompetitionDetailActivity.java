/*
 * Shows one competition-analysis record as a read-only screen inside the bottom-navigation base
 * activity. onCreate reads the selected code stored under "SELECTED_NEWNESS_CODE" (default "0")
 * and loads the record through CompetitionAnalysisDAO. It copies each field into its own text view
 * and hides the extended section unless the company flag is nonzero. The options menu hides its
 * notification and user icons and the search item, and taps on those items open dialogs provided
 * by the base class.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.utils.DataUtil;

public class ListCompetitionDetailActivity extends BaseBottomNavigationPrincipal {

    Context context;
    private DataUtil dataUtil;
    private CompetitionAnalysis cAnalysis;
    private NewnessReportDAO newnessReportDAO;
    private CompetitionAnalysisDAO competitionAnalysisDAO;
    private String codigoNovedadSeleccionada;

    @Override
    public int getContentViewId() {
        // Layout id given to the base class through this override.
        return R.layout.activity_list_competition_detail;
    }

    @Override
    public int getNavigationMenuItemId() {
        // Menu item id given to the base class for this screen, the tools entry.
        return R.id.navigation_tools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Locks this screen to portrait regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Análisis de Competencia");

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = this;
        dataUtil = new DataUtil(this);
        newnessReportDAO = new NewnessReportDAO(this);

        competitionAnalysisDAO = new CompetitionAnalysisDAO(this);

        // Reads the code of the selected record, or "0" when none is stored, and passes it
        // unchanged to traerCompAnalysis below.
        codigoNovedadSeleccionada = dataUtil.getString("SELECTED_NEWNESS_CODE","0");

        newnessReportDAO = new NewnessReportDAO(this);
        competitionAnalysisDAO = new CompetitionAnalysisDAO(this);
        // Every view below is filled from this one record.
        cAnalysis = competitionAnalysisDAO.traerCompAnalysis(codigoNovedadSeleccionada);

        TextView tv_name = (TextView)  findViewById(R.id.tv_name);
        tv_name.setText(cAnalysis.getCompany());

        TextView tv_productname = (TextView)  findViewById(R.id.tv_productname);
        tv_productname.setText(cAnalysis.getProduct());

        TextView tv_ref = (TextView)  findViewById(R.id.tv_ref);
        tv_ref.setText(cAnalysis.getReference());

        TextView tv_price = (TextView)  findViewById(R.id.tv_price);
        // Appending "" turns each value into text, so numbers show in Java's default form and a
        // null object shows as the word null.
        tv_price.setText(cAnalysis.getPrice()+"");

        TextView tv_desc = (TextView)  findViewById(R.id.tv_desc);
        // As wired here, the description view shows the width value and the comment view below
        // shows the length value.
        tv_desc.setText(cAnalysis.getWidth()+"");

        TextView tv_coment = (TextView)  findViewById(R.id.tv_coment);
        tv_coment.setText(cAnalysis.getLength()+"");

        TextView tv_exh = (TextView)  findViewById(R.id.tv_exh);
        tv_exh.setText(cAnalysis.getVolume()+"");

        TextView et_agreement = (TextView)  findViewById(R.id.et_agreement);
        et_agreement.setText(cAnalysis.getAgreement()+"");

        TextView et_obs_agreement = (TextView)  findViewById(R.id.et_obs_agreement);
        et_obs_agreement.setText(cAnalysis.getObs_agreement()+"");

        TextView et_terms = (TextView)  findViewById(R.id.et_terms);
        et_terms.setText(cAnalysis.getTerms()+"");

        TextView et_activity = (TextView)  findViewById(R.id.et_activity);
        et_activity.setText(cAnalysis.getActivity()+"");

        TextView et_obs_activity = (TextView)  findViewById(R.id.et_obs_activity);
        et_obs_activity.setText(cAnalysis.getObs_activity()+"");

        TextView et_due_date = (TextView)  findViewById(R.id.et_due_date);
        et_due_date.setText(cAnalysis.getDue_date()+"");

        TextView et_lote = (TextView)  findViewById(R.id.et_lote);
        et_lote.setText(cAnalysis.getLote()+"");

        TextView et_customer_typology = (TextView)  findViewById(R.id.et_customer_typology);
        et_customer_typology.setText(cAnalysis.getCustomer_typology()+"");

        TextView et_obs_customer_typology = (TextView)  findViewById(R.id.et_obs_customer_typology);
        et_obs_customer_typology.setText(cAnalysis.getObs_customer_typology()+"");

        // The extended section is hidden when the flag is 0 or missing (default 0), and any other
        // value leaves it visible.
        if(dataUtil.getInt("COMPANY_EXTENDED_COMPETITION_ANALYSIS",0) == 0){
            LinearLayout group_valid = (LinearLayout) findViewById(R.id.group_valid);
            group_valid.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the shared customer-list menu and sets both action icons, then hides those icons
     * and the search item. Returning true keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_customer_list, menu);
        FrameLayout rootView = (FrameLayout) menu.findItem(R.id.action_notifications).getActionView();
        ImageView image_bell = (ImageView) rootView.findViewById(R.id.view_icon_toolbar_imageview);
        image_bell.setImageResource(R.drawable.ic_notification);

        FrameLayout rootViewUser = (FrameLayout) menu.findItem(R.id.action_user).getActionView();
        ImageView image_user = (ImageView) rootViewUser.findViewById(R.id.view_icon_toolbar_imageview);
        image_user.setImageResource(R.drawable.ic_user);

        image_user.setVisibility(View.GONE);
        image_bell.setVisibility(View.GONE);
        MenuItem myItem = menu.findItem(R.id.action_search);
        myItem.setVisible(false);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both checks are independent ifs. The user item opens the base end-visit dialog with
        // argument 1, the notifications item opens the notifications dialog with 2, and every
        // selection still goes on to the superclass.
        if (R.id.action_user == item.getItemId() ) {
            dialogEndVisitFromBase(1).show();
        }
        if (R.id.action_notifications == item.getItemId() ) {
            dialogNotificationsFromBase(2).show();
        }
        return super.onOptionsItemSelected(item);
    }

}
