/*
 * Loads the customers of one zone and day into the retained ListScheduleFragment and lets the user
 * give a tapped customer a new visit sequence through a number dialog. The customers field is the
 * state the methods share: saveSequence checks a new number against it for duplicates, and after a
 * successful update loadCustomers reads the rows again and refills the fragment, so the list shown
 * and the duplicate check always match the database.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.fragments.CustomerFragmentListener;
import co.allalio.mventasg.fragments.ListScheduleFragment;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

/**
 * Visit sequence of one day of the schedule. ListScheduleActivity stores the zone and the day
 * (SELECTED_CUSTOMER_ZONE_ID, SELECTED_CUSTOMER_ZONE_DAY); tapping a customer asks for its
 * sequence, which is saved on the route row as pending to send. ListScheduleActivity sends the
 * schedule when the user leaves it.
 */
public class ListScheduleDetailActivity extends AppCompatActivity {

    /**
     * Kept after onCreate so that each sequence change is saved and the list is read again with
     * the same DAO.
     */
    private CustomerDAO customerDAO;
    private CustomerFragmentListener fragmentListener;
    private List<Customer> customers;
    private String selectedZoneId;
    private int selectedDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_schedule_detail);
        setTitle(R.string.assign_sequence);

        DataUtil dataUtil = new DataUtil(this);
        // A missing zone reads as "0" and a missing day as 0; the query still runs with these
        // values.
        selectedZoneId = dataUtil.getString("SELECTED_CUSTOMER_ZONE_ID", "0");
        selectedDay = dataUtil.getInt("SELECTED_CUSTOMER_ZONE_DAY", 0);
        customerDAO = new CustomerDAO(this);

        // The fragment comes from the layout, so it already exists here; the cast requires that
        // fragmentList holds a ListScheduleFragment.
        ListScheduleFragment fragment = (ListScheduleFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentList);
        fragment.setRetainInstance(true);
        fragmentListener = fragment;
        loadCustomers();
    }

    /**
     * Replaces the customers field as well as the fragment's rows, so the duplicate check in
     * saveSequence always works on the last list read.
     */
    private void loadCustomers() {
        customers = customerDAO.getScheduleDetail("", selectedZoneId, selectedDay);
        fragmentListener.addAllToList(customers);
    }

    /**
     * Asks for the sequence of the tapped customer. It must be a number above 0 that no other
     * customer of the day has.
     */
    public void fragmentClick(final Customer customer) {
        final EditText etSequence = new EditText(this);
        etSequence.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Pre-filled with the current sequence, so confirming without an edit re-enters the same
        // number.
        etSequence.setText(String.valueOf(customer.getVisitSequence()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(customer.getName());
        builder.setMessage(R.string.enter_sequence);
        builder.setView(etSequence);
        builder.setNegativeButton(R.string.confirm_cancel, null);
        builder.setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed first, so " 3 " parses as 3.
                saveSequence(customer, etSequence.getText().toString().trim());
            }
        });
        builder.show();
    }

    private void saveSequence(Customer customer, String text) {
        int sequence;
        try {
            // Empty text, text that is not a number, or a number outside the int range throws here
            // and only shows a toast.
            sequence = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.invalid_sequence), Toast.LENGTH_LONG).show();
            return;
        }
        // 0 and negative sequences are refused before the duplicate check runs.
        if (sequence <= 0) {
            Toast.makeText(this, getString(R.string.invalid_sequence_no_zero), Toast.LENGTH_LONG).show();
            return;
        }
        for (Customer other : customers) {
            // The id comparison skips the tapped customer itself. If A has 2 and B has 3, A may
            // re-enter 2, but A entering 3 is refused.
            if (other.getId() != customer.getId() && other.getVisitSequence() == sequence) {
                Toast.makeText(this, getString(R.string.invalid_sequence_already_exist), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // When the update fails, the list is not read again, so the rows keep their old sequences.
        if (!customerDAO.updateSequenceBySqliteId(customer.getId(), sequence)) {
            Toast.makeText(this, getString(R.string.nothing_to_update), Toast.LENGTH_LONG).show();
            return;
        }
        // Re-reading the list lets the next duplicate check see the number just saved.
        loadCustomers();
    }
}
