/*
 * Shows the stored details of the customer whose code is kept in preferences under
 * selectedcustomercode, and saves the user's spinner choices back into preferences as
 * NEW_CUSTOMER_* values. onCreate reads company flags and loads identification types, customer
 * types, groups, potentials and zones from their DAOs into parallel arrays. It then calls
 * checkAddresses, which fills the address and phone fields before the form is populated.
 * onItemSelected maps each spinner position or displayed name back to an id and saves it at once.
 * A local broadcast receiver, registered in onResume and removed in onPause, reacts to
 * customer-creation results, and showDistributors lets the user tick distributors that are written
 * back through CustomerDistributorDAO.
 */
package co.allalio.mventasg.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.CustomerDistributor;
import co.allalio.mventasg.data.CustomerGroup;
import co.allalio.mventasg.data.CustomerPotential;
import co.allalio.mventasg.data.CustomerSubGroup;
import co.allalio.mventasg.data.CustomerType;
import co.allalio.mventasg.data.IdentificationType;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.CustomerDistributorDAO;
import co.allalio.mventasg.database.CustomerGroupDAO;
import co.allalio.mventasg.database.CustomerPotentialDAO;
import co.allalio.mventasg.database.CustomerSubGroupDAO;
import co.allalio.mventasg.database.CustomerTypeDAO;
import co.allalio.mventasg.database.IdentificationTypeDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.http.SynchronizerCreateCustomers;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own spinner listener, so a single onItemSelected branches on the id of the spinner
 * that fired.
 */
public class EditCustomerActivity extends BaseBottomNavigationPrincipal implements AdapterView.OnItemSelectedListener {

//----------------------

    private String TAG = "CreateCustActiviy.java";
    private String fileUriString;
    private String fileUriPathString;
    private Uri fileUri;
    private ProgressBar progressBar;
    /**
     * Set first to the application context and then replaced by the activity itself in onCreate;
     * later uses such as the receiver removal in onPause and the address DAO see the activity.
     */
    private Context context;
    /**
     * Last identification type and customer type ids chosen in onItemSelected, copied from the
     * parallel id arrays at the selected position.
     */
    int customerType,idType ;
    private SynchronizerCreateCustomers sinc;
    String idTypeChar ;
    Dialog dialogC = null;
    private boolean showPhotoWarning = true;
    private String userCode = "0";
    private AutoCompleteTextView city;
    private boolean hasPhoto = false;
    String photoNameToSend = "nodisponible.jpg";
    String photoNameToSave = "done";
    private String takenPhotoName = null;
    private String takenPhotoOriginalName = null;
//----------------------
    Customer customer;
    private NewCustomer newCustomer;
    CityDAO cityDAO;
    CustomerDAO customerDAO;
    CustomerGroupDAO customerGroupDAO;
    CustomerSubGroupDAO customerSubGroupDAO;
    CustomerPotentialDAO customerPotentialDAO;
    CustomerTypeDAO customerTypeDAO;
    IdentificationTypeDAO identificationTypeDAO;
    NewCustomerDAO newCustomerDAO;
    private CustomerAddressDAO customerAddressDAO = null;
    ZoneDAO zoneDAO;
    private PhotoUtil photoUtil;
    private DataUtil dataUtil;

//----------------------
    private List<CustomerGroup> listGroups;
    private List<CustomerSubGroup> listSubGroups;
    private List<CustomerPotential> listPotential;
    private List<IdentificationType> listIdentificationType;
    private List<CustomerType> listCustomerType;
    private List<Zone> listZones;
    private String[] citiesSelec;
    private CustomerDistributorDAO customerDistributorDAO;
    private List<CustomerDistributor> customerDistributors;

    /**
     * Filled together from the zone spinner, where both ids are resolved from the same zone name.
     */
    int cityId,zoneId;
    String zoneName;
    /**
     * Code of the customer being shown, read from the selectedcustomercode preference;
     * checkAddresses lists addresses by this field.
     */
    private String codigoClienteSeleccionado ="";
    /**
     * address, cityy, phone and selectedAddressSequence stay empty unless checkAddresses finds
     * exactly one stored address for the customer.
     */
    String address ="";
    String cityy="";
    String phone="";
    String email ="";
    String selectedAddressSequence = "";

