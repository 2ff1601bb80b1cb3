/*
 * Runs a form where a seller records competitor products, prices and agreements for the customer
 * stored under selectedcustomercode, and lists that customer's saved records. validateForm copies
 * every field into instance strings, and createCompetitionAnalysisObject later reads them, so
 * validation must always run before a record is built. The add button saves one record, reloads
 * the list and clears the form for the next entry. The save button either sends what is already
 * stored or asks for confirmation, then saves the form and starts SendCompetitionAnalysisService.
 * Activity, typology, company, product and reference are chosen on separate list screens, and
 * onRestart copies non-empty values from five DataUtil keys into those fields and then blanks the
 * keys.
 */
package co.allalio.mventasg.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.adapters.AdapterListCompetition;
import co.allalio.mventasg.adapters.OnCompetitionAnalysisClickListener;
import co.allalio.mventasg.data.CompetitionAnalysis;
import co.allalio.mventasg.data.Discount;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.Promotion;
import co.allalio.mventasg.database.CompetitionAnalysisDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.fragments.ActivitiesFragmentListener;
import co.allalio.mventasg.services.SendCompetitionAnalysisService;
import co.allalio.mventasg.utils.DataUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnCompetitionAnalysisClickListener, but list taps go through the anonymous listener
 * given to the adapter in onCreate, and the interface method here does nothing.
 */
public class CompetitionAnalysisActivity extends BaseBottomNavigationPrincipal implements OnCompetitionAnalysisClickListener {
    private byte selectedOrderType;
    private byte selectedCustomerType;
    private int companyVatType;
    private int companyNotInventory;
    private float configVatSpecial;
    private float configVatDefault;
    private float configSaleCondition;
    private double vatPercentForProduct;
    private RecyclerView recyclerViewCompetition;
    private AdapterListCompetition adapterListCompetition;
    private CompetitionAnalysisDAO competitionAnalysisDAO;
    private CompetitionAnalysis competitionAnalysis;
    private DataUtil dataUtil;
    /**
     * Seller code read from the DataUtil key cod; the "0" default is the value onCreate treats as
     * missing, and it then closes the screen.
     */
    private String userCode = "0";
    private EditText et_company, et_product_name, et_ref, et_due_date;
    private EditText etWidth, etLong, etVolume, etPrice;
    private long stock;
    private DecimalFormat decimalFormat;
    /**
     * These strings and the ones on the next line are filled by validateForm and read by
     * createCompetitionAnalysisObject; width, length and volume come from the tv_desc, tv_coment
     * and tv_exh fields.
     */
    private String product, reference, width, length, volume, company, agreement, obs_agreement, terms, due_date;
    private String priceS, obs_activity, obs_typology, activityCompetition, customerTypologyCompetition, lote;
    private List<CompetitionAnalysis> listCompetition;
    /**
     * Stays "0" in this class; setupExisting passes it to the order-detail lookup.
     */
    private String codigoArticuloSeleccionado = "0";
    private ProductDAO productDAO;
    private OrderDAO orderDAO;
    private Order order;
    /**
     * One dialog shared by dialogArticleAdded and showDialogAddedOk; each call replaces its
     * content view and rebinds its buttons, and because onCreate makes it non-cancelable, only
     * those buttons close it.
     */
    Dialog dialogC = null;
    private OrderDetail orderDetail;private OrderDetailDAO orderDetailDAO;
    /**
     * Selected customer code; "0" means no customer, and onCreate then closes the screen.
     */
    private String codigoClienteSeleccionado = "0";
    private String numIdClienteSelecccionado = "0";
    private int tipoIdClienteSeleccionado = 0;
    /**
     * Private and never reassigned, so setupExisting always looks up the order with code "0".
     */
    private String codigoPedidoSeleccionado = "0";
    private String comentario = "0";
    private Promotion promotion = null;
    private long finalExtraAmount = 0;
    private Discount discountRate = null;
    private double netTotalAll;
    private double ivaTotalAll;
    private double netTotalOnlyPromo;
    private double ivaTotalOnlyPromo;
    private double totalWithDiscountAll;
    private double totalWithDiscountOnlyPromo;
    private TableRow trDiscounRate;
    private TableRow trPricePromo, trAmountPromo;
    private TextView tvDiscounRate, tvPricePromo;
    private TextView tvAmountPromo, tvVAT;
    protected Context context;
    TextView txtAplication;
    private String email = "";
    private int idPedidoSeleccionado = 0;
    /**
     * Company flag from COMPANY_EXTENDED_COMPETITION_ANALYSIS. A value of 0 gives the short form,
     * where only company, product and price are required. Any other value shows the agreement
     * section, turns company, product and reference into list-screen fields, and adds required
     * fields in validateForm.
     */
    private int extended_competition_analysis;
    private ScrollView scrollView;
    private ActivitiesFragmentListener fragmentListener;
    Dialog dialog;
    private ImageView closeWindows;
    private View btn_save, btn_cancel;
    private EditText etActivities, etCustomerTypology;
    String activity = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_competition_analysis;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.navigation_customers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form stays in portrait, and the screen stays on while it is open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A titleless dialog in the BackgroundOff style; its layout is set later by whichever
        // method shows it.
        dialogC = new Dialog(this, R.style.BackgroundOff);
        dialogC.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogC.setCancelable(false);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        context = getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(getString(R.string.menu_customer_competition_analysis));
        // The back arrow closes this screen without saving the form.
        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        competitionAnalysisDAO = new CompetitionAnalysisDAO(this);
        dataUtil = new DataUtil(this);
        // Read here so the list below can load; it is read again inside the try block, just before
        // the "0" check.
        codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
//        adaptador del listado de analisis de la competencia
        adapterListCompetition = new AdapterListCompetition(getApplicationContext(), new OnCompetitionAnalysisClickListener(){
            // Stores the tapped record's id as text under SELECTED_NEWNESS_CODE before opening the
            // detail screen; fragmentClick does the same with error handling.
            @Override
            public void onItemClick(CompetitionAnalysis item) {
//                pasar codigo a la otra pagina
                dataUtil.putSaveString("SELECTED_NEWNESS_CODE", item.getId()+"");
//                abrir pagina con la id para detalles
                        startActivity(new Intent(getApplicationContext(), ListCompetitionDetailActivity.class));
            }
        });
//        apuntar al id opr el item_list
        recyclerViewCompetition = findViewById(R.id.item_list_competition);
//        crear el listado de presentar de analisis de la competencia
        listCompetition = competitionAnalysisDAO.getCompAnalysisByCustomer(codigoClienteSeleccionado);
        // getCompAnalysisByCustomer may return null; the adapter then starts empty.
        if (listCompetition != null) {
           setCompetition(listCompetition);
        }
//        fijar la vista como lineal
        recyclerViewCompetition.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCompetition.setAdapter(adapterListCompetition);

