/*
 * Shows the survey screen inside the shared bottom-navigation base and relabels the included save
 * button; the save action only shows a toast.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.allalio.mventasg.R;

public class TakeSurveyActivity extends BaseBottomNavigationPrincipal {

    View btn_save;

    @Override
    public int getContentViewId() {
        return R.layout.activity_take_survey;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_customers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    public void initVariables(){
        btn_save = findViewById(R.id.btn_save);

        // btn_save is an included layout, so its icon and label are looked up inside it and set
        // here.
        ImageView imvDashButton = btn_save.findViewById(R.id.imvDashButton);
        imvDashButton.setImageResource(R.drawable.ic_save_information);

        TextView tvDashButton = btn_save.findViewById(R.id.tvDashButton);
        tvDashButton.setText(R.string.xml_save);

    }

    /**
     * It is public and takes a single View, which is the form layout onClick handlers need;
     * nothing is stored.
     */
    public void agregar(View view) {
        Toast.makeText(this, "Encuesta guardada",
                Toast.LENGTH_SHORT).show();
    }
}
