/*
 * Runs the screen where a new customer is entered, saved on the device and handed to a background
 * service for sending. Spinner choices are not kept only in fields: onItemSelected writes them to
 * DataUtil under NEW_CUSTOMER_* keys, and sendCustomer reads them back from there, together with
 * the four photo names stored under NEWC_*_NOMBRE_FOTO. Each photo button saves the camera output
 * path under "fileuristring" and then opens the camera with its own request code. onActivityResult
 * reads that path back and starts the matching upload task, whose result comes back through one of
 * the four onTaskNewCusto*Complete callbacks. Once the customer is saved, SendNewCustomerService
 * reports back through a local broadcast; the receiver is registered in onResume and unregistered
 * in onPause.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.CustomerGroup;
import co.allalio.mventasg.data.CustomerPotential;
import co.allalio.mventasg.data.CustomerSubGroup;
import co.allalio.mventasg.data.IdentificationType;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.database.CustomerGroupDAO;
import co.allalio.mventasg.database.CustomerPotentialDAO;
import co.allalio.mventasg.database.CustomerSubGroupDAO;
import co.allalio.mventasg.database.IdentificationTypeDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.http.Synchronizer;
import co.allalio.mventasg.services.SendNewCustomerService;
import co.allalio.mventasg.utils.AsyncTaskNewCustoCCListener;
import co.allalio.mventasg.utils.AsyncTaskNewCustoIdcListener;
import co.allalio.mventasg.utils.AsyncTaskNewCustoOtsListener;
import co.allalio.mventasg.utils.AsyncTaskNewCustoRutListener;
import co.allalio.mventasg.utils.DataUtil;
import co.allalio.mventasg.utils.PhotoUtil;
import co.allalio.mventasg.utils.SendPhotoNewCCCAsyncTask;
import co.allalio.mventasg.utils.SendPhotoNewCIdcAsyncTask;
import co.allalio.mventasg.utils.SendPhotoNewCOtsAsyncTask;
import co.allalio.mventasg.utils.SendPhotoNewCRutAsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity is the listener for every spinner on the form and for all four photo-upload tasks;
 * each callback uses the spinner id or the request code to tell the sources apart.
 */