        FloatingActionButton float_btn = findViewById(R.id.float_btn);
        float_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateForm both checks the required fields and captures all field values for
                // the save that agregar triggers, so it must run right before agregar.
                if (validateForm()) {

                    agregar(view);

                } else {

                    // Inflates the shared warning toast layout with a warning icon; the same block
                    // is repeated in initVariables and saveReport.
                    View layout = getLayoutInflater().inflate(R.layout.toastcustom, (ViewGroup) findViewById(R.id.toastcustom));

                    TextView textoToast = (TextView) layout.findViewById(R.id.texttoast);
                    textoToast.setText(context.getString(R.string.missing_mandatory_data));

                    ImageView toastImage = (ImageView) layout.findViewById(R.id.im_view);
                    toastImage.setImageResource(R.drawable.advertencia);

                    Toast toast = new Toast(getBaseContext());
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        et_due_date = findViewById(R.id.et_due_date);
        et_due_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog pickerDialog = new DatePickerDialog(CompetitionAnalysisActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months are zero-based, so 1 is added. Single digits get a
                        // leading zero, so month index 0 and day 7 give the suffix -01-07,
                        // matching the yyyy-MM-dd text stored as due date.
                        int mCalMonth = month + 1;
                        @SuppressLint("DefaultLocale")
                        String date = year + "-"
                                + (mCalMonth < 10 ? "0" + mCalMonth : "" + mCalMonth) + "-"
                                + (day < 10 ? "0" + day : "" + day);

                        try {
                            et_due_date.setText(date);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Toast.makeText(context, "Error setting delivery date information", Toast.LENGTH_LONG).show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Toast.makeText(context, "Error saving delivery date comment", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, year, month, day);
                pickerDialog.show();
            }
        });

