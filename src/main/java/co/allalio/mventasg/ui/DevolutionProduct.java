/*
 * Shows the activity_devolution_product2 layout and adds no behaviour of its own.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;

public class DevolutionProduct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devolution_product2);

    }
}