    /**
     * Codes resolved from spinner display names through the matching DAO, then saved to
     * preferences.
     */
    int customerPotential,customerGroup,customerSubGroup;

    /**
     * Company settings read in onCreate; the group and potential sections are set up only when
     * their flag equals 1.
     */
    private int customerGroupCheck, customerPotentialCheck,customerTypeCheck;


    /**
     * Parallel arrays: index k of each holds the id, name and short name of the k-th
     * identification type, so one spinner position indexes all three.
     */
    String idTypeNames[];
    int idTypeIds[];
    String idTypeShortNames[];

    /**
     * Parallel arrays one slot longer than the stored types: slot 0 is a placeholder with id 0,
     * and the k-th type from the DAO sits at k+1.
     */
    String customerTypeNames[];
    int customerTypeIds[];
    private TextView textViewDisplaying;
    //Llamado para match with xml


    @Override
    public int getContentViewId() {
        // Layout resource returned through the base class's content view hook.
        return R.layout.activity_edit_customer;
    }

    @Override
    public int getNavigationMenuItemId() {
        // Bottom navigation entry this screen reports as its own.
        return R.id.navigation_customers;
    }

    /**
     * Handles creation results broadcast locally with a status extra; it only receives while
     * registered between onResume and onPause.
     */
    private BroadcastReceiver newCustomerCreateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent != null && "co.movilentas.mventasg.NEW_CUSTOMER_CREATE".equals(intent.getAction())) {
                    // Getting status and message
                    int status = intent.getIntExtra("status", 100);

                    switch (status) {

                        // Status 0 shows the message, then shows the offline-save notice and
                        // closes the screen, except when the message is exactly Customer ya
                        // existe, in which case the screen stays open.
                        case 0:
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                            Toast.makeText(context,
                                    intent.getStringExtra("message"),
                                    Toast.LENGTH_LONG).show();
                            // If the message extra is absent, calling equals on it throws, and the
                            // catch below shows the error toast.
                            if (!intent.getStringExtra("message").equals("Customer ya existe")){
                                errorSendVisitMessage();
                            }
                            break;

                        // Status 1 shows the message and closes the screen.
                        case 1:
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                            Toast.makeText(context,
                                    intent.getStringExtra("message"),
                                    Toast.LENGTH_LONG).show();
                            finish();

                            break;

                        default:
                            break;

                    }

                }

            } catch (Exception e) {
                // Any exception while handling the intent becomes a fixed toast plus a stack trace
                // instead of escaping the receiver.
                Toast.makeText(context, "Error receiving response",
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar must be set as the action bar before getSupportActionBar is used below.
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        TextView textViewTitle =  findViewById(R.id.tv_title);
        textViewTitle.setText(getString(R.string.menu_main_new_customers));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = getApplicationContext();


        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.menu_customer_information));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The toolbar back arrow goes through onBackPressed, which here only finishes the
        // activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // From here on context is the activity; onPause uses it to unregister the receiver that
        // onResume registers with this.
        context = this;

        dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);


        // Each flag defaults to 0 when unset, which leaves its optional section off.
        customerGroupCheck = dataUtil.getInt("COMPANY_CUSTOMER_GROUP", 0);
        customerPotentialCheck = dataUtil.getInt("COMPANY_CUSTOMER_POTENTIAL", 0);
        customerTypeCheck = dataUtil.getInt("COMPANY_CUSTOMER_TYPE", 0);


        // If the user code cannot be read, onCreate shows a toast and returns here, before any
        // lists or views are set up.
        try {
            userCode = dataUtil.getString("cod", "0");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting user code", Toast.LENGTH_LONG).show();
            return;
        }


        identificationTypeDAO = new IdentificationTypeDAO(this);

        listIdentificationType = identificationTypeDAO.list();
        // Arrays are sized from the list, so the loop below fills every slot in list order.
        idTypeNames = new String[listIdentificationType.size()];
        idTypeIds = new int[listIdentificationType.size()];
        idTypeShortNames = new String[listIdentificationType.size()];

        int tenum = 0;
        for (IdentificationType c : listIdentificationType) {
            idTypeIds[tenum] = c.getMysqlId();
            idTypeNames[tenum] = c.getName();
            idTypeShortNames[tenum] = c.getShortName();
            tenum++;
        }
        //Customer Types
        customerTypeDAO = new CustomerTypeDAO(this);
        listCustomerType = customerTypeDAO.list();
        // The extra slot holds the ninguno placeholder; with two stored types the arrays have
        // length 3, and position 2 maps to the second type's mvId.
        customerTypeNames = new String[listCustomerType.size()+1];
        customerTypeIds = new int[listCustomerType.size()+1];
        //aqui coloco en la primera coordenada de mi array customerTypeNames el valor ninguno


            int tcustT=0;
            customerTypeIds[tcustT]= 0;
            customerTypeNames[tcustT] = "ninguno";
            tcustT++;


            for (CustomerType cu : listCustomerType) {
                customerTypeIds[tcustT] = cu.getMvId();
                customerTypeNames[tcustT] = cu.getCustomerType();
                tcustT++;
            }


            // Progress bar starts hidden; the receiver hides it again for each status it handles.
            progressBar = findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.INVISIBLE);

