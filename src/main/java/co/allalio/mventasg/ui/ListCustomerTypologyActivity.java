/*
 * onCreate lists the name of every customer type in the order CustomerTypeDAO returns them. A
 * tapped row and the typed text both go to fragmentClick, which saves the value under one key and
 * finishes, so the caller cannot tell which way was used.
 */
package co.allalio.mventasg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CustomerType;
import co.allalio.mventasg.database.CustomerTypeDAO;
import co.allalio.mventasg.fragments.CustomerTypologyFragmentListener;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of CompetitionAnalysisActivity: lists the customer types and closes once one is picked
 * or typed. The choice is stored under "customerTypology", which the analysis reads in onRestart.
 */
public class ListCustomerTypologyActivity extends AppCompatActivity implements CustomerTypologyFragmentListener {

    private DataUtil dataUtil;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_picker);
        dataUtil = new DataUtil(this);
        setTitle(R.string.lb_customer_typology);

        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows are the Strings passed to addAllToList, so the cast holds.
                fragmentClick((String) parent.getItemAtPosition(position));
            }
        });
        final EditText etOther = findViewById(R.id.et_other);
        findViewById(R.id.btn_other_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is saved unchanged, even when it is empty.
                fragmentClick(etOther.getText().toString());
            }
        });

        // No duplicates are removed here, unlike in the product picker, so two types with the same
        // name show as two rows.
        List<String> typologies = new ArrayList<>();
        for (CustomerType customerType : new CustomerTypeDAO(this).list()) {
            typologies.add(customerType.getCustomerType());
        }
        addAllToList(typologies);
    }

    @Override
    public void addAllToList(List<String> data) {
        // Setting a new adapter replaces whatever the list showed before.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data));
    }

    public void fragmentClick(String typology) {
        // The value is saved before finish, so it is already stored when the caller resumes.
        dataUtil.putSaveString("customerTypology", typology);
        finish();
    }
}