        etActivities = findViewById(R.id.et_activity);
        etActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//              Just show a list of activities
                Intent intent = new Intent(context, ListActivitiesCompetitionAnalysisActivity.class);
                // The intent is started from the application context, and Android only allows that
                // with FLAG_ACTIVITY_NEW_TASK. The chosen value comes back through DataUtil and
                // onRestart.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Slide transition used for every list screen opened from this form.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        etCustomerTypology = findViewById(R.id.et_customer_typology);
        etCustomerTypology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//              Just show a list of customer typology
                Intent intent = new Intent(context, ListCustomerTypologyActivity.class);
                // Same launch pattern as the activity list; the typology choice comes back through
                // the customerTypology key in onRestart.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        et_company = findViewById(R.id.tv_company_name);
        et_product_name = findViewById(R.id.et_product_name);

        et_ref = findViewById(R.id.tv_ref);

//        adicionales para el addarticle
        orderDAO = new OrderDAO(this);
        // Grouped two-decimal pattern; for example, 1234.5 would print as 1,234.50.
        decimalFormat = new DecimalFormat("#,##0.00");
        productDAO = new ProductDAO(this);
        orderDetail = new OrderDetail();
        orderDetailDAO = new OrderDetailDAO(this);

        try {
            userCode = dataUtil.getString("cod", "0");
            codigoClienteSeleccionado = dataUtil.getString("selectedcustomercode", "0");
            extended_competition_analysis = dataUtil.getInt("COMPANY_EXTENDED_COMPETITION_ANALYSIS", 0);

            // Short form: the agreement group is hidden, and company, product and reference are
            // typed in directly.
            if (extended_competition_analysis == 0) {
                LinearLayout agreement_section = findViewById(R.id.group_valid);
                agreement_section.setVisibility(View.GONE);
                et_company.setFocusableInTouchMode(true);
                et_product_name.setFocusableInTouchMode(true);
                et_ref.setFocusableInTouchMode(true);
            } else {
                // Extended form: tapping company, product or reference opens a list screen instead
                // of typing; the choice is read back from competition_company, competition_product
                // or competition_reference in onRestart.
                et_company.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ListCompaniesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                });