//GrUPO
            int i = 0;
            // Group names and ids are read only when the company group flag is 1.
            if (customerGroupCheck == 1) {
                customerGroupDAO = new CustomerGroupDAO(this);

                listGroups = customerGroupDAO.list();
                String groups[] = new String[listGroups.size()];
                String groupsIds[] = new String[listGroups.size()];
                i = 0;
                for (CustomerGroup c : listGroups) {
                    groupsIds[i] = c.getId() + "";
                    groups[i] = c.getNombre();
                    i++;
                }
            }
            //POTENCIAL
            if (customerPotentialCheck == 1) {
                customerPotentialDAO = new CustomerPotentialDAO(this);
                listPotential = customerPotentialDAO.list();
                String potential[] = new String[listPotential.size()];
                String potentialIds[] = new String[listPotential.size()];
                i = 0;
                for (CustomerPotential c : listPotential) {
                    potentialIds[i] = c.getId() + "";
                    potential[i] = c.getNombre();
                    i++;
                }

                Spinner sSpinnerPotential = findViewById(R.id.spinner_customer_potential);
                // Registering this activity sends selections to the potential branch of
                // onItemSelected, which resolves the name back to a code.
                sSpinnerPotential.setOnItemSelectedListener(this);
                ArrayAdapter<String> adapterPotential = new ArrayAdapter<String>(this, R.layout.spinner_item, potential);
                adapterPotential.setDropDownViewResource(R.layout.spinner_item);
                sSpinnerPotential.setAdapter(adapterPotential);


            } else {

                TextView tv = findViewById(R.id.tv_lb_customer_potential);
                tv.setVisibility(View.GONE);

                Spinner sSpinnerPotential = findViewById(R.id.spinner_customer_potential);
                sSpinnerPotential.setVisibility(View.GONE);
                dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL", 1);
            }

            //ZONA
            zoneDAO = new ZoneDAO(this);
            listZones = zoneDAO.list();
            String zones[] = new String[listZones.size()];
            String zonesIds[] = new String[listZones.size()];

            i = 0;
            for (Zone c : listZones) {
                zonesIds[i] = c.getId() + "";
                zones[i] = c.getName();
                i++;
            }


                customerDAO = new CustomerDAO(getApplicationContext());
                // Starts as an empty address, so the email read below has an object even when the
                // lookup throws.
                CustomerAddress address1 = new CustomerAddress();
                // Only ClassCastException is caught; any other exception from these lookups
                // propagates out of onCreate.
                try {
                    codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "");
                    customer=customerDAO.getCustomerInformation(codigoClienteSeleccionado);

                    // Must run before the views are filled, because it sets the address and phone
                    // fields shown below.
                    checkAddresses(codigoClienteSeleccionado);
                    customerAddressDAO = new CustomerAddressDAO(context.getApplicationContext());
                    // This local value, not the selectedAddressSequence field, is the sequence
                    // passed to the lookup. It defaults to 0, and checkAddresses has just stored
                    // it, or reset it to 0 when there are no addresses.
                    String selectedAddressSequence =dataUtil.getString("SELECTED_CUSTOMER_ADDRESS","0");

                    address1 = customerAddressDAO.getAddressbyCustomerSequence(codigoClienteSeleccionado,selectedAddressSequence);

                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                email = address1.getEmail();
              TextView test = findViewById(R.id.tv_lb_customer_personal_data);
              test.setText(customer.getName());

                EditText dir_customer = findViewById(R.id.et_customer_address);
                // Shows the address captured by checkAddresses, which is empty when the customer
                // has zero or several addresses.
                dir_customer.setText(address);

                // Two decimals with digit grouping; in an English locale 1234.5 becomes 1,234.50.
                DecimalFormat formatter = new DecimalFormat("#,##0.00");
                String formattedQuota ="";
                String formattedCredit ="";
                String formattedDispatchDay ="";
                // A failure partway through leaves the remaining strings empty, so the fields
                // below show blank values instead of failing.
                try {
                    formattedQuota = formatter.format(customer.getAvailableQuota());
                    formattedCredit = formatter.format(customer.getCredit());
                    formattedDispatchDay = customer.getDispatchDay();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText et_customer_quota = findViewById(R.id.et_customer_quota);
                et_customer_quota.setText(formattedQuota);


                EditText et_customer_limit = findViewById(R.id.et_customer_credit_limit);
                et_customer_limit.setText(formattedCredit);

                EditText et_customer_days = findViewById(R.id.et_customer_dispatch_days);
                et_customer_days.setText(formattedDispatchDay);


                EditText et_customer_email = findViewById(R.id.et_customer_email);
                et_customer_email.setText(email);


                EditText telf_cliente = findViewById(R.id.et_customer_phone);

                    // Phone comes from checkAddresses and stays empty unless exactly one address
                    // exists.
                    telf_cliente.setText(phone);

                    EditText competence = findViewById(R.id.et_customer_competence);
                    // The competence field shows the customer's stored distributors text.
                    competence.setText(customer.getDistributors());


    }

    /**
     * Stores the selected address sequence, coordinates and group in preferences according to how
     * many addresses the customer has, listing them by the codigoClienteSeleccionado field, which
     * onCreate sets first. With zero addresses it writes 0 for address, group and sub-group and
     * 200 for both coordinates. With exactly one address it stores that address's sequence and
     * copies its address, phone, city name and sequence into fields. With two or more addresses it
     * writes nothing.
     */
    private void checkAddresses(String customerCode) {
        dataUtil = new DataUtil(this);
        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(this);
        List<CustomerAddress> addresses = customerAddressDAO.list(codigoClienteSeleccionado);

        if (addresses.size() <= 0) {
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", "0");
            dataUtil.putString("SELECTED_CUSTOMER_GROUP", "0");
            dataUtil.putString("SELECTED_CUSTOMER_SUBGROUP", "0");
            dataUtil.putString("latclienteseleccionado", "200");
            dataUtil.putString("lngclienteseleccionado", "200");
            dataUtil.savePreferences();
        } else if (addresses.size() == 1) {
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", addresses.get(0).getSecuencia() + "");

            // An empty or 0 latitude counts as no coordinates, so both are stored as 200 and the
            // group preference is left as it was; otherwise the real coordinates and the group are
            // stored.
            if (addresses.get(0).getLatitud().equalsIgnoreCase("") || addresses.get(0).getLatitud().equalsIgnoreCase("0")) {
                dataUtil.putString("latclienteseleccionado", "200");
                dataUtil.putString("lngclienteseleccionado", "200");
                address = addresses.get(0).getDireccion();
                phone = addresses.get(0).getPhone();
                cityy = addresses.get(0).getCityName();
                selectedAddressSequence = addresses.get(0).getSecuencia()+"";

            } else {
                dataUtil.putString("latclienteseleccionado", addresses.get(0).getLatitud());
                dataUtil.putString("lngclienteseleccionado", addresses.get(0).getLongitud());
                dataUtil.putString("GROUP_CLIENTE_SELECCIONADO", addresses.get(0).getGroup()+"");

                address = addresses.get(0).getDireccion();
                phone = addresses.get(0).getPhone();
                cityy = addresses.get(0).getCityName();
                selectedAddressSequence = addresses.get(0).getSecuencia()+"";
            }

            // Commits the puts for the one-address case; it sits inside that branch, so two or
            // more addresses leave preferences unchanged.
            dataUtil.savePreferences();
    }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "ACustomerActivity.onDestroy()");

    }


    /**
     * Unregisters before super.onPause, so no creation result is handled while the screen is not
     * in front; any failure is only logged.
     */
    @Override
    protected void onPause() {
        try {
            if (newCustomerCreateReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(
                        newCustomerCreateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Registers for the same action string the receiver checks, pairing with the removal
            // in onPause.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    newCustomerCreateReceiver,
                    new IntentFilter(
                            "co.movilentas.mventasg.NEW_CUSTOMER_CREATE"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the photo-warning flag with a default of true; a stored value of another type
            // ends the screen after a toast.
            showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Each branch writes its choice to preferences at once, so the latest selection in any spinner
     * is what later reads of the NEW_CUSTOMER_* keys see. The id type and customer type branches
     * index their parallel arrays by position. The other branches turn the displayed name back
     * into a code through their DAO.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getId() == R.id.spinner_id_type) {
            idType = idTypeIds[position];
            idTypeChar = idTypeShortNames[position];
            dataUtil.putSaveInt("NEW_CUSTOMER_TYPE_ID", idType);
            dataUtil.putSaveString("NEW_CUSTOMER_TYPE_ID_NAME", idTypeChar);

        } else if (parent.getId() == R.id.spinner_customer_type) {

            customerType = customerTypeIds[position];
            String customerTypeString = customerTypeNames[position];
            String idgroup = String.valueOf(parent.getItemAtPosition(position));
            dataUtil.putSaveInt("NEW_CUSTOMER_TYPE", customerType);

        } else if (parent.getId() == R.id.spinner_customer_potential)
        {
             String potential = String.valueOf(parent.getItemAtPosition(position));
             customerPotentialDAO = new CustomerPotentialDAO(this);
             // Name-to-code lookup; the result depends on the displayed name matching a stored
             // potential.
             customerPotential= customerPotentialDAO.getPotentialCodeByName(potential);
             dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL",   customerPotential);
        } else  if (parent.getId() == R.id.spinner_customer_group) {

            String group = String.valueOf(parent.getItemAtPosition(position));
            customerGroupDAO = new CustomerGroupDAO(this);
            // After the group code is saved, the sub-groups of that group are loaded into name and
            // id arrays.
            customerGroup = customerGroupDAO.getGroupCodeByName(group);
            dataUtil.putSaveInt("NEW_CUSTOMER_GROUP", customerGroup);

            customerSubGroupDAO = new CustomerSubGroupDAO(this);

            listSubGroups = customerSubGroupDAO.list(customerGroup);
            String subgroups[] = new String[listSubGroups.size()];
            String subgroupsIds[] = new String[listSubGroups.size()];

            int ic = 0;
            for (CustomerSubGroup c : listSubGroups) {

                 subgroupsIds[ic] = c.getId() + "";
                 subgroups[ic] = c.getNombre();
                 ic++;
            }

        } else if (parent.getId() == R.id.spinner_customer_sub_group) {

            String subgroup = String.valueOf(parent.getItemAtPosition(position));

            customerSubGroupDAO = new CustomerSubGroupDAO(this);
            customerSubGroup= customerSubGroupDAO.getSubGroupCodeByName(subgroup);
            dataUtil.putSaveInt("NEW_CUSTOMER_SUB_GROUP", customerSubGroup);



        } else if (parent.getId() == R.id.spinner_customer_zone) {

            // The zone name drives both the zone id and the city id, and all three values are
            // saved.
            zoneName = String.valueOf(parent.getItemAtPosition(position));
            zoneDAO = new ZoneDAO(this);

            zoneId = zoneDAO.getZoneCodeByName(zoneName);
            cityId = zoneDAO.getCityIdByName(zoneName);

            dataUtil.putSaveInt("NEW_CUSTOMER_ZONE_ID", zoneId);
            dataUtil.putSaveString("NEW_CUSTOMER_ZONE_NAME", zoneName);
            dataUtil.putSaveInt("NEW_CUSTOMER_CITY_ID", cityId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Shows the notice that the customer will be added once there is a connection, then closes the
     * screen. The receiver calls it for status 0, except for the already-exists message.
     */
    public void errorSendVisitMessage() {
        Toast.makeText(getApplicationContext(), "El usuario se ha creado satisfactoriamente. Se agregará cuando halla conexión a internet "  ,Toast.LENGTH_LONG).show();

        finish();
    }


    /**
     * Builds a Customer and a single CustomerAddress from a NewCustomer and saves both locally,
     * returning false if either save throws. The customer id string is parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException before anything is
     * saved. The customer is saved first, so a false return from the address step comes after the
     * customer row has already been written.
     */
    private boolean createCustomeroffline(NewCustomer newCustomer) {
       Customer myCustomer = new Customer();
        CustomerDAO myCustomerDAO = new CustomerDAO(this);
        CustomerAddress address = new CustomerAddress();
        CustomerAddressDAO myAddressDAO = new CustomerAddressDAO(this);
        CityDAO myCityDAO = new CityDAO(this);
        long idClienteNuevo = 0;
        //---------------CONVERSION----------
        idClienteNuevo = Integer.parseInt(newCustomer.getCustomerId());
        //-----------------------------------
        myCustomer.setMysqlId(idClienteNuevo);
        myCustomer.setDocumentId(newCustomer.getCustomerId());
        myCustomer.setDocumentIdType(newCustomer.getIdType());
        myCustomer.setDocumentIdTypeShortName(newCustomer.getIdTypeChar());
        // The display name is first and last name joined by one space.
        myCustomer.setName(newCustomer.getFirstName() + " " + newCustomer.getLastName());
        myCustomer.setAddress("");
        myCustomer.setImage("0");
        myCustomer.setZoneName(newCustomer.getZoneName());
        myCustomer.setDay(0);
        myCustomer.setVisitSequence(0);
        myCustomer.setZoneId(newCustomer.getZoneId());
        // Available quota and credit are both taken from the quota value.
        myCustomer.setAvailableQuota(newCustomer.getQuota());
        myCustomer.setCustomerType(newCustomer.getCustomerType());
        myCustomer.setCityId(newCustomer.getCityId());
        myCustomer.setCredit(newCustomer.getQuota());
        myCustomer.setDispatchDay("");
        myCustomer.setCustomerPotential(newCustomer.getCustomerPotential());
        myCustomer.setBuyContact(newCustomer.getBuysContact());
        // Marks the row as a new customer with status S and state 0.
        myCustomer.setNewCustomerStaus("S");
        myCustomer.setDistributors(newCustomer.getDistributors());
        myCustomer.setState("0");

        try {
            myCustomerDAO.save(myCustomer);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The address gets sequence 1 and latitude and longitude 0; checkAddresses treats a 0
        // latitude as no coordinates and stores 200 instead.
        address.setCodigo(idClienteNuevo);
        address.setLatitud("0");
        address.setLongitud("0");
        address.setSecuencia(1);
        address.setDireccion(newCustomer.getAddress());
        address.setPhone(newCustomer.getPhone());
        // City name is filled from the zone name.
        address.setCityName(newCustomer.getZoneName());
        address.setGroup(newCustomer.getCustomerGroup());
        address.setSubGroup(newCustomer.getCustomerSubGroup());
        address.setEmail(newCustomer.getEmail());
        address.setContact(newCustomer.getPdvAlias());

        try {
            myAddressDAO.save(address);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    //** custom acuerdo con el distribuidor
    public void showDistributors (View v) {
        // Opens a multi-choice dialog of all stored distributors, each pre-ticked from its stored
        // checked state. Save writes every item's tick back after resolving its name to a code,
        // and Cancel clears the DAO's temporary data. Example: with three distributors and only
        // the second ticked, Save calls updateCheckBox with true for the second code and false for
        // the other two.
        customerDistributorDAO = new CustomerDistributorDAO(this);
        customerDistributors = customerDistributorDAO.list();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String[] strDistributors = new String[customerDistributors.size()];
        int[] dCodes = new int[customerDistributors.size()];

        int j=0;
        // Shared with the click listener, so toggles are kept until Save reads them; index k
        // matches strDistributors[k].
        final boolean []checkedColors = new boolean[customerDistributors.size()];

        for (CustomerDistributor c : customerDistributors) {
                strDistributors[j] = c.getNombre();
                dCodes[j] = c.getCodigo();
                checkedColors[j] = c.isChecked();
                j++;
        }



        // List view over the names array, which Save uses to get the name at each index.
        List<String> colorsList = Arrays.asList(strDistributors);

        // agregar MultiChoiceItems
        dialog.setMultiChoiceItems(strDistributors, checkedColors,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        checkedColors[which] = isChecked;
                    }
                });

        // Set the dialog properties
        dialog.setCancelable(false);


        // Custom title view; since the dialog is not cancelable, it closes only through Save or
        // Cancel.
        textViewDisplaying = new TextView(this);
        textViewDisplaying.setText("Seleccione distribuidores");
        textViewDisplaying.setTextSize(20);
        //                          (left, top, righ, bottom)
        textViewDisplaying.setPadding(15,2,2,5);

        //title
        dialog.setCustomTitle(textViewDisplaying);


        dialog.setPositiveButton(getString(R.string.xml_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int valor;

                for (int i = 0; i < checkedColors.length; i++) {
                    // ver si seleccinó el distribuitor
                    boolean checked = checkedColors[i];
                    String dist = colorsList.get(i);
                   // The code is looked up by name for every entry, ticked or not, so each
                   // distributor's stored state is rewritten.
                   valor = customerDistributorDAO.getDistributorCodeByName(dist);


                    if (checked )
                    {
                        customerDistributorDAO.updateCheckBox(valor,true);
                    }
                    else
                    {
                        customerDistributorDAO.updateCheckBox(valor,false);
                    }

                }


            }
        });

        dialog.setNeutralButton(getString(R.string.txt_button_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {   // borrar la tabla temporal para comenzar de nuevo
                // Cancel clears the temporary distributor data instead of restoring the earlier
                // ticks.
                customerDistributorDAO.clearAllTemporalData();
            }
        });


        dialog.setIcon(R.drawable.ic_check);

        // Display the alert dialog on interface
         dialog.create().show();

    }


    @Override
    public void onBackPressed() {
        // Back always just finishes this screen.
        finish();
    }

    //*toolbar
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The notification and user items use custom action views, which do not pass taps to
        // onOptionsItemSelected on their own, so the click listeners below forward them.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        final MenuItem menuNotifications = menu.findItem(R.id.action_notifications);
        FrameLayout actionViewNotification = (FrameLayout) menuNotifications.getActionView();
        ImageView image_notifications = actionViewNotification.findViewById(R.id.view_icon_toolbar_imageview);
        image_notifications.setImageResource(R.drawable.ic_notification);

        final MenuItem menuUser = menu.findItem(R.id.action_user);
        FrameLayout actionViewMenuUser = (FrameLayout) menuUser.getActionView();
        ImageView image_menuUser = actionViewMenuUser.findViewById(R.id.view_icon_toolbar_imageview);
        image_menuUser.setImageResource(R.drawable.ic_user);

        actionViewNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuNotifications);
            }
        });

        actionViewMenuUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuUser);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.action_user==id) {
            // The user item shows the dialog built by the base class with argument 1.
            dialogEndVisitFromBase(1).show();
        }
        if(R.id.action_notifications==id) {
            // The notifications item opens ListUsersActivity; both checks run, and the base
            // handler still receives the item afterwards.
            Intent intent = new Intent(this, ListUsersActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }




    }