public class AddCustomerActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        AsyncTaskNewCustoCCListener<String>, AsyncTaskNewCustoRutListener<String>,
		AsyncTaskNewCustoIdcListener<String>, AsyncTaskNewCustoOtsListener<String>{

    /**
     * After onCreate this holds the activity itself. It is used for string lookups, the ZoneDAO,
     * starting the send service and unregistering the receiver.
     */
    private Context context;
    /**
     * A new instance is built on every submission that passes validation; nothing else reads it
     * afterwards.
     */
    private NewCustomer newCustomer;
	/**
	 * Shown once the customer has been saved locally, and hidden again when the service broadcasts
	 * status 0 or 1.
	 */
	private ProgressBar progressBar;

	private Synchronizer sinc;
    private DataUtil dataUtil;
	private String TAG = "NCusActivity.java";
	Dialog dialogC = null;
	private PhotoUtil photoUtil;
	/**
	 * The camera output URI of the most recent capture; all four photo buttons share it, so it
	 * always refers to the last one pressed.
	 */
	private Uri fileUri;
	private String fileUriString;
	/**
	 * onActivityResult takes the path from the stored "fileuristring" value, not from this field,
	 * so the path survives if the activity instance is recreated while the camera is open.
	 */
	private String fileUriPathString;

	CustomerGroupDAO customerGroupDAO;
	CustomerSubGroupDAO customerSubGroupDAO;
	CustomerPotentialDAO customerPotentialDAO;
	IdentificationTypeDAO identificationTypeDAO;
	NewCustomerDAO newCustomerDAO;
	private List<CustomerGroup> listGroups;
	private List<CustomerSubGroup> listSubGroups;
	private List<CustomerPotential> listPotential;
	private List<IdentificationType> listIdentificationType;

	/**
	 * Working copies of the form's selections; sendCustomer reloads them from DataUtil before
	 * validating.
	 */
	int customerType;
	int customerGroup;
	int customerSubGroup;
	int customerPotential;
	int idType;
	String idTypeChar;
	/**
	 * Parallel arrays indexed by spinner position: index i holds the server id, display name and
	 * short name of the same IdentificationType.
	 */
	int [] idTypeIds;
	String [] idTypeNames;
	String [] idTypeShortNames;

	/**
	 * Company setting; 0 hides the whole photo table, so the stored photo names stay at their
	 * defaults.
	 */
	private int photoNewCustomer;
	/**
	 * Refreshed from SHOW_PHOTO_WARNING, default true, each time the activity resumes.
	 */
	private boolean showPhotoWarning = true;
	/**
	 * Company feature flags read in onCreate; only the value 1 turns the matching part of the form
	 * on, and a missing value reads as 0.
	 */
	private int customerGroupCheck;
	private int customerPotentialCheck;
	private int customerProspect;

	/**
	 * Builds the form. Each spinner is filled from its DAO or resource, and optional sections are
	 * shown or hidden by the company flags. When a feature is off, a fixed value is stored under
	 * its key.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customer);

		//agregar toolbar
		Toolbar myToolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.menu_main_new_customers));
		// fijar orientacion vertical
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// permanecer despierto mientras la actividad se esta mostrando
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = getApplicationContext();
		getSupportActionBar().setLogo(R.drawable.logo_mv_white);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle( "" );

		context = this;
		dataUtil = new DataUtil(this);
        photoUtil = new PhotoUtil(this);

		//ID TYPE Sppiner

		identificationTypeDAO = new IdentificationTypeDAO(this);
		// For example, two identification types in the database give arrays of length 2, and
		// choosing spinner position 1 later selects idTypeIds[1] and idTypeShortNames[1].
		listIdentificationType = identificationTypeDAO.list();
		this.idTypeNames = new String[listIdentificationType.size()];
		this.idTypeIds = new int[listIdentificationType.size()];
		this.idTypeShortNames = new String[listIdentificationType.size()];

		int j = 0;
		for (IdentificationType item:listIdentificationType)
		{
			idTypeIds[j] = item.getMysqlId();
			idTypeNames[j] = item.getName();
			idTypeShortNames[j] = item.getShortName();
			j++;
		}

		Spinner id_type_spinner = findViewById(R.id.spinner_id_type);
		// Spinners normally report their initial selection once they are laid out, so the first
		// identification type is stored even if the user never opens this spinner.
		id_type_spinner.setOnItemSelectedListener( this );
		ArrayAdapter<String> adaptador0 = new ArrayAdapter<>( this, android.R.layout.simple_spinner_dropdown_item, idTypeNames);

		adaptador0.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		id_type_spinner.setAdapter( adaptador0 );

		//TipoCliente Spinner

		Spinner customer_type_spinner =  findViewById(R.id.spinner_customer_type);
		customer_type_spinner.setOnItemSelectedListener(this);
		// The order of the entries in the customer_type resource matters: the chosen position
		// itself is stored as the customer type number.
		ArrayAdapter<CharSequence> adaptador = ArrayAdapter.createFromResource(this, R.array.customer_type, android.R.layout.simple_spinner_item);

		adaptador.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		customer_type_spinner.setAdapter( adaptador );

		progressBar = findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);

		customerGroupCheck = dataUtil.getInt("COMPANY_CUSTOMER_GROUP", 0);
		customerPotentialCheck = dataUtil.getInt("COMPANY_CUSTOMER_POTENTIAL", 0);
		customerProspect = dataUtil.getInt("COMPANY_PROSPECT", 0);

		// The prospect block is only made visible here; the checkbox inside it is read in
		// sendCustomer whatever this flag is.
		if(customerProspect == 1){

			RelativeLayout rlProspect = findViewById(R.id.rl_prospect);
			rlProspect.setVisibility(View.VISIBLE);

		}

		// With groups enabled, only the group spinner is filled now; the sub-group spinner is
		// filled after a group is selected.
		if(customerGroupCheck == 1){

			customerGroupDAO = new CustomerGroupDAO(this);
			listGroups = customerGroupDAO.list();
			String [] g_names = new String[listGroups.size()];
			String [] g_ids = new String[listGroups.size()];
			int i = 0;

			for (CustomerGroup item:listGroups)
			{
				g_ids[i] = item.getId() + "";
				g_names[i] = item.getNombre();
				i++;
			}

			Spinner customer_group_spinner = findViewById(R.id.spinner_customer_group);
			customer_group_spinner.setOnItemSelectedListener(this);
			ArrayAdapter<String> adaptador2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, g_names);

			adaptador2.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			customer_group_spinner.setAdapter( adaptador2 );

		}else{

			Spinner customerGroupSpinner = findViewById(R.id.spinner_customer_group);
			Spinner customerSubSpinner = findViewById(R.id.spinner_customer_sub_group);
			customerGroupSpinner.setVisibility(View.GONE);
			customerSubSpinner.setVisibility(View.GONE);
			// Storing 1 for both keys means the saved customer carries group and sub-group 1
			// instead of the default 0 that sendCustomer would otherwise read. It also overwrites
			// any value left from an earlier visit to this screen.
			dataUtil.putSaveInt("NEW_CUSTOMER_GROUP", 1);
			dataUtil.putSaveInt("NEW_CUSTOMER_SUB_GROUP", 1);

		}

		if(customerPotentialCheck == 1){

			customerPotentialDAO = new CustomerPotentialDAO(this);
			listPotential = customerPotentialDAO.list();

			String [] p_names = new String[ listPotential.size() ];
			String [] p_ids = new String[ listPotential.size() ];
			int j2 = 0;

			for ( CustomerPotential item : listPotential )
			{
				p_ids[j2] = item.getId() + "";
				p_names[j2] = item.getNombre();
				j2++;
			}

			Spinner customer_potential_spinner = findViewById(R.id.spinner_customer_potential);
			customer_potential_spinner.setOnItemSelectedListener(this);
			ArrayAdapter<String> adaptador3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, p_names);

			adaptador3.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			customer_potential_spinner.setAdapter( adaptador3 );

		}else{

			TextView labelPotential = findViewById(R.id.tv_lb_customer_potential);
			Spinner customerPotentialSpinner = findViewById(R.id.spinner_customer_potential);
			labelPotential.setVisibility(View.GONE);
			customerPotentialSpinner.setVisibility(View.GONE);
			// Likewise fixes the potential to 1 when the feature is off, replacing any earlier
			// stored value.
			dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL", 1);
		}

		photoNewCustomer = dataUtil.getInt("COMPANY_PHOTO_NEW_CUSTOMER", 0);
        System.out.println("abemus photo: " + photoNewCustomer);

        // Only the table is hidden; sendCustomer still submits whatever photo names are stored,
        // which default to "nodisponible.jpg".
        if (photoNewCustomer == 0){
            (findViewById(R.id.tblphotos)).setVisibility(View.GONE);
        }
                                                   
	}

	/**
	 * Submit handler: reads the stored selections and photo names, reads the text fields,
	 * validates, then saves through NewCustomerDAO and starts the send service. The outcome
	 * arrives later through newCustomerReceiver.
	 */
	public void sendCustomer(View v){

        String ccfotonombre;
        String rutfotonombre;
        String idcfotonombre;
        String otsfotonombre;
		String login;

		// A type mismatch on any stored value ends the submission with a toast before the form is
		// read, so nothing is saved.
		try {

			// "nodisponible.jpg" is used when no name has been stored; a failed upload stores the
			// no_available string instead.
			ccfotonombre = dataUtil.getString("NEWC_CC_NOMBRE_FOTO", "nodisponible.jpg");
            rutfotonombre = dataUtil.getString("NEWC_RUT_NOMBRE_FOTO", "nodisponible.jpg");
            idcfotonombre = dataUtil.getString("NEWC_IDC_NOMBRE_FOTO", "nodisponible.jpg");
            otsfotonombre = dataUtil.getString("NEWC_OTS_NOMBRE_FOTO", "nodisponible.jpg");

			login = dataUtil.getString("cod", "0");

            customerType = dataUtil.getInt("NEW_CUSTOMER_TYPE", 0);
			customerGroup = dataUtil.getInt("NEW_CUSTOMER_GROUP", 0);
			customerSubGroup = dataUtil.getInt("NEW_CUSTOMER_SUB_GROUP", 0);
			customerPotential = dataUtil.getInt("NEW_CUSTOMER_POTENTIAL", 0);
		} catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception getting photos name", Toast.LENGTH_LONG).show();
			return;
		}

		final String firstName = ((EditText) findViewById(R.id.et_customer_first)).getText().toString();
		final String lastName = ((EditText) findViewById(R.id.et_customer_last)).getText().toString();
		final String customerId = ((EditText) findViewById(R.id.et_customer_id)).getText().toString();
		final String address = ((EditText) findViewById(R.id.et_customer_address)).getText().toString();

		// The identification type comes from DataUtil, where onItemSelected put it, so a spinner
		// that never reported a selection leaves it at 0 and fails validation.
		idType = dataUtil.getInt("NEW_CUSTOMER_TYPE_ID", 0);
		idTypeChar = dataUtil.getString("NEW_CUSTOMER_TYPE_ID_NAME", "Default");

		final String phone1 = ((EditText) findViewById(R.id.et_customer_phone)).getText().toString();
		final String phone2 = ((EditText) findViewById(R.id.et_customer_phone2)).getText().toString();
		final String email1 = ((EditText) findViewById(R.id.et_customer_email)).getText().toString();
		final String quota = ((EditText) findViewById(R.id.et_customer_quota)).getText().toString();

		final String zoneName = ((EditText) findViewById(R.id.et_customer_city)).getText().toString();
		final String buysContact = ((EditText) findViewById(R.id.et_customer_buy_conctact)).getText().toString();

		ZoneDAO zoneDAO = new ZoneDAO(context);
		int zoneId = zoneDAO.getZone();
		int prospectCode = 0;

		// prospectCode stays 0 unless the box is checked, including when the prospect block is
		// hidden.
		if(((CheckBox) findViewById(R.id.cb_prospect)).isChecked()){

			prospectCode = 1;

		}

		// Required fields are first and last name, id number, address, first phone and city text.
		// idType must be positive, while type, group and sub-group are rejected only when
		// negative, so 0 passes. Second phone, email, quota and buying contact may be empty.
		if(firstName.equals("") || lastName.equals("") || idType <= 0 || customerType < 0
			|| customerGroup < 0 || customerSubGroup < 0 || customerId.equals("")
			|| address.equals("") || phone1.equals("") || zoneName.equals("")){

			// A custom toast layout with a warning icon; the form keeps its values so the user can
			// complete it.
			View toastview = getLayoutInflater().inflate(R.layout.toastcustom, (ViewGroup) findViewById(R.id.toastcustom));
			TextView tv = toastview.findViewById(R.id.texttoast);
			tv.setText(context.getString(R.string.missing_customer_data));
			ImageView iv = toastview.findViewById(R.id.im_view);
			iv.setImageResource(R.drawable.advertencia);
			Toast toast= new Toast(getBaseContext());
			toast.setView(toastview);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();

		}else{

			newCustomer = new NewCustomer();

			newCustomerDAO = new NewCustomerDAO(this);

			// Quota falls back to 0.0 when it is empty or not a valid number: "1500.5" gives
			// 1500.5, but "1,500" throws NumberFormatException and gives 0.0.
			double quotaCtrl = 0.0; // cupo operacion

			if(!quota.equals("")){

				try{

					quotaCtrl = Double.parseDouble(quota);

				}catch(NumberFormatException e){

					quotaCtrl = 0.0; // cupo operacion

				}
			}

			// The code is the logged-in value stored under "cod", or "0" if none is stored.
			newCustomer.setCode(login);
			newCustomer.setFirstName(firstName);
			newCustomer.setLastName(lastName);
			newCustomer.setCustomerId(customerId);
			newCustomer.setAddress(address);
			// Image, day, sequence, city id and status are given fixed starting values here rather
			// than taken from the form.
			newCustomer.setImage("0");
			newCustomer.setIdType(idType);
			newCustomer.setIdTypeChar(idTypeChar);
			newCustomer.setZoneName(zoneName);
			newCustomer.setDay(0);
			newCustomer.setSequence(1);
			newCustomer.setZoneId(zoneId);
			newCustomer.setQuota(quotaCtrl);
			// The customer type is stored as a byte; values come from spinner positions, so they
			// stay small.
			newCustomer.setCustomerType((byte)customerType);
			newCustomer.setCityId(0);
			newCustomer.setCustomerGroup(customerGroup);
			newCustomer.setCustomerSubGroup(customerSubGroup);
			newCustomer.setCustomerPotential(customerPotential);
			newCustomer.setPdvAlias(email1);
			newCustomer.setPhone(phone1);
			newCustomer.setEmail(email1);
			newCustomer.setCCImage(ccfotonombre);
			newCustomer.setRutImage(rutfotonombre);
			newCustomer.setIdcImage(idcfotonombre);
			newCustomer.setOtsImage(otsfotonombre);
			newCustomer.setStatus(false);
			newCustomer.setBuysContact(buysContact);
			newCustomer.setPhone2(phone2);
			newCustomer.setProspect(prospectCode);

			// Only after a successful local save is the service started, with notify_all set to
			// true. The progress bar then stays visible until the service broadcasts a status of 0
			// or 1 while this activity is resumed.
			if(newCustomerDAO.guardar(newCustomer)){

					Intent intentDown = new Intent(context, SendNewCustomerService.class);
					intentDown.putExtra("notify_all",true);

					context.startService(intentDown);

					progressBar.setVisibility(View.VISIBLE);

					Log.e("AddCustActiviy", "Customer sent");

			}else{

				// If the save fails, nothing is sent and no progress bar is shown; the user can
				// submit again.
				Log.e("AddCustActiviy", "fallo guardando new customer en sqlite");
				Toast.makeText(this, context.getString(R.string.result_new_custo_error), Toast.LENGTH_LONG).show();

			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ACustomerActivity.java","ACustomerActivity.onDestroy()");
	}

	/**
	 * Unregistering here means a result broadcast that arrives while the activity is paused is not
	 * delivered to it. Any exception is only logged.
	 */
	@Override
	protected void onPause() {

		try {

			if (newCustomerReceiver != null) {

				LocalBroadcastManager.getInstance(context).unregisterReceiver(newCustomerReceiver);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		super.onPause();

	}

	/**
	 * Registers for the same action string that onReceive checks. If the photo-warning flag cannot
	 * be read as a boolean, the activity closes.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		try {

			LocalBroadcastManager.getInstance(this).registerReceiver(newCustomerReceiver,
					new IntentFilter("co.movilentas.mventasg.NEW_CUSTOMER"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			showPhotoWarning = dataUtil.getBoolean("SHOW_PHOTO_WARNING", true);
		} catch (ClassCastException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error getting photo warning state", Toast.LENGTH_LONG).show();
			finish();
		}

	}

	/**
	 * Handles the send result. The status extra defaults to 100, which matches neither case and is
	 * ignored. Status 0 hides the progress bar and shows the message; status 1 does the same and
	 * then closes the screen.
	 */
	private BroadcastReceiver newCustomerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				if (intent != null) {

					String action = intent.getAction();

					if ("co.movilentas.mventasg.NEW_CUSTOMER".equals(action)) {

						int result = intent.getIntExtra("status", 100);

						switch (result) {

							// terminado con error
							case 0:

								progressBar.setVisibility(View.INVISIBLE);
								Toast.makeText(context,
										intent.getStringExtra("message"),
										Toast.LENGTH_LONG).show();

								break;

							// terminado con exito
							case 1:

								progressBar.setVisibility(View.INVISIBLE);
								Toast.makeText(context,
										intent.getStringExtra("message"),
										Toast.LENGTH_LONG).show();
								finish();

								break;
						}

					}
				}
			} catch (Exception e) {

				Toast.makeText(context, "Error receiving response",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};

	/**
	 * Routes each spinner by view id. Every branch writes its value to DataUtil immediately, and
	 * sendCustomer relies on those stored values.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		if(parent.getId() == R.id.spinner_id_type)
		{
			// Position indexes straight into the arrays built in onCreate, so they must stay in
			// the same order as the adapter's idTypeNames.
			idType = idTypeIds[position];
			idTypeChar = idTypeShortNames[position];

			dataUtil.putSaveInt("NEW_CUSTOMER_TYPE_ID", idType);
			dataUtil.putSaveString("NEW_CUSTOMER_TYPE_ID_NAME", idTypeChar);

		}else if(parent.getId() == R.id.spinner_customer_type){

			// The customer type is the raw position, so the first entry in the customer_type
			// resource is type 0.
			customerType = position;
			String name = String.valueOf( parent.getItemAtPosition( position ) );

			dataUtil.putSaveInt("NEW_CUSTOMER_TYPE", customerType);

		}else if(parent.getId() == R.id.spinner_customer_potential){

			String name = String.valueOf( parent.getItemAtPosition( position ) );

			customerPotentialDAO = new CustomerPotentialDAO(this);
			// Potential, group and sub-group are resolved from the displayed name through their
			// DAO, not from the position.
			customerPotential = customerPotentialDAO.getPotentialCodeByName(name);
			dataUtil.putSaveInt("NEW_CUSTOMER_POTENTIAL", customerPotential);

		}else if(parent.getId() == R.id.spinner_customer_group){

			String name = String.valueOf( parent.getItemAtPosition( position ) );

			// Choosing a group stores its code and then rebuilds the sub-group spinner from that
			// group's sub-groups. NEW_CUSTOMER_SUB_GROUP keeps its previous value until the
			// sub-group spinner reports a selection.
			customerGroupDAO = new CustomerGroupDAO(this);
			customerGroup = customerGroupDAO.getGroupCodeByName(name);
			dataUtil.putSaveInt("NEW_CUSTOMER_GROUP", customerGroup);

			customerSubGroupDAO = new CustomerSubGroupDAO(this);
			listSubGroups = customerSubGroupDAO.list(customerGroup);

			String [] g_names = new String[listSubGroups.size()];
			String [] g_ids = new String[listSubGroups.size()];
			int i = 0;

			for (CustomerSubGroup item : listSubGroups)
			{
				g_ids[i] = item.getId() + "";
				g_names[i] = item.getNombre();
				i++;
			}

			Spinner customer_subgroup_spinner = findViewById(R.id.spinner_customer_sub_group);
			customer_subgroup_spinner.setOnItemSelectedListener(this);
			ArrayAdapter<String> adaptadorSubs = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, g_names);

			adaptadorSubs.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			customer_subgroup_spinner.setAdapter( adaptadorSubs );

		}else if(parent.getId() == R.id.spinner_customer_sub_group){

			String name = String.valueOf( parent.getItemAtPosition( position ) );

			customerSubGroupDAO = new CustomerSubGroupDAO(this);
			customerSubGroup = customerSubGroupDAO.getSubGroupCodeByName(name);
			dataUtil.putSaveInt("NEW_CUSTOMER_SUB_GROUP", customerSubGroup);
		}

	}

	/**
	 * Nothing is cleared, so the last stored value for that spinner remains in effect.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

    /**
     * Does anything only when checkMediaAvailability returns -1; any other value leaves the button
     * without effect. The output path is stored before the camera opens because onActivityResult
     * reads it from DataUtil. Request code 600 sends the result to the CC upload task.
     */
    public void takePhotoCC(View view) {
        if (photoUtil.checkMediaAvailability() == -1) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                // create a file to save the image
                fileUri = PhotoUtil.getOutputMediaFileUri(1);

                if (fileUri != null) {
                    // set the file name for the image file
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // set the full string of the file path
                    fileUriString = fileUri.toString();
                    // get the absolute path of the file
                    fileUriPathString = fileUri.getPath();

                    Log.d(TAG, "fileUriString) = " + fileUriString);

                    try {
                        // If the path cannot be stored, the camera is not opened, since the result
                        // could not be linked to a file.
                        dataUtil.putSaveString("fileuristring", fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                        return;
                    }

                    startActivityForResult(takePictureIntent,
                            600);

                } else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same steps as takePhotoCC, but uses request code 700, which leads to
     * SendPhotoNewCRutAsyncTask.
     */
    public void takePhotoRut(View view) {
        if (photoUtil.checkMediaAvailability() == -1) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                // create a file to save the image
                fileUri = PhotoUtil.getOutputMediaFileUri(1);

                if (fileUri != null) {
                    // set the file name for the image file
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // set the full string of the file path
                    fileUriString = fileUri.toString();
                    // get the absolute path of the file
                    fileUriPathString = fileUri.getPath();

                    Log.d(TAG, "fileUriString) = " + fileUriString);

                    try {
                        dataUtil.putSaveString("fileuristring", fileUriPathString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
                        return;
                    }

                    startActivityForResult(takePictureIntent,
                            700);

                } else {
                    Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
            }
        }
    }

	/**
	 * Same steps as takePhotoCC, but uses request code 800, which leads to
	 * SendPhotoNewCIdcAsyncTask.
	 */
	public void takePhotoIdc(View view) {
		if (photoUtil.checkMediaAvailability() == -1) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

				// create a file to save the image
				fileUri = PhotoUtil.getOutputMediaFileUri(1);

				if (fileUri != null) {
					// set the file name for the image file
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					// set the full string of the file path
					fileUriString = fileUri.toString();
					// get the absolute path of the file
					fileUriPathString = fileUri.getPath();

					Log.d(TAG, "fileUriString) = " + fileUriString);

					try {
						dataUtil.putSaveString("fileuristring", fileUriPathString);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
						return;
					}

					startActivityForResult(takePictureIntent,
							800);

				} else {
					Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Same steps as takePhotoCC, but uses request code 900, which leads to
	 * SendPhotoNewCOtsAsyncTask.
	 */
	public void takePhotoOts(View view) {
		if (photoUtil.checkMediaAvailability() == -1) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

				// create a file to save the image
				fileUri = PhotoUtil.getOutputMediaFileUri(1);

				if (fileUri != null) {
					// set the file name for the image file
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					// set the full string of the file path
					fileUriString = fileUri.toString();
					// get the absolute path of the file
					fileUriPathString = fileUri.getPath();

					Log.d(TAG, "fileUriString) = " + fileUriString);

					try {
						dataUtil.putSaveString("fileuristring", fileUriPathString);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "Error saving fileUriPathString", Toast.LENGTH_LONG).show();
						return;
					}

					startActivityForResult(takePictureIntent,
							900);

				} else {
					Toast.makeText(this, "Error getting fileUri", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Error getting camera activity", Toast.LENGTH_LONG).show();
			}
		}
	}


    /**
     * Maps request codes 600, 700, 800 and 900 to the CC, Rut, Idc and Ots upload tasks. Every
     * branch reads the single shared "fileuristring" path, which is the path of the capture
     * launched last. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 600) {

			try {
				fileUriPathString = dataUtil.getString("fileuristring", null);
			} catch (ClassCastException e) {
				e.printStackTrace();
				fileUriPathString = null;
				Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
				return;
			}

			if (fileUriPathString != null) {
				Log.e(TAG, "onActivityResult - request code newness");
				// Only RESULT_OK uploads. The task gets this activity as both context and
				// listener, and onTaskNewCustoCCComplete acts only when it reports request code
				// 600.
				if (resultCode == RESULT_OK) {
					new SendPhotoNewCCCAsyncTask(this,
							fileUriPathString, this).execute();
				} else if (resultCode == RESULT_CANCELED) {

					Toast.makeText(this, context.getString(R.string.result_photo_caceled),
							Toast.LENGTH_SHORT).show();

					Log.e(TAG, "onActivityResult - canceled");

				} else {
					Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
					Log.e(TAG, "onActivityResult - request error takin phto");
				}
			} else {
				Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
				Log.e(TAG, "onActivityResult - error fileUriPathString null");
			}

		}else if (requestCode == 700) {

			try {
				fileUriPathString = dataUtil.getString("fileuristring", null);
			} catch (ClassCastException e) {
				e.printStackTrace();
				fileUriPathString = null;
				Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
				return;
			}

			if (fileUriPathString != null) {
				Log.e(TAG, "onActivityResult - request code newness");
				if (resultCode == RESULT_OK) {
					new SendPhotoNewCRutAsyncTask(this,
							fileUriPathString, this).execute();
				} else if (resultCode == RESULT_CANCELED) {

					Toast.makeText(this, context.getString(R.string.result_photo_caceled),
							Toast.LENGTH_SHORT).show();

					Log.e(TAG, "onActivityResult - canceled");

				} else {
					Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
					Log.e(TAG, "onActivityResult - request error takin phto");
				}
			} else {
				Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
				Log.e(TAG, "onActivityResult - error fileUriPathString null");
			}

		}else if (requestCode == 800) {

			try {
				fileUriPathString = dataUtil.getString("fileuristring", null);
			} catch (ClassCastException e) {
				e.printStackTrace();
				fileUriPathString = null;
				Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
				return;
			}

			if (fileUriPathString != null) {
				Log.e(TAG, "onActivityResult - request code newness");
				if (resultCode == RESULT_OK) {
					new SendPhotoNewCIdcAsyncTask(this,
							fileUriPathString, this).execute();
				} else if (resultCode == RESULT_CANCELED) {

					Toast.makeText(this, context.getString(R.string.result_photo_caceled),
							Toast.LENGTH_SHORT).show();

					Log.e(TAG, "onActivityResult - canceled");

				} else {
					Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
					Log.e(TAG, "onActivityResult - request error takin phto");
				}
			} else {
				Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
				Log.e(TAG, "onActivityResult - error fileUriPathString null");
			}

		}else if (requestCode == 900) {

			try {
				fileUriPathString = dataUtil.getString("fileuristring", null);
			} catch (ClassCastException e) {
				e.printStackTrace();
				fileUriPathString = null;
				Toast.makeText(this, "Error gettin fileuripathstring", Toast.LENGTH_LONG).show();
				return;
			}

			if (fileUriPathString != null) {
				Log.e(TAG, "onActivityResult - request code newness");
				if (resultCode == RESULT_OK) {
					new SendPhotoNewCOtsAsyncTask(this,
							fileUriPathString, this).execute();
				} else if (resultCode == RESULT_CANCELED) {

					Toast.makeText(this, context.getString(R.string.result_photo_caceled),
							Toast.LENGTH_SHORT).show();

					Log.e(TAG, "onActivityResult - canceled");

				} else {
					Toast.makeText(this, "Error taking photo", Toast.LENGTH_LONG).show();
					Log.e(TAG, "onActivityResult - request error takin phto");
				}
			} else {
				Toast.makeText(this, "Error data null", Toast.LENGTH_LONG).show();
				Log.e(TAG, "onActivityResult - error fileUriPathString null");
			}

		}
    }

	/**
	 * err starts as true, so a null result, "1111", unparsable JSON or a missing "error" key all
	 * count as failure. Only a parsed "error" value other than "True" (ignoring case) counts as
	 * success: {"error":"false"} succeeds, {"error":"TRUE"} fails.
	 */
	@Override
	public void onTaskNewCustoCCComplete(String result, int requestCode) {

		if(requestCode == 600){

			boolean err = true;

			// "1111" indica error de red
			if(result != null && !result.equalsIgnoreCase("1111")){

				try {

					JSONObject jsonObj = new JSONObject(result);

					if (jsonObj.getString("error").equalsIgnoreCase("True")) {

						err = true;

					} else {

						err = false;
					}

				} catch (JSONException e) {

					err = true;
					e.printStackTrace();
				}
			}

			// On success nothing is written here, so whatever name is already under
			// NEWC_CC_NOMBRE_FOTO is what sendCustomer submits.
			if (!err) {

				Toast.makeText(this, "foto enviada", Toast.LENGTH_LONG).show();

			} else {

				Log.e(TAG, "Error enviando foto: " + result);

				// On failure the stored name is replaced with the no_available text, so the
				// customer is not submitted with a photo name that did not upload.
				dataUtil.putSaveString("NEWC_CC_NOMBRE_FOTO", context.getString(R.string.no_available));

				// The dialog cannot be cancelled; only its OK button closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(context.getString(R.string.msg_attention));
				builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setMessage(context.getString(R.string.msg_error_sending_photo));
				builder.setIcon(R.drawable.ic_error);
				builder.show();

			}
		}

	}

	/**
	 * Same result handling as the CC callback, for request code 700. A failure resets
	 * NEWC_RUT_NOMBRE_FOTO.
	 */
	@Override
	public void onTaskNewCustoRutComplete(String result, int requestCode) {

		if(requestCode == 700){

			boolean err = true;

			if(result != null && !result.equalsIgnoreCase("1111")){

				try {

					JSONObject jsonObj = new JSONObject(result);

					if (jsonObj.getString("error").equalsIgnoreCase("True")) {

						err = true;

					} else {

						err = false;
					}

				} catch (JSONException e) {

					err = true;
					e.printStackTrace();
				}
			}

			if (!err) {

				Toast.makeText(this, "foto enviada", Toast.LENGTH_LONG).show();

			} else {

				Log.e(TAG, "Error enviando foto: " + result);

				dataUtil.putSaveString("NEWC_RUT_NOMBRE_FOTO", context.getString(R.string.no_available));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(context.getString(R.string.msg_attention));
				builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setMessage(context.getString(R.string.msg_error_sending_photo));
				builder.setIcon(R.drawable.ic_error);
				builder.show();

			}
		}

	}

	/**
	 * Same result handling as the CC callback, for request code 800. A failure resets
	 * NEWC_IDC_NOMBRE_FOTO.
	 */
	@Override
	public void onTaskNewCustoIdcComplete(String result, int requestCode) {

		if(requestCode == 800){

			boolean err = true;

			if(result != null && !result.equalsIgnoreCase("1111")){

				try {

					JSONObject jsonObj = new JSONObject(result);

					if (jsonObj.getString("error").equalsIgnoreCase("True")) {

						err = true;

					} else {

						err = false;
					}

				} catch (JSONException e) {

					err = true;
					e.printStackTrace();
				}
			}

			if (!err) {

				Toast.makeText(this, "foto enviada", Toast.LENGTH_LONG).show();

			} else {

				Log.e(TAG, "Error enviando foto: " + result);

				dataUtil.putSaveString("NEWC_IDC_NOMBRE_FOTO", context.getString(R.string.no_available));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(context.getString(R.string.msg_attention));
				builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setMessage(context.getString(R.string.msg_error_sending_photo));
				builder.setIcon(R.drawable.ic_error);
				builder.show();

			}
		}

	}

	/**
	 * Same result handling as the CC callback, for request code 900. A failure resets
	 * NEWC_OTS_NOMBRE_FOTO.
	 */
	@Override
	public void onTaskNewCustoOtsComplete(String result, int requestCode) {

		if(requestCode == 900){

			boolean err = true;

			if(result != null && !result.equalsIgnoreCase("1111")){

				try {

					JSONObject jsonObj = new JSONObject(result);

					if (jsonObj.getString("error").equalsIgnoreCase("True")) {

						err = true;

					} else {

						err = false;
					}

				} catch (JSONException e) {

					err = true;
					e.printStackTrace();
				}
			}

			if (!err) {

				Toast.makeText(this, "foto enviada", Toast.LENGTH_LONG).show();

			} else {

				Log.e(TAG, "Error enviando foto: " + result);

				dataUtil.putSaveString("NEWC_OTS_NOMBRE_FOTO", context.getString(R.string.no_available));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(context.getString(R.string.msg_attention));
				builder.setPositiveButton(context.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setMessage(context.getString(R.string.msg_error_sending_photo));
				builder.setIcon(R.drawable.ic_error);
				builder.show();

			}
		}

	}

}