                et_product_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ListCompetitionsProductsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                });

                et_ref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ListCompetitionReferencesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                });
            }

            // These checks run after all listeners are wired; finish followed by return skips
            // initVariables and setupExisting.
            if (userCode.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting user code", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            if (codigoClienteSeleccionado.equalsIgnoreCase("0")) {
                Toast.makeText(this, "Error getting customer code", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "ClassCastException", Toast.LENGTH_LONG).show();
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "NumberFormatException", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
            finish();
        }

        // initVariables binds the save button; setupExisting may close the screen at once if the
        // order lookup fails.
        initVariables();
        setupExisting();
    }

    /**
     * Binds the save-all button. Its branches are the reverse of the add button's: an incomplete
     * form sends records already stored, while a complete form asks for confirmation and then
     * saves and sends it.
     */
    public void initVariables() {
        btn_save = findViewById(R.id.btn_save);
        ((ImageView) btn_save.findViewById(R.id.imvDashButton)).setImageResource(R.drawable.ic_save_information);
        ((TextView) btn_save.findViewById(R.id.tvDashButton)).setText(R.string.xml_save_all);
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // False here means a required field is empty, so the current form is not saved.
                if (!validateForm()) {
                    //                        se trae todo
                    CompetitionAnalysis list = new CompetitionAnalysisDAO(getBaseContext()).traerCompAnalysis();
                    // Only a null result, nothing pending to send, shows the missing-data toast.
                    if (list != null) {
                        // sendListCompetitionAnalysis starts the upload service and already calls
                        // finish.
                        sendListCompetitionAnalysis();
                        finish();
                    } else {
                        View layout = getLayoutInflater().inflate(R.layout.toastcustom, findViewById(R.id.toastcustom));

                        TextView textoToast = layout.findViewById(R.id.texttoast);
                        textoToast.setText(context.getString(R.string.missing_mandatory_data));

                        ImageView toastImage = layout.findViewById(R.id.im_view);
                        toastImage.setImageResource(R.drawable.advertencia);

                        Toast toast = new Toast(getBaseContext());
                        toast.setView(layout);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    // The empty argument leaves only the confirmation text followed by two blank
                    // lines in the dialog.
                    showDialogAddedOk("");
                }

            }
        });
    }

    /**
     * Looks up the order for codigoPedidoSeleccionado and, when its id is positive, the detail for
     * codigoArticuloSeleccionado. A missing order or detail closes the screen with a toast. An
     * existing detail with a positive id shows dialogArticleAdded, whose OK button also closes the
     * screen.
     */
    private void setupExisting() {
        order = orderDAO.getPedidoById(codigoPedidoSeleccionado);
        if (order == null) {
            Toast.makeText(this, "Error getting order from db", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        if (companyVatType == AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV && vatPercentForProduct < 0) {
            finish();
            return;
        }

        // Only an order with a positive id triggers the detail lookup; otherwise the form stays
        // open for new entries.
        if (order.getId() > 0) {
            orderDetail = orderDetailDAO.getDetallePedidoByIdNumRef(order.getId(), codigoArticuloSeleccionado);
            if (orderDetail == null) {
                Toast.makeText(this, "Error getting order detail from db", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            if (orderDetail.getId() > 0) {
                dialogArticleAdded();
            }
        }
    }

    /**
     * Shows a one-button notice in the shared dialog; because the dialog is non-cancelable, the
     * only way out is OK, which dismisses it and finishes the activity.
     */
    private void dialogArticleAdded() {
        dialogC.setContentView(R.layout.dialog_customized_one_button);
        ((ImageView) dialogC.findViewById(R.id.icAlert)).setImageResource(R.drawable.ic_add_image_plus);
        ((TextView) dialogC.findViewById(R.id.title)).setText(context.getString(R.string.msg_attention));
        ((TextView) dialogC.findViewById(R.id.txtinfo)).setText(getString(R.string.msg_article_added));
        Button btnOk = dialogC.findViewById(R.id.btn1);
        btnOk.setText(context.getString(R.string.confirm_ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
                finish();
            }
        });
        dialogC.show();
    }

    /**
     * Handler for the add button; the "add" action reloads the list instead of sending.
     */
    public void agregar(View v) {
        saveReport("add");
    }

    /**
     * Saves the current form as one record, then resets the form. "add" reloads the customer's
     * records into the adapter. "save" starts the upload service, which finishes the activity, but
     * the UI reset below still runs because finish does not stop this method.
     */
    private void saveReport(String action) {
        // A fresh DAO is built on every save instead of reusing the one from onCreate.
        competitionAnalysisDAO = new CompetitionAnalysisDAO(this);
        // createCompetitionAnalysisObject returns null when date formatting or price parsing
        // fails, and then nothing is saved and the form keeps its values.
        competitionAnalysis = createCompetitionAnalysisObject();
        if (competitionAnalysis == null) {
            return;
        }

        // A false result from guardar shows the missing-data toast and keeps the typed values for
        // another attempt.
        if (competitionAnalysisDAO.guardar(competitionAnalysis)) {
            if (action.equals("add")) {
                // Re-reads the customer's full list so the new record appears in the adapter.
                listCompetition = competitionAnalysisDAO.getCompAnalysisByCustomer(codigoClienteSeleccionado);
                if (listCompetition != null) {
                    setCompetition(listCompetition);
                }
            }

            if (action.equals("save")) {
                sendListCompetitionAnalysis();
            }

            EditText views = findViewById(R.id.tv_company_name);
            // Re-attaches the layout manager and adapter so the recycler view redraws with the
            // refreshed data.
            recyclerViewCompetition.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            recyclerViewCompetition.setAdapter(adapterListCompetition);

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the company field's window token to close the keyboard; HIDE_IMPLICIT_ONLY
            // leaves a keyboard open if the user opened it explicitly.
            inputMethodManager.hideSoftInputFromWindow(views.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

            final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollView);
            // Posted to the view's message queue, so the scroll to the top runs after the current
            // updates are handled.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_UP);
                }
            });
            // Focus moves back to the first field before the form is blanked for the next entry.
            et_company.requestFocus();
            clearView();
        } else {// mensaje de error
            View layout = getLayoutInflater().inflate(R.layout.toastcustom, findViewById(R.id.toastcustom));

            TextView textoToast = layout.findViewById(R.id.texttoast);
            textoToast.setText(context.getString(R.string.missing_mandatory_data));

            ImageView toastImage = layout.findViewById(R.id.im_view);
            toastImage.setImageResource(R.drawable.advertencia);

            Toast toast = new Toast(getBaseContext());
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Blanks every field that validateForm reads, including the agreement section and the two
     * list-screen fields, so the next record starts empty.
     */
    private void clearView() {
        ((EditText) findViewById(R.id.tv_company_name)).setText("");
        ((EditText) findViewById(R.id.et_product_name)).setText("");
        ((EditText) findViewById(R.id.tv_ref)).setText("");
        ((EditText) findViewById(R.id.tv_price)).setText("");
        ((EditText) findViewById(R.id.tv_desc)).setText("");
        ((EditText) findViewById(R.id.tv_coment)).setText("");
        ((EditText) findViewById(R.id.tv_exh)).setText("");

        ((EditText) findViewById(R.id.et_agreement)).setText("");
        ((EditText) findViewById(R.id.et_obs_agreement)).setText("");
        ((EditText) findViewById(R.id.et_terms)).setText("");
        ((EditText) findViewById(R.id.et_due_date)).setText("");
        ((EditText) findViewById(R.id.et_lb_obs_activity)).setText("");
        ((EditText) findViewById(R.id.et_lb_obs_customer_typology)).setText("");
        ((EditText) findViewById(R.id.et_lote)).setText("");
        ((EditText) findViewById(R.id.et_activity)).setText("");
        ((EditText) findViewById(R.id.et_customer_typology)).setText("");
    }

    /**
     * Confirmation in the shared dialog before saving and sending; Cancel only dismisses it, and
     * the form and stored records stay as they are.
     */
    private void showDialogAddedOk(String error) {
        dialogC.setContentView(R.layout.dialog_twobutton_newui);
        ((TextView) dialogC.findViewById(R.id.textViewAlertDialog)).setText(context.getString(R.string.msg_save_and_send_report) + "\n\n" + error);
        Button btn_cancelar = dialogC.findViewById(R.id.btn_cancel);
        btn_cancelar.setText(getString(R.string.txt_button_cancelar));
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });
        Button btn_ok = dialogC.findViewById(R.id.btn_ok);
        btn_ok.setText(getString(R.string.confirm_ok));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before saveReport, because the save path finishes the
                // activity.
                dialogC.dismiss();
                saveReport("save");
            }
        });
        dialogC.show();
    }

    /**
     * Leaves the form without saving; any typed values are lost.
     */
    public void cancelar(View v) {
        finish();
    }

    /**
     * Inflates the shared customer menu. The notification icon inside its action view is hidden,
     * and the user item is hidden entirely.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_menucustomer, menu);
        MenuItem item = menu.findItem(R.id.action_notifications);

        // Each item must define an action layout whose root is a FrameLayout holding
        // view_icon_toolbar_imageview; otherwise this cast or the lookup fails.
        FrameLayout rootView = (FrameLayout) item.getActionView();
        ImageView imageView = rootView.findViewById(R.id.view_icon_toolbar_imageview);
        imageView.setImageResource(R.drawable.ic_notification);
        imageView.setVisibility(View.GONE);
        MenuItem item2 = menu.findItem(R.id.action_user);
        item2.setVisible(false);

        FrameLayout rootView2 = (FrameLayout) item2.getActionView();
        ImageView imageView2 = rootView2.findViewById(R.id.view_icon_toolbar_imageview);
        imageView2.setImageResource(R.drawable.ic_user);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (R.id.action_user == item.getItemId()) {
            // dialogEndVisitFromBase is inherited; argument 1 is passed as is.
            dialogEndVisitFromBase(1).show();
        }

        if (R.id.action_notifications == item.getItemId()) {
            Intent listUserIntent = new Intent(this, ListUsersActivity.class);
            startActivity(listUserIntent);
        }

        // Always delegates to the base class, so menu items it handles still work after the checks
        // above.
        return super.onOptionsItemSelected(item);
    }

//Metodo para mostrar el AletDialog
    public void showDialogActivities() {
//        el layout a inflar
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated with a null parent, so the root layout parameters of the dialog layout are not
        // applied.
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_list_activities_competition,null));

//        El Fragment del dialog
        fragmentListener = (ActivitiesFragmentListener)getSupportFragmentManager().findFragmentById(R.id.fragmentList);

//Creación del dialog
        AlertDialog alertDialog = builder.create();

//        visualizar AletDialog
        alertDialog.show();
    }

    /**
     * Runs when the user comes back from a list screen. Each non-empty handoff value replaces the
     * matching field. All five keys are then blanked, so a later restart does not apply an old
     * choice again.
     */
    @Override
    protected void onRestart() {
        String activitySelected = dataUtil.getString("activitySelected", "");
        String customerTypology = dataUtil.getString("customerTypology", "");
        String et_company_string = dataUtil.getString("competition_company", "");
        String et_product_string = dataUtil.getString("competition_product", "");
        String et_reference_string = dataUtil.getString("competition_reference", "");

        if (!activitySelected.equals("")) {
            etActivities.setText(activitySelected);
        }
        if (!customerTypology.equals("")) {
            etCustomerTypology.setText(customerTypology);
        }
        if (!et_company_string.equals("")) {
            et_company.setText(et_company_string);
        }
        if (!et_product_string.equals("")) {
            et_product_name.setText(et_product_string);
        }
        if (!et_reference_string.equals("")) {
            et_ref.setText(et_reference_string);
        }

        // Cleared only after all five keys are read, so one return can fill several fields at
        // once.
        dataUtil.putSaveString("activitySelected", "");
        dataUtil.putSaveString("customerTypology", "");
        dataUtil.putSaveString("competition_company", "");
        dataUtil.putSaveString("competition_product", "");
        dataUtil.putSaveString("competition_reference", "");

        super.onRestart();
    }

    /**
     * Passes the list to the adapter's addAll and refreshes every row; callers skip this when the
     * DAO returns null.
     */
    public void setCompetition(List<CompetitionAnalysis> listCompetition){
        adapterListCompetition.addAll(listCompetition);
        adapterListCompetition.notifyDataSetChanged();
    }

    /**
     * The upload runs in a service, so sending continues after this activity closes. The toast
     * still shows because finish only schedules closing.
     */
    public void sendListCompetitionAnalysis() {
        Intent i = new Intent(context, SendCompetitionAnalysisService.class);
        context.startService(i);
        finish();
        Toast.makeText(this, "Registros guardados correctamente.", Toast.LENGTH_SHORT).show();
    }



    /**
     * Copies every form field into the instance strings and reports whether the required ones are
     * filled. Only equals("") is checked, so text of only spaces counts as filled.
     */
    public boolean validateForm() {
        EditText et_company = findViewById(R.id.tv_company_name);
        company = et_company.getText().toString();

        EditText et_product_name = findViewById(R.id.et_product_name);
        product = et_product_name.getText().toString();

        EditText et_ref = findViewById(R.id.tv_ref);
        reference = et_ref.getText().toString();

        EditText et_price = findViewById(R.id.tv_price);
        priceS = et_price.getText().toString();

        EditText et_desc = findViewById(R.id.tv_desc);
        width = et_desc.getText().toString();

        EditText et_coment = findViewById(R.id.tv_coment);
        length = et_coment.getText().toString();

        EditText et_exh = findViewById(R.id.tv_exh);
        volume = et_exh.getText().toString();

        EditText et_agreement = findViewById(R.id.et_agreement);
        agreement = et_agreement.getText().toString();

        EditText et_obs_agreement = findViewById(R.id.et_obs_agreement);
        obs_agreement = et_obs_agreement.getText().toString();

        EditText et_terms = findViewById(R.id.et_terms);
        terms = et_terms.getText().toString();

        EditText et_due_date = findViewById(R.id.et_due_date);
        due_date = et_due_date.getText().toString();

        EditText et_lb_obs_activity = findViewById(R.id.et_lb_obs_activity);
        obs_activity = et_lb_obs_activity.getText().toString();

        EditText et_lb_obs_customer_typology = findViewById(R.id.et_lb_obs_customer_typology);
        obs_typology = et_lb_obs_customer_typology.getText().toString();

        EditText et_lote = findViewById(R.id.et_lote);
        lote = et_lote.getText().toString();

        activityCompetition = etActivities.getText().toString();
        customerTypologyCompetition = etCustomerTypology.getText().toString();

        // Short form requires company, product and price. Extended form also requires agreement,
        // activity, due date, customer typology and terms. Reference is optional in both.
        if (extended_competition_analysis == 0) {
            if (company.equals("") || product.equals("") || priceS.equals(""))
                return false;
        } else {
            if (company.equals("") || product.equals("") || priceS.equals("") || agreement.equals("") || activityCompetition.equals("")
                    || due_date.equals("") || customerTypologyCompetition.equals("") || terms.equals("")) {
                return false;
            }
        }

        return true;
    }


    /**
     * Builds a record from the strings last captured by validateForm, plus the seller code,
     * customer code, current time and last stored GPS position. It returns null after a toast when
     * the time or the price cannot be produced.
     */
    public CompetitionAnalysis createCompetitionAnalysisObject() {

        competitionAnalysis = new CompetitionAnalysis();
        String currentDateTimeString;
        double priceF;

        try {
            // Timestamp text in yyyy-MM-dd HH:mm:ss form, using the device's default locale.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            currentDateTimeString = df.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error formatting date", Toast.LENGTH_LONG).show();
            return null;
        }

        // validateForm only ensures priceS is non-empty. Double.parseDouble needs a dot as decimal
        // separator; text such as "12,5" or "abc" shows an error and nothing is saved.
        try {
            priceF = Double.parseDouble(priceS);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error reading price", Toast.LENGTH_LONG).show();
            return null;
        }

        // A failed location read does not stop the save: the toast is shown, and both coordinates
        // stay 0.
        float lat = 0, lng = 0;
        try {
            lat = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LAT", 0);
            lng = dataUtil.getFloat("GPS_LAST_GOTTEN_SP_LNG", 0);
        } catch (ClassCastException e) {
            Toast.makeText(this, "Error getting last location", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        competitionAnalysis.setId_vendedor(userCode);
        competitionAnalysis.setId_cliente(codigoClienteSeleccionado);

        competitionAnalysis.setCompany(company);
        competitionAnalysis.setProduct(product);
        competitionAnalysis.setReference(reference);
        competitionAnalysis.setPrice(priceF);

        competitionAnalysis.setWidth(width);
        competitionAnalysis.setLength(length);
        competitionAnalysis.setVolume(volume);

        // Coordinates are stored as text from the float values; the 0 default becomes "0.0".
        competitionAnalysis.setLatitude(lat + "");
        competitionAnalysis.setLongitude(lng + "");
        competitionAnalysis.setDate(currentDateTimeString);

        // Every record built here gets confirmation true and state false.
        competitionAnalysis.setConfirmation(true);
        competitionAnalysis.setState(false);

        competitionAnalysis.setAgreement(agreement);
        competitionAnalysis.setObs_agreement(obs_agreement);
        competitionAnalysis.setTerms(terms);
        competitionAnalysis.setActivity(activityCompetition);
        competitionAnalysis.setObs_activity(obs_activity);
        competitionAnalysis.setCustomer_typology(customerTypologyCompetition);
        competitionAnalysis.setObs_customer_typology(obs_typology);
        competitionAnalysis.setDue_date(due_date);
        competitionAnalysis.setLote(lote);

        return competitionAnalysis;
    }

    /**
     * Required by OnCompetitionAnalysisClickListener; the adapter in onCreate uses its own
     * listener instead.
     */
    @Override
    public void onItemClick(CompetitionAnalysis competitionAnalysis) {
    }

    /**
     * Opens the detail screen for a record in the same way as the adapter listener, storing the id
     * under SELECTED_NEWNESS_CODE. Any failure, such as a null record, is caught and shown as a
     * toast.
     */
    public void fragmentClick(CompetitionAnalysis competitionAnalysis){
        try {
            dataUtil.putSaveString("SELECTED_NEWNESS_CODE", competitionAnalysis.getId()+"");
            startActivity(new Intent(getApplicationContext(), ListCompetitionDetailActivity.class));
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error getting or setting article code", Toast.LENGTH_LONG).show();
            return;
        }

    }
}
