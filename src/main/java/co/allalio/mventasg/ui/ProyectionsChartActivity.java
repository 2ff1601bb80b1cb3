/*
 * Plots weekly projected kilos for the customer code saved in DataUtil as four line series: "52"
 * and "9" come from ProyectionDAO.listProjections, and "2" and "1" come from
 * ProyectionDAO.sumkilos. onCreate reads the customer code, then sets up the views and tab pager,
 * then builds the chart, then fills the count labels. initTextInfo reads the lists that initChart
 * fills, so it must run after it. onClick shows or hides the summary panel and the chart together,
 * and sendProyections starts SendProjectionsService and closes the screen.
 */
package co.allalio.mventasg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.ProjectionTabAdapter;
import co.allalio.mventasg.data.Proyection;
import co.allalio.mventasg.database.ProyectionDAO;
import co.allalio.mventasg.fragments.P2Fragment;
import co.allalio.mventasg.fragments.P9Fragment;
import co.allalio.mventasg.fragments.P9FragmentInterface;
import co.allalio.mventasg.services.SendProjectionsService;
import co.allalio.mventasg.utils.DataUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProyectionsChartActivity extends AppCompatActivity {

    private LineChart lineChart;
    private ProyectionDAO proyectionDAO;
    /**
     * One data set per series; P52, P2 and PReal get explicit colors, while P9 keeps the chart
     * library's default color.
     */
    private LineDataSet lineDataSet,lineDataSet2,lineDataSet3,lineDataSet4;
    /**
     * Filled by initChart and read again by initTextInfo, which shows their sizes.
     */
    private List<Proyection> proyectionsP52,proyectionsP9,proyectionsP2,proyectionsPReal;
    private String codigoClienteSeleccionado;
    private ImageView imgEyes;

    TextView txv_p52,txv_p9,txv_preal,txv_p2,tv_tittle;
    private LinearLayout dataList ;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private P9FragmentInterface fragmentListener ;
    private P9FragmentInterface fragmentListener2 ;
    DataUtil dataUtil;
    /**
     * True while the summary panel and chart are visible; onClick flips it on every call.
     */
    private Boolean statusEyes = true;

    Context context;
    private String customerZoneName;
    FragmentTransaction transaction;

    Fragment fragmentP9;
    Fragment fragmentP2;
    /**
     * Scratch values reset to 0 before each series loop; each point takes x from the week and y
     * from the kilos.
     */
    float entryX;
    float entryY;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proyections_chart);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.getSupportActionBar().setTitle(R.string.projections);

        toolbar.setNavigationIcon(   getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        context = getApplicationContext();
        dataUtil = new DataUtil(this);
        proyectionDAO = new ProyectionDAO(context);

        try {
            // Both keys fall back to "0". A stored value of another type throws
            // ClassCastException, which shows a toast and returns before any view, chart or label
            // is set up.
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            customerZoneName = dataUtil.getString("SELECTED_CUSTOMER_ZONE_NAME", "0");
        }catch(ClassCastException e){
            e.printStackTrace();
            Toast.makeText(this, "Error 207", Toast.LENGTH_LONG).show();
            return;
        }

        // initTextInfo needs the projection lists that initChart loads, so these calls must stay
        // in this order.
        initViewComponents();
        initChart();
        initTextInfo();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    public void initChart(){
        lineChart = findViewById(R.id.lineChart);
        //preparar la data para la grafica
       proyectionsP52=proyectionDAO.listProjections( Long.parseLong(codigoClienteSeleccionado),"52" );

            List<Entry> entries = new ArrayList<>();
            entryX=0;
            entryY=0;

            for(Proyection proyection:proyectionsP52){

                Log.e("DATA",proyection.getNameFruta() );
                Log.e("DATA", proyection.getCodOrg() );

                // These keys are rewritten on every iteration, so after the loop they hold the
                // organization code and fruit name of the last P52 row. An empty list leaves
                // whatever was saved before.
                dataUtil.putSaveString("SELECT_COD_ORGANIZATION",proyection.getCodOrg());
                dataUtil.putSaveString("SELECT_NAME_FRUT",proyection.getNameFruta());


                // A row for week 12 with 1500.0 kilos becomes Entry(12f, 1500f).
                entryX=proyection.getWeek();
                entryY= (float) proyection.getKilos();

                entries.add(new Entry(entryX,entryY));
            }

            System.out.println("codigoClienteSeleccionado: "+codigoClienteSeleccionado);
        proyectionsP9=proyectionDAO.listProjections( Long.parseLong(codigoClienteSeleccionado),"9" );

            List<Entry> entriesP9 = new ArrayList<>();
            entryX=0;
            entryY=0;

            for(Proyection proyection:proyectionsP9){

                entryX=proyection.getWeek();

                    entryY= (float) proyection.getKilos();

                entriesP9.add(new Entry(entryX,entryY));
            }

        // P2 and PReal come from sumkilos, which takes the customer code as the raw string rather
        // than the parsed long.
        proyectionsP2= proyectionDAO.sumkilos(codigoClienteSeleccionado,"2");
            List<Entry> entriesP2 = new ArrayList<>();
            entryX=0;
            entryY=0;

            for(Proyection proyection:proyectionsP2){

                entryX=proyection.getWeek();

                entryY= (float) proyection.getKilos();

                entriesP2.add(new Entry(entryX,entryY));

            }


        proyectionsPReal=proyectionDAO.sumkilos( codigoClienteSeleccionado,"1");

            List<Entry> entriesPReal = new ArrayList<>();
            entryX=0;
            entryY=0;

            for(Proyection proyection:proyectionsPReal){
                entryX=proyection.getWeek();
                entryY= (float) proyection.getKilos();

                entriesPReal.add(new Entry(entryX,entryY));

            }

            lineDataSet = new LineDataSet(entries,"P52");
            lineDataSet.setColor(Color.RED);
            lineDataSet.setCircleColor(Color.RED);



            lineDataSet2 = new LineDataSet(entriesP9,"P9");

            lineDataSet3 = new LineDataSet(entriesP2,"P2");
            {
                lineDataSet3.setColor(Color.BLACK);
                lineDataSet3.setCircleColor(Color.BLACK);
            }

            lineDataSet4 = new LineDataSet(entriesPReal,"PReal");
            {
                lineDataSet4.setColor(Color.GREEN);
                lineDataSet4.setCircleColor(Color.GREEN);
            }


            // Data sets are added in the order P52, P9, P2, PReal, which sets their order in the
            // chart's legend.
            LineData lineData = new LineData();
            lineData.addDataSet(lineDataSet);
            lineData.addDataSet(lineDataSet2);
            lineData.addDataSet(lineDataSet3);
            lineData.addDataSet(lineDataSet4);
            lineChart.setData(lineData);


            lineChart.getDescription().setText("Proyecciones");

    }

    private void initViewComponents(){

        dataList =(LinearLayout)findViewById(R.id.lnInfo);
        txv_p52 = (TextView)findViewById(R.id.txv_p52);
        txv_p9  = (TextView)findViewById(R.id.txv_p9);
        txv_p2  = (TextView)findViewById(R.id.txv_p2);
        txv_preal  = (TextView)findViewById(R.id.txv_preal);

        tv_tittle =(TextView) findViewById(R.id.tv_tittle);
        tabLayout =(TabLayout)findViewById(R.id.tabs_layout);
        viewPager =(ViewPager)findViewById(R.id.viewPagerProjection);

        // The tabs take their titles ("P9", "P2") from the adapter set on the pager. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment reaches the
        // resumed state.
        tabLayout.setupWithViewPager(viewPager);
        ProjectionTabAdapter projectionTabAdapter = new ProjectionTabAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        projectionTabAdapter.addFragment(new P9Fragment(),"P9");
        projectionTabAdapter.addFragment(new P2Fragment(),"P2");

        viewPager.setAdapter(projectionTabAdapter);

    }


    private void initTextInfo(){

        // The labels show how many rows each series has, not their total kilos.
        txv_p52.setText("P52= " +proyectionsP52.size());
        txv_p2.setText("P2= " +proyectionsP2.size());
        txv_p9.setText("P9= " +proyectionsP9.size());
        txv_preal.setText("PReal= " +proyectionsPReal.size());
    }


    public void sendProyections(){
        System.out.println("envío desde actibity proyections ");

        // notify_all is sent as false, and the activity finishes right after the service starts.
        Intent intent = new Intent(this, SendProjectionsService.class);
        intent.putExtra("notify_all", false);
        startService(intent);
        finish();
    }

    /**
     * The eye icon is looked up again on each call. Hiding uses GONE, so the panel and chart
     * release their layout space; a second call restores both views and the open-eye icon.
     */
    public void onClick (View v){
        imgEyes = (ImageView)findViewById(R.id.imgEyes);
        if(statusEyes){
            dataList.setVisibility(LinearLayout.GONE);
            lineChart.setVisibility(lineChart.GONE);
            imgEyes.setImageResource(R.drawable.eyeclosed);
            statusEyes = false;
        }else {
            dataList.setVisibility(LinearLayout.VISIBLE);
            lineChart.setVisibility(lineChart.VISIBLE);
            imgEyes.setImageResource(R.drawable.eyeoutline);
            statusEyes = true;
        }
    }

}
