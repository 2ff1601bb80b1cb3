/*
 * Builds the rotation screen as five swipeable tabs for insecticides, fungicides and three
 * annexes. Each tab's fragment gets the same customer value taken from preferences.
 * ListenerSenderHTTP is implemented with an empty handler.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.ProjectionTabAdapter;
import co.allalio.mventasg.fragments.AnexoRotationFragment;
import co.allalio.mventasg.fragments.Anexo_2Fragment;
import co.allalio.mventasg.fragments.Anexo_3Fragment;
import co.allalio.mventasg.fragments.FungicidesFragment;
import co.allalio.mventasg.fragments.InsecticideFragment;
import co.allalio.mventasg.http.ListenerSenderHTTP;
import co.allalio.mventasg.utils.DataUtil;

import com.google.android.material.tabs.TabLayout;

/**
 * Esta clase despliega las pestañas correspondientes
 * al modulo de Rotación
 */
public class RotationActivity extends AppCompatActivity implements ListenerSenderHTTP {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotation);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.drawable.logo_mv_ventas_inicio);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        String selectedCustomerCode ;
        DataUtil dataUtil;

        dataUtil = new DataUtil(this);
        // The value comes from the "selectedcustomername" key, so the fragments receive whatever
        // is stored there, or "0" if nothing is.
        selectedCustomerCode = dataUtil.getString("selectedcustomername", "0");

        TabLayout tabLayout = findViewById(R.id.tabs_layout);
        ViewPager viewPager = findViewById(R.id.viewPagerProjection);

        // The tabs are built from the adapter's page titles, which are available once the adapter
        // is set at the end of onCreate.
        tabLayout.setupWithViewPager(viewPager);
        // With this behavior, only the visible page is resumed, and off-screen pages are held at
        // STARTED.
        ProjectionTabAdapter viewPagerAdapter = new ProjectionTabAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The order of addFragment calls fixes the tab order, with insecticides first and the
        // third annex last.
        viewPagerAdapter.addFragment(new InsecticideFragment(selectedCustomerCode), getResources().getString(R.string.insecticide));
        viewPagerAdapter.addFragment(new FungicidesFragment(selectedCustomerCode), getResources().getString(R.string.fungicides));
        viewPagerAdapter.addFragment(new AnexoRotationFragment(selectedCustomerCode), getResources().getString(R.string.ANNEXES_1));
        viewPagerAdapter.addFragment(new Anexo_2Fragment(selectedCustomerCode), getResources().getString(R.string.ANNEXES_2));
        viewPagerAdapter.addFragment(new Anexo_3Fragment(selectedCustomerCode), getResources().getString(R.string.ANNEXES_3));
        viewPager.setAdapter(viewPagerAdapter);

    }

    /**
     * Responses passed to this listener are ignored.
     */
    @Override
    public void handleResponse(String response, boolean status) {

    }
}
