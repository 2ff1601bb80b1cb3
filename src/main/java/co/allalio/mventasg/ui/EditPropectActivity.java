/*
 * Lets the user edit an existing prospect, passed in the launching intent's "customer" extra,
 * together with the first of its stored addresses. onCreate fills the text fields and builds
 * spinner adapters from local DAO lists, and shows the group, sub-group and potential spinners
 * only when the matching DataUtil flag equals 1. Spinner selections arrive in onItemSelected,
 * which writes codes into the shared customer and address objects and into DataUtil keys. The save
 * button copies the fields back, updates both rows through CustomerDAO and CustomerAddressDAO,
 * then starts SendEditProspect and waits for a local broadcast whose status decides whether to go
 * back to ListCustomersActivity or show an alert. showDistributors edits each distributor's
 * checked flag separately, through a multi-choice dialog.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.CustomerDistributor;
import co.allalio.mventasg.data.CustomerGroup;
import co.allalio.mventasg.data.CustomerPotential;
import co.allalio.mventasg.data.CustomerSubGroup;
import co.allalio.mventasg.data.CustomerType;
import co.allalio.mventasg.data.IdentificationType;
import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.CustomerDistributorDAO;
import co.allalio.mventasg.database.CustomerGroupDAO;
import co.allalio.mventasg.database.CustomerPotentialDAO;
import co.allalio.mventasg.database.CustomerSubGroupDAO;
import co.allalio.mventasg.database.CustomerTypeDAO;
import co.allalio.mventasg.database.IdentificationTypeDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.services.SendEditProspect;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.MvUtil;

import java.util.Arrays;
import java.util.List;

public class EditPropectActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * These view fields stay null until ButterKnife.bind(this) runs in onCreate, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.et_customer_first)
    EditText etCustomerFirst;
    @BindView(R.id.et_customer_last)
    EditText etCustomerLast;
    @BindView(R.id.spinner_id_type)
    Spinner spIdType;
    @BindView(R.id.et_customer_id)
    EditText etCustomerId;
    @BindView(R.id.spinner_customer_group)
    Spinner spCustomerGroup;
    @BindView(R.id.spinner_customer_sub_group)
    Spinner spCustomerSubgroup;
    @BindView(R.id.spinner_customer_potential)
    Spinner spCustomerPotential;
    @BindView(R.id.spinner_customer_zone)
    Spinner spCustomerZone;
    @BindView(R.id.et_customer_buy_conctact)
    EditText etCustomerBuyConctact;
    @BindView(R.id.et_customer_address)
    EditText etCustomerAddress;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.et_customer_phone2)
    EditText etCustomerPhone2;
    @BindView(R.id.et_customer_email)
    EditText etCustomerEmail;
    @BindView(R.id.et_customer_alias)
    EditText etCustomerAlias;
    @BindView(R.id.tv_lb_contacto1)
    EditText tvContacto1;
    @BindView(R.id.tv_lb_contacto2)
    EditText tvContacto2;
    @BindView(R.id.tv_lb_contacto3)
    EditText tvContacto3;
    @BindView(R.id.et_customer_quota)
    EditText etCustomerQuota;


    private DataUtil dataUtil;
    /**
     * The prospect being edited, read from the "customer" extra. The save button and the spinner
     * handlers change it in place, and it is written to the database only by
     * CustomerDAO.updateCustomer.
     */
    private Customer customer = null;
    /**
     * Each of these three flags comes from DataUtil with a default of 0, and only the value 1
     * turns on its feature.
     */
    private int customerGroupCheck;
    private int customerPotentialCheck;
    private int customerTypeCheck;

    /**
     * Parallel arrays indexed by position in the id-type spinner, so onItemSelected can map a
     * position straight to an id and a short name.
     */
    String[] idTypeNames;
    int[] idTypeIds;
    String[] idTypeShortNames;

    private List<Zone> listZones;
    private List<CustomerPotential> listPotential;

    ZoneDAO zoneDAO;
    CustomerPotentialDAO customerPotentialDAO;
    /**
     * Only element 0 is ever read or edited. The screen needs at least one address for the
     * customer, because get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private List<CustomerAddress> customerAddressList;
    private CustomerAddressDAO customerAddressDAO;
    private List<CustomerDistributor> customerDistributors;
    private CustomerDistributorDAO customerDistributorDAO;
    private TextView textViewDisplaying;
    private ProgressBar progressBar;
    /**
     * Holds this activity so the save lambda can build the service intent and the group branch of
     * onItemSelected can open a DAO.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_propect);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getString(R.string.menu_main_edit_customers));

        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        myToolbar.setNavigationIcon(drawable);
        myToolbar.setNavigationOnClickListener((View v) -> onBackPressed());
        ButterKnife.bind(this);

        // The extras are checked before anything is read from them. DataUtil and
        // CustomerAddressDAO are created first so that they exist even on the early exit.
        Bundle bundle = getIntent().getExtras();
        dataUtil = new DataUtil(this);
        customerAddressDAO = new CustomerAddressDAO(this);
        context = this;
        if (bundle == null) {
            Toast.makeText(this, "Error al obtener la información del prospecto", Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate by itself, so the return is needed to skip the field
            // setup that would otherwise run with no customer.
            finish();
            return;
        }
        customerGroupCheck = dataUtil.getInt("COMPANY_CUSTOMER_GROUP",0);
        customerPotentialCheck = dataUtil.getInt("COMPANY_CUSTOMER_POTENTIAL",0);
        customerTypeCheck = dataUtil.getInt("COMPANY_CUSTOMER_TYPE",0);

        List<IdentificationType> idTypes = new IdentificationTypeDAO(this).list();

        customer = (Customer) bundle.getSerializable("customer");

        idTypeNames = new String[idTypes.size()];
        idTypeIds = new int[idTypes.size()];
        idTypeShortNames = new String[idTypes.size()];
        // i fills the arrays, and index keeps the position of the type whose short name matches
        // the customer's, ignoring case. If none match, index stays 0 and the first type is
        // preselected. If several match, the last one wins.
        int i=0;
        int index=0;
        for (IdentificationType idType: idTypes) {
            idTypeIds[i] = idType.getMysqlId();
            idTypeNames[i] = idType.getName();
            idTypeShortNames[i] = idType.getShortName();
            if (customer.getDocumentIdTypeShortName().equalsIgnoreCase(idType.getShortName())){
                index = i;
            }
            i++;
        }

        // Addresses are looked up by the customer's MySQL id, turned into a string.
        customerAddressList = customerAddressDAO.list(customer.getMysqlId()+"");

        etCustomerFirst.setText(customer.getFname());
        etCustomerLast.setText(customer.getLname());
        etCustomerId.setText(customer.getDocumentId());
        etCustomerBuyConctact.setText(customer.getBuyContact());
        etCustomerAddress.setText(customerAddressList.get(0).getDireccion());
        etCustomerPhone.setText(customerAddressList.get(0).getPhone());
        etCustomerPhone2.setText(customerAddressList.get(0).getPhone2());
        etCustomerEmail.setText(customerAddressList.get(0).getEmail());
        tvContacto1.setText(customerAddressList.get(0).getContacto1());
        tvContacto2.setText(customerAddressList.get(0).getContacto2());
        tvContacto3.setText(customerAddressList.get(0).getContacto3());
        // The double quota is shown through string concatenation, so a quota of 1500 appears as
        // "1500.0".
        etCustomerQuota.setText(customer.getAvailableQuota()+"");

        progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);

        spIdType.setOnItemSelectedListener(this);
        ArrayAdapter<String> ad = new ArrayAdapter<>(
                this, R.layout.spinner_item, idTypeNames);
        ad.setDropDownViewResource(R.layout.spinner_item);
        spIdType.setAdapter(ad);
        // A Spinner reports its initial selection through onItemSelected once it is laid out. This
        // preselection therefore also stores the id type into the customer and into DataUtil.
        spIdType.setSelection(index);

        List<CustomerType> listType = new CustomerTypeDAO(this).list();
        // Slot 0 is reserved for the "ninguno" entry with id 0, so three customer types give
        // arrays of length four.
        String[] customerTypeNames = new String[listType.size()+1];
        int[] customerTypeIds = new int[listType.size()+1];
        customerTypeIds[0] = 0;
        customerTypeNames[0] = "ninguno";
        int iterator = 1;
        for (CustomerType customerType: listType) {
            customerTypeIds[iterator] = customerType.getMvId();
            customerTypeNames[iterator] = customerType.getCustomerType();
            iterator++;
        }

        Spinner s3 = (Spinner) findViewById(R.id.spinner_customer_type);
        RelativeLayout RLCusT = (RelativeLayout) findViewById(R.id.RLCusT);

        s3.setOnItemSelectedListener(this);

        ArrayAdapter<String> ad3 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, customerTypeNames);
        ad3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s3.setAdapter(ad3);

        // Groups are shown only when the flag is 1. The group whose code equals the address's
        // group is preselected, and the last match wins. With group codes 5 and 7 and an address
        // group of 7, position 1 is selected.
        if (customerGroupCheck ==1){
            List<CustomerGroup> listGroups = new CustomerGroupDAO(this).list();
            String[] customerGroupNames = new String[listGroups.size()];
            String[] customerGroupIds = new String[listGroups.size()];
            int selectPosition = 0;
            int counter = 0;
            for (CustomerGroup group: listGroups) {
                customerGroupIds[counter] = group.getId()+"";
                customerGroupNames[counter] = group.getNombre();
                if (customerAddressList.get(0).getGroup() == group.getCodigo()){
                    selectPosition = counter;
                }
                counter++;
            }

            spCustomerGroup = (Spinner) findViewById(R.id.spinner_customer_group);

            spCustomerGroup.setOnItemSelectedListener(this);

            ArrayAdapter<String> ad2 = new ArrayAdapter<>(
                    this, R.layout.spinner_item, customerGroupNames);
            ad2.setDropDownViewResource(R.layout.spinner_item);
            spCustomerGroup.setAdapter(ad2);
            // The initial selection reaches the group branch of onItemSelected, which fills the
            // sub-group spinner for that group.
            spCustomerGroup.setSelection(selectPosition);

        } else {
            TextView textGroup = (TextView) findViewById(R.id.tv_lb_customer_group);
            textGroup.setVisibility(View.GONE);
            TextView textSubgroup = (TextView) findViewById(R.id.tv_lb_customer_sub_group);
            textSubgroup.setVisibility(View.GONE);
            Spinner spinnerGroup = (Spinner) findViewById(R.id.spinner_customer_group);
            spinnerGroup.setVisibility(View.GONE);
            Spinner spinnerSubGroup = (Spinner) findViewById(R.id.spinner_customer_sub_group);
            spinnerSubGroup.setVisibility(View.GONE);
            dataUtil.putSaveInt("NEW_CUSTOMER_GROUP", 1);
            dataUtil.putSaveInt("NEW_CUSTOMER_SUB_GROUP", 1);

        }

        // The potential whose code equals the customer's current potential is preselected.
        // Otherwise the first entry is used. The DAO is kept in a field, but onItemSelected
        // creates its own.
        if(customerPotentialCheck == 1){
            customerPotentialDAO = new CustomerPotentialDAO(this);
            listPotential = customerPotentialDAO.list();
            String[] customerPotentialNames = new String[listPotential.size()];
            String[] customerPotentialIds = new String[listPotential.size()];
            int selectPotential = 0;
            int counterCustomerPotential = 0;
            for (CustomerPotential potential: listPotential) {
                customerPotentialIds[counterCustomerPotential] = potential.getId()+"";
                customerPotentialNames[counterCustomerPotential] = potential.getNombre();
                if (customer.getCustomerPotential() == potential.getCodigo()){
                    selectPotential = counterCustomerPotential;
                }
                counterCustomerPotential++;
            }
            spCustomerPotential.setOnItemSelectedListener(this);
            ArrayAdapter<String> ad2 = new ArrayAdapter<>(
                    this, R.layout.spinner_item, customerPotentialNames);
            ad2.setDropDownViewResource(R.layout.spinner_item);
            spCustomerPotential.setAdapter(ad2);
            spCustomerPotential.setSelection(selectPotential);
        } else {
            TextView textPotential = (TextView) findViewById(R.id.tv_lb_customer_potential);
            textPotential.setVisibility(View.GONE);
            Spinner spinnerPotential = (Spinner) findViewById(R.id.spinner_customer_potential);
            spinnerPotential.setVisibility(View.GONE);
            dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL", 1);

        }

        // Zones are listed with no preselection, so the spinner starts on the first zone.
        zoneDAO = new ZoneDAO(this);
        listZones = zoneDAO.list();
        String[] zoneNames = new String[listZones.size()];
        String[] zoneIds = new String[listZones.size()];
        int counterZone = 0;
        for (Zone zone: listZones) {
            zoneIds[counterZone] = zone.getId()+"";
            zoneNames[counterZone] = zone.getName();
            counterZone++;
        }

        spCustomerZone.setOnItemSelectedListener(this);

        ArrayAdapter<String> ad110 = new ArrayAdapter<>(
                this, R.layout.spinner_item, zoneNames);
        ad110.setDropDownViewResource(R.layout.spinner_item);
        spCustomerZone.setAdapter(ad110);

        RelativeLayout createBtn = findViewById(R.id.btn_guardar);

        // On click save button store the changes locally and start the edit prospect service
        createBtn.setOnClickListener(v -> {
            CustomerDAO customerDAO = new CustomerDAO(this);

            // Every field is copied into the in-memory objects before the quota is parsed. If the
            // quota is rejected, these objects stay changed, but neither row is written.
            customer.setDocumentId(String.valueOf(etCustomerId.getText()));
            customer.setFname(String.valueOf(etCustomerFirst.getText()));
            customer.setLname(String.valueOf(etCustomerLast.getText()));
            // The full name is rebuilt as first name, one space, then last name. For example,
            // "Ana" and "Ruiz" become "Ana Ruiz".
            customer.setName(customer.getFname()+" "+customer.getLname());
            customer.setBuyContact(String.valueOf(etCustomerBuyConctact.getText().toString()));
            customerAddressList.get(0).setContact(etCustomerBuyConctact.getText().toString());
            customerAddressList.get(0).setEmail(etCustomerEmail.getText().toString());
            customerAddressList.get(0).setPhone(etCustomerPhone.getText().toString());
            customerAddressList.get(0).setDireccion(etCustomerAddress.getText().toString());
            customerAddressList.get(0).setPhone2(etCustomerPhone2.getText().toString());
            customerAddressList.get(0).setContacto1(tvContacto1.getText().toString());
            customerAddressList.get(0).setContacto2(tvContacto2.getText().toString());
            customerAddressList.get(0).setContacto3(tvContacto3.getText().toString());
            // Empty or non-numeric quota text is rejected here, before either database
            // update runs.
            try {
                customer.setAvailableQuota(Double.parseDouble(etCustomerQuota.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Cupo no válido", Toast.LENGTH_SHORT).show();
                return;
            }

            // The && short-circuits, so the address is updated only if the customer update returns
            // true. The service starts only when both return true.
            if (customerDAO.updateCustomer(customer) && customerAddressDAO.update(customerAddressList.get(0))){

                progressBar.setVisibility(View.VISIBLE);
                // Unregistering first keeps repeated save taps from registering the receiver more
                // than once. LocalBroadcastManager ignores a receiver that is not registered.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(newCustomerCreateReceiver);
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        newCustomerCreateReceiver, new IntentFilter("co.movilentas.mventasg.NEW_CUSTOMER_CREATE"));
                // The progress bar stays visible until newCustomerCreateReceiver hides it on
                // status 0 or 1.
                Intent intent = new Intent(context, SendEditProspect.class);
                intent.putExtra("notify_all", true);
                startService(intent);
            }

        });

    }

    /**
     * Builds the dialog from the stored distributors, with each row prechecked from isChecked.
     * Nothing reaches the database until a button is pressed.
     */
    public void showDistributors(View view) {
        customerDistributorDAO = new CustomerDistributorDAO(this);
        customerDistributors = customerDistributorDAO.list();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditPropectActivity.this);

        final String[] options = new String[customerDistributors.size()];
        final int[] codes = new int[customerDistributors.size()];
        // The dialog's click listener writes into this array, so it holds the user's current
        // choices when Save is pressed.
        final boolean[] distributorsChecked = new boolean[customerDistributors.size()];
        int i = 0;
        for (CustomerDistributor customerDistributor : customerDistributors) {
            options[i] = customerDistributor.getNombre();
            codes[i] = customerDistributor.getCodigo();
            distributorsChecked[i] = customerDistributor.isChecked();
            i++;
        }
        List distyributorsList = Arrays.asList(options);

        alertDialog.setMultiChoiceItems(options, distributorsChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keep track of the checked state of the option
                distributorsChecked[which] = isChecked;
            }
        });

        // This will create a text view to display the heading
        alertDialog.setCancelable(false);
        // Because the dialog is not cancelable, back presses and outside touches do not dismiss
        // it, and only the Save or Cancel button closes it.
        textViewDisplaying = new TextView(EditPropectActivity.this);
        textViewDisplaying.setText("Seleccione distribuidores");
        textViewDisplaying.setTextSize(20);
        textViewDisplaying.setPadding(15, 2, 2, 5);

        // This will set a custom tittle for the alert dialog
        alertDialog.setCustomTitle(textViewDisplaying);

        // Set the positive button
        alertDialog.setPositiveButton(getString(R.string.xml_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // This will run a loop over all the options
                for (int i = 0; i < distributorsChecked.length; i++) {
                    boolean isChecked = distributorsChecked[i];
                    String name = (String) distyributorsList.get(i);
                    int id = customerDistributorDAO.getDistributorCodeByName(name);

                    if (isChecked) {
                        // This will update the DATABASE field
                        // isCheckBox with the checked state
                        customerDistributorDAO.updateCheckBox(id, true);
                    } else {
                        customerDistributorDAO.updateCheckBox(id, false);
                    }
                }
            }
        });

        // This will set the neutral button functionality
        alertDialog.setNeutralButton(getString(R.string.txt_button_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel calls clearAllTemporalData on the distributor DAO instead of writing the
                // dialog's choices.
                customerDistributorDAO.clearAllTemporalData();
            }
        });

        // This line sets the dialog icon
        alertDialog.setIcon(R.drawable.ic_check);
        // This is to create and show the dialog
        alertDialog.create().show();
    }

    /**
     * Dispatches on the spinner's view id. Selections from the zone and customer-type spinners
     * match no branch and change nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.spinner_id_type){
            int idType = idTypeIds[position];
            String idTypeShortName = idTypeShortNames[position];
            customer.setDocumentIdType(idType);
            customer.setDocumentIdTypeShortName(idTypeShortName);
            dataUtil.putSaveInt("NEW_CUSTOMER_TYPE_ID", idType);
            dataUtil.putSaveString("NEW_CUSTOMER_TYPE_ID_NAME", idTypeShortName);
        } else if (parent.getId()== R.id.spinner_customer_potential) {
            // The displayed name is turned back into a potential code by a name lookup in the DAO.
            // That code is stored both on the customer and in DataUtil.
            String name = String.valueOf(parent.getItemAtPosition(position));
            customerPotentialDAO= new CustomerPotentialDAO(this);
            int code = customerPotentialDAO.getPotentialCodeByName(name);
            customer.setCustomerPotential(code);
            dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL", code);

        } else if (parent.getId() == R.id.spinner_customer_group) {
            String groupName = String.valueOf(parent.getItemAtPosition(position));
            // The group code goes onto address 0 and into DataUtil. The sub-group spinner is then
            // rebuilt with only that group's sub-groups, so any earlier sub-group choice is
            // replaced.
            int groupCode = new CustomerGroupDAO(context).getGroupCodeByName(groupName);
            customerAddressList.get(0).setGroup(groupCode);
            dataUtil.putSaveInt("NEW_CUSTOMER_GROUP", groupCode);

            // update subgroup spinner
            List<CustomerSubGroup> listSubGroups = new CustomerSubGroupDAO(this).list(groupCode);
            String[] subGroupNames = new String[listSubGroups.size()];
            String[] subGroupIds = new String[listSubGroups.size()];
            int counter = 0;
            for (CustomerSubGroup subGroup : listSubGroups) {
                subGroupIds[counter] = subGroup.getId() + "";
                subGroupNames[counter] = subGroup.getNombre();
                counter++;
            }

            Spinner spinnerSubGroup = (Spinner) findViewById(R.id.spinner_customer_sub_group);

            spinnerSubGroup.setOnItemSelectedListener(this);

            ArrayAdapter<String> ad = new ArrayAdapter<>(
                    this, R.layout.spinner_item, subGroupNames);
            ad.setDropDownViewResource(R.layout.spinner_item);
            // Setting a new adapter leads to a new initial selection, which runs the sub-group
            // branch and stores the first sub-group of the new group.
            spinnerSubGroup.setAdapter(ad);
        } else if (parent.getId() == R.id.spinner_customer_sub_group){
            // The sub-group code is found by its displayed name and stored both in DataUtil and on
            // address 0.
            String groupName = String.valueOf(parent.getItemAtPosition(position));
            int subGroupCode = new CustomerSubGroupDAO(this).getSubGroupCodeByName(groupName);
            dataUtil.putSaveInt("NEW_CUSTOMER_SUB_GROUP", subGroupCode);
            customerAddressList.get(0).setSubGroup(subGroupCode);
        }

    }

    /**
     * Builds an intent for ListCustomersActivity and passes it, the user_been_successfully string
     * and true to MvUtil.showAlert. It is called only for status 0.
     */
    public void errorSendVisitMessage(){

        MvUtil mvUtil = new MvUtil(this);
        Intent intent = new Intent(getApplicationContext(), ListCustomersActivity.class);
        mvUtil.showAlert(getString(R.string.user_been_successfully), intent, true);
    }

    /**
     * Listens for the same action the save button registers for. A missing "status" extra defaults
     * to 100, which matches no case and leaves the progress bar shown.
     */
    private BroadcastReceiver newCustomerCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ((intent != null)) {
                    String action = intent.getAction();
                    if ("co.movilentas.mventasg.NEW_CUSTOMER_CREATE".equals(action)) {
                        int status = intent.getIntExtra("status", 100);

                        switch (status) {
                            case 0: { // customer update fail
                                progressBar.setVisibility(View.INVISIBLE);
                                String message = intent.getStringExtra("message");
                                // For status 0, a message equal to "Customer ya existe" only hides
                                // the progress bar. Any other message also raises the alert.
                                if (!message.equals("Customer ya existe")){
                                    errorSendVisitMessage();
                                }
                                break;
                            }
                            case 1: { // customer update success
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context, intent.getStringExtra("message"),
                                        Toast.LENGTH_LONG).show();

                                // On success, the list screen opens and this activity finishes, so
                                // going back does not return to the edit form.
                                Intent intent2 = new Intent(getApplicationContext(), ListCustomersActivity.class);
                                startActivity(intent2);
                                EditPropectActivity.this.finish();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context,
                        "Error receiving response",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    };

    /**
     * Clearing a selection changes no stored value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        // Unregistering has no effect if save was never pressed, because LocalBroadcastManager
        // ignores receivers that are not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newCustomerCreateReceiver);
        super.onDestroy();
    }
}
