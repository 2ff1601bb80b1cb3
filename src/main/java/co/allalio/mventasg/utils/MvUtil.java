/*
 * Holds app-wide helpers for an order-taking client. synchronizeAll checks connectivity and starts
 * the upload services. Other helpers pick VAT for the SV tax mode, deduct stock for order lines,
 * do date and distance math, build PDF quotes and collection receipts shared through WhatsApp, and
 * show version, sync-date and pending-data dialogs. The PDF methods share instance state with
 * newLine (pdfDocument, myPage, canvas and the running y cursor), so a generate method must create
 * the document before its first newLine call, and newLine decides by itself when a page ends.
 * Static helpers without a Context argument use context2, which every constructor overwrites, so
 * an instance must have been built with a suitable Context before they run. Records saved by
 * sendUserLog, updateUserStatus and updateBateryLevel get state "N" and their sender service is
 * started right after the save.
 */
package co.allalio.mventasg.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Advance;
import co.allalio.mventasg.data.Collection;
import co.allalio.mventasg.data.CollectionDetail;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Invoice;
import co.allalio.mventasg.data.NewCustomer;
import co.allalio.mventasg.data.NewnessReport;
import co.allalio.mventasg.data.Order;
import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.PaymentMethod;
import co.allalio.mventasg.data.Pictures;
import co.allalio.mventasg.data.Product;
import co.allalio.mventasg.data.UserBateryLevel;
import co.allalio.mventasg.data.UserGpsStatus;
import co.allalio.mventasg.data.UserLog;
import co.allalio.mventasg.data.Visit;
import co.allalio.mventasg.database.AdvanceDAO;
import co.allalio.mventasg.database.CellarProductDAO;
import co.allalio.mventasg.database.CityDAO;
import co.allalio.mventasg.database.CollectionDAO;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.CustomerDAO;
import co.allalio.mventasg.database.NewCustomerDAO;
import co.allalio.mventasg.database.NewnessReportDAO;
import co.allalio.mventasg.database.OrderDAO;
import co.allalio.mventasg.database.OrderDetailDAO;
import co.allalio.mventasg.database.OrderDetailDevolutionDAO;
import co.allalio.mventasg.database.PaymentMethodDAO;
import co.allalio.mventasg.database.PersistenceHelper;
import co.allalio.mventasg.database.PictureDAO;
import co.allalio.mventasg.database.ProductDAO;
import co.allalio.mventasg.database.UserBateryLevelDAO;
import co.allalio.mventasg.database.UserGpsStatusDAO;
import co.allalio.mventasg.database.UserLogDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.http.SynchronizerInbox;
import co.allalio.mventasg.services.GetPendingDownload;
import co.allalio.mventasg.services.SendAssetsService;
import co.allalio.mventasg.services.SendCreateCustomerService;
import co.allalio.mventasg.services.SendEditProspect;
import co.allalio.mventasg.services.SendLogService;
import co.allalio.mventasg.services.SendMessageService;
import co.allalio.mventasg.services.SendOrderDevolutionService;
import co.allalio.mventasg.services.SendPendPicturesService;
import co.allalio.mventasg.services.SendPendingScheduleService;
import co.allalio.mventasg.services.SendRecommendationService;
import co.allalio.mventasg.services.SendUserLocationService;
import co.allalio.mventasg.services.SendViaticosService;
import co.allalio.mventasg.services.SendVisitService;
import co.allalio.mventasg.services.UpdateBateryLevelService;
import co.allalio.mventasg.services.UpdateUserGpsStatusService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncTaskCompleteListener so an instance can be handed to async work as its callback;
 * the instance fields below are shared by the PDF generators and newLine.
 */
public class MvUtil implements AsyncTaskCompleteListener<String> {
    /**
     * Set by discountProduct from the COMPANY_USE_DECIMAL preference; the value 1 makes the
     * multi-cellar branch round the new stock to two decimals instead of casting to float.
     */
    private int compantUseDecimal;
    /**
     * Used for DAOs, preferences, resources, toasts, dialogs and startActivity; showAlert casts it
     * to Activity when asked to finish, so that path needs an Activity here.
     */
    private Context context = null;
    /**
     * Created by each generate method and closed at its end; newLine starts and finishes pages on
     * it, so it must be non-null before the first newLine call.
     */
    PdfDocument pdfDocument = null;
    /**
     * Page currently being drawn; newLine finishes it on a page break, and the generate method
     * finishes the last one before writing the file.
     */
    PdfDocument.Page myPage ;
    PdfDocument.PageInfo mypageInfo = null;
    /**
     * Canvas of myPage, replaced by newLine at every page start, so drawRect calls made after a
     * break land on the new page.
     */
    Canvas canvas=null;
    /**
     * Downloaded company logo, fetched once and then reused for every later page and every later
     * document made by this instance.
     */
    Bitmap logoCompany = null;
    /**
     * Page size in PDF units, portrait (width 595, height 842); newLine treats a baseline at or
     * past height-140, which is 702, as the start of the footer area.
     */
    int height = 842;
    int width = 595;
    /**
     * Running vertical cursor shared with newLine; the value 40 is the marker that makes newLine
     * open a page, and after any page start it is 160.
     */
    int y = 40;
    /**
     * Page counter passed to PageInfo as the page number; it grows with every page this instance
     * starts and is not reset between documents.
     */
    int page = 0;
    /**
     * Static copy of the most recent constructor's context, read by validCurrentVersion,
     * deleteTable, validVersion and showDialogUpdate; showDialogUpdate builds an AlertDialog on
     * it, so it must be able to host a dialog.
     */
    public static Context context2;
    /**
     * Stores the context on the instance and also overwrites the static context2, so constructing
     * a new instance changes the context that the static dialog helpers use.
     */
    public MvUtil(Context context) {
        this.context = context;
        context2 = context;
    }

  /**
   * Formats the current time with the device locale; any exception is printed and recorded in
   * Crashlytics and never reaches the caller.
   */
  public static void setCrashlyticsUserInfo(String moduleName) {
        try {
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Returns the weekday numbered Monday=1 through Sunday=7. Calendar numbers Sunday as 1 and
     * Saturday as 7, so Sunday maps to 7 and every other day moves down by one, e.g. Wednesday (4)
     * becomes 3.
     */
    public static int getDayNumber() {
        // If reading the field threw, day stays -1 and the final mapping turns it into -2.
        int day=-1;

        Calendar calendar = Calendar.getInstance();

        try {

            day = calendar.get(Calendar.DAY_OF_WEEK);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return day == 1 ? 7: day - 1 ;
    }

    /**
     * Returns the number of whole days from registeredDate up to today as a string. Only the
     * leading yyyy-MM-dd part is read, because DateFormat.parse stops at the end of the pattern
     * and ignores trailing text such as a time. Dates in the future give "0", and an unparsable
     * registeredDate gives the literal string "NULL".
     */
    public static String getDayExpired(String registeredDate){

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();

        // Today's date is built without zero padding (month 3 becomes "3"); SimpleDateFormat still
        // parses it with the yyyy-MM-dd pattern because the fields are separated by dashes.
        String date =  Integer.toString(calendar.get(Calendar.YEAR))
                +"-"+
                Integer.toString((calendar.get(Calendar.MONTH)+1))
                +"-"+
                Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));

        try {
            Date date1 = format.parse(registeredDate);

            Date date2 = format.parse(date);

            // Both dates are midnight of their day, so the difference is a whole number of days in
            // normal cases.
            long difference = date2.getTime()  - date1.getTime();

            // TimeUnit.convert truncates toward zero, so three days and some hours counts as 3.
            long  days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

            // A registered date later than today would give a negative count; it is clamped to
            // zero.
            if(days<0){
                days=0;
            }

            return Long.toString(days);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "NULL";

    }


    /**
     * Runs one synchronization pass when isInternetAvailable reports a connection. The location
     * sender always starts first. If any new customer is pending, only the customer sender starts;
     * otherwise every other sender starts: visits, company-specific recommendations, one upload
     * per stored picture, optional pending downloads, messages, devolutions, expenses, assets,
     * prospect edits, logs, GPS status, battery level and schedules. The company inbox sync runs
     * afterwards in its own try block. Without a connection only the same sync toast is shown.
     */
    public static void synchronizeAll(Context context ){
        System.out.println("synchronizeAll");
        MvUtil mvUtil = new MvUtil(context);
        boolean internetAvailable = mvUtil.isInternetAvailable();
        if (internetAvailable ){
            try {
                String packageName = context.getPackageName();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The location sender gets both notify flags set to false. On Android O and later
                // it starts as a foreground service only when the app is exempt from battery
                // optimizations; otherwise a plain startService is used.
                Intent  Intent=new Intent(context,SendUserLocationService.class);
                Intent.putExtra("notify_pendingsReports",false);
                Intent.putExtra("notify_all",false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (pm.isIgnoringBatteryOptimizations(packageName)) {
                        context.startForegroundService(Intent);
                    } else {
                        context.startService(Intent);
                    }
                }else{
                    context.startService(Intent);
                }


                Toast.makeText(context.getApplicationContext(), context.getString(R.string.Sync), Toast.LENGTH_SHORT).show();
                // Unregistering before registering keeps a single registration of the static
                // receiver even when this method runs many times; LocalBroadcastManager ignores an
                // unregister for a receiver it does not hold.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(newCustomerCreateReceiver);
                LocalBroadcastManager.getInstance(context).registerReceiver((newCustomerCreateReceiver),
                        new IntentFilter("co.movilentas.mventasg.NEW_CUSTOMER_CREATE")
                );



                NewCustomerDAO dao = new NewCustomerDAO(context);
                int newCustomerCount =dao.countNewCustomer();



                // While any new customer is pending, only SendCreateCustomerService runs here,
                // with notify_all true. The other senders start in a later call, for example when
                // a NEW_CUSTOMER_CREATE broadcast reaches newCustomerCreateReceiver and calls this
                // method again.
                if(!(newCustomerCount==0)){
                    Intent intent=new Intent(context,SendCreateCustomerService.class);
                    intent.putExtra("notify_all", true);
                    context.startService(intent);
                }else{
                    context.startService(new Intent(context,SendVisitService.class));
                    DataUtil dataUtil = new DataUtil(context);
                    // The company id comes from the "idr" preference and defaults to "0", which
                    // matches no special case below.
                    String companyId = dataUtil.getString("idr", "0");


                    // Only this company id starts SendRecommendationService; every other id skips
                    // it.
                    if(companyId.equals("187") || companyId.equals("187")){
                        Log.e("FRUTAS",companyId );
                        context.startService(new Intent(context,SendRecommendationService.class));
                    }
                    PictureDAO pictureDAO=new PictureDAO(context);
                    List<Pictures> pictures = pictureDAO.getPictures();
                    // Each stored picture gets its own SendPendPicturesService start, with the
                    // file path, the file name and multi=true.
                    if (!(pictures.size()<= 0)) {
                        for(int i=0; i<pictures.size(); i++){

                            String name = pictures.get(i).getName();


                            Intent pictureIntent = new Intent(context, SendPendPicturesService.class);



                            // The upload path is chosen from markers in the file name. The checks
                            // run in order and a later match overwrites an earlier one; a name
                            // with none of the markers is sent without a "url" extra. For example
                            // "NC_12.jpg" matches only the third check, because it contains
                            // neither "N_" nor "S_".
                            if (name.contains("N_")) {


                                pictureIntent.putExtra("url", "/newness_reports/photos");

                            }

                            if (name.contains("S_")) {


                                pictureIntent.putExtra("url", "/signature_delivery/photos");

                            }
                            if (name.contains("NC_")) {



                                pictureIntent.putExtra("url", "/newcustomer/photos");

                            }

                            pictureIntent.putExtra("multi", true);
                            pictureIntent.putExtra("file", pictures.get(i).getPath());
                            pictureIntent.putExtra("nFile", pictures.get(i).getName());
                            context.startService(pictureIntent);
                        }

                    }

                    // The pending-download service starts only when the ACTIVATE_POOLING
                    // preference is exactly 1.
                    int pooling_on = dataUtil.getInt("ACTIVATE_POOLING", 0);
                    if (pooling_on==1){
                        Intent intent = new Intent(context, GetPendingDownload.class);

                        context.startService(intent);
                    }
                    Intent intent = new Intent(context, SendMessageService.class);

                    context.startService(intent);
                    context.startService(new Intent(context,SendOrderDevolutionService.class));
                    context.startService(new Intent(context,SendViaticosService.class));
                    context.startService(new Intent(context,SendAssetsService.class));
                    Intent  editProspectIntent = new Intent(context, SendEditProspect.class);
                    editProspectIntent.putExtra("notify_all", false);
                    context.startService(editProspectIntent);



                    context.startService(new Intent(context, SendLogService.class));
                    context.startService(new Intent(context, UpdateUserGpsStatusService.class));
                    context.startService(new Intent(context, UpdateBateryLevelService.class));
                    context.startService(new Intent(context, SendPendingScheduleService.class));
                }

            }catch (Exception e ){
                try {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }catch (Exception ex){
                    e.printStackTrace();
                }
                e.printStackTrace();
            }
            // The inbox sync runs in a separate try, so it still runs when the service block above
            // failed, but only when the COMPANY_MESSAGES preference is 1.
            try{
                DataUtil dataUtil = new DataUtil(context);
                int company_messages = dataUtil.getInt("COMPANY_MESSAGES", 0);
                if(company_messages == 1){
                    new SynchronizerInbox(context).execute();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }else{
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.Sync), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Static receiver shared by all callers; synchronizeAll registers it on the
     * LocalBroadcastManager. When its action arrives it reruns synchronizeAll with the receiving
     * context.
     */
    public static BroadcastReceiver  newCustomerCreateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (intent != null) {

                    if ("co.movilentas.mventasg.NEW_CUSTOMER_CREATE".equals(intent.getAction())) {
                        Log.e("prueba","paso new customers");
                        synchronizeAll(context );
                    }

                }
            }catch (Exception ex){
                // Any exception thrown by the sync pass ends here as a long error toast and a
                // printed stack trace, so the sender of the broadcast never sees it.
                Toast.makeText(context,"Error receiving response", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

        }
    };

    /**
     * Picks the VAT figure for the SV tax mode, writes it into tv_value with a status colour and
     * returns it; -1.0 signals an error and comes with a toast. def_vat 0 returns netTotal
     * unchanged, 1 returns standard_vat_percent, 2 decides by contributorType, and any other value
     * is an error. For contributorType 1 an amount (newntotal plus the gross of the order's other
     * details) is compared against standard_vat_nrp_percent, and reaching it switches the result
     * to discount_vat_percent with a green background.
     */
    public  static double calculateVatForSv(int Order,double newntotal,String codCust , Context context, int companyVatType, double netTotal, TextView tv_value,byte def_vat,float standard_vat_percent,int contributorType,OrderDetailDAO dao,float standard_vat_nrp_percent,float discount_vat_percent){

        // The method refuses any company VAT type other than SV and returns the -1.0 error value
        // without touching tv_value.
        if(companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV){
            Toast.makeText(context,
                    "Error calculating vat: the company vat type should be sv",
                    Toast.LENGTH_LONG).show();
            return -1.0;
        }

        // A negative order id is rejected. An id of 0 passes and later skips the database lookup.
        if (Order<0){

            Toast.makeText(context,

                    "Error calculating vat: negative order id",

                    Toast.LENGTH_LONG).show();

            return -1.0;

        }

        double totalvat =0;


        if (def_vat == 0){

            // Values in tv_value are formatted with the US number format, so the decimal separator
            // is a dot whatever the device locale.
            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(netTotal));
            tv_value.setBackgroundColor(Color.WHITE);

return netTotal;

        }else if (def_vat==1){

            totalvat = standard_vat_percent ;
            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(totalvat));
            tv_value.setBackgroundColor(Color.WHITE);
            return totalvat;
        }else {

            double val =0.00;


            System.out.println("empieza cambio vat ");

        if (def_vat == 2) {

            System.out.println("cambio vat1");

            if (contributorType == 2){
                val = standard_vat_percent;
                tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(val));
                tv_value.setBackgroundColor(Color.WHITE);
                return val;
            }else if (contributorType == 1){
                System.out.println("cambio vat2");
                // Order 0 skips the lookup, so only newntotal is compared. For a saved order the
                // gross of its other details is added: with newntotal 40, other details 70 and a
                // threshold of 100, the sum is 110, which reaches the threshold, so
                // discount_vat_percent is returned.
                if (Order > 0) {

                    double get = dao.getOrderTotalGrossExceptOneDetail(Order, codCust);

                    // A negative gross from the DAO is treated as an error and returns -1.0
                    // without updating tv_value.
                    if (get < 0) {

                        Toast.makeText(context,
                                "Error calculating vat: negative order gross total",
                                Toast.LENGTH_LONG).show();

                        return -1.0;
                    }

                    newntotal += get;
                }




                // The comparison is inclusive: an amount equal to the threshold already takes the
                // discount percent.
                if (newntotal >= standard_vat_nrp_percent ) {
                    System.out.println("config condition");
                    val = discount_vat_percent;
                    tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(val));
                    tv_value.setBackgroundColor(Color.GREEN);
                } else {
                    val = standard_vat_percent;
                    tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(val));
                    tv_value.setBackgroundColor(Color.WHITE);

                }
                return val;

            } else {

                // A contributorType other than 1 or 2 is an error; tv_value shows -1 on a red
                // background.
                Toast.makeText(context,
                        "Error calculating vat: customer type none",
                        Toast.LENGTH_LONG).show();
                tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(-1.0));
                tv_value.setBackgroundColor(Color.RED);

                return -1.0;
            }
        }

            // Only a def_vat outside 0, 1 and 2 reaches this point, because every path of the
            // def_vat 2 branch returns.
            Toast.makeText(context,
                    "Error calculating vat: no customer type",
                    Toast.LENGTH_LONG).show();
            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(-1.0));
            tv_value.setBackgroundColor(Color.RED);
            return -1.0;


        }

    }
    /**
     * Same decision table as the OrderDetailDAO overload, but the gross of the other details comes
     * from OrderDetailDevolutionDAO. A change to one rule needs the same change here to keep both
     * in step.
     */
    public  static double calculateVatForSv(int Order,double newntotal,String codCust , Context context, int companyVatType, double netTotal, TextView tv_value,byte def_vat,float standard_vat_percent,int contributorType,OrderDetailDevolutionDAO dao,float standard_vat_nrp_percent,float discount_vat_percent){

        if(companyVatType != AllaLioSystem.Constants.COMPANY_VAT_TYPE_SV){
            Toast.makeText(context,
                    "Error calculating vat: the company vat type should be sv",
                    Toast.LENGTH_LONG).show();
            return -1.0;
        }

        if (Order<0){

            Toast.makeText(context,

                    "Error calculating vat: negative order id",

                    Toast.LENGTH_LONG).show();

            return -1.0;

        }

        double totalvat =0;


        if (def_vat == 0){

            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(netTotal));
            tv_value.setBackgroundColor(Color.WHITE);

            return netTotal;

        }else if (def_vat==1){

            totalvat = standard_vat_percent ;
            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(totalvat));
            tv_value.setBackgroundColor(Color.WHITE);
            return totalvat;
        }else {

            if (def_vat == 2) {

                if (contributorType == 2){
                    totalvat = standard_vat_percent;
                    tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(totalvat));
                    tv_value.setBackgroundColor(Color.WHITE);
                    return totalvat;
                }else if (contributorType == 1){

                    // As in the other overload, an order id of 0 compares newntotal alone, and a
                    // negative gross from the DAO is an error.
                    if (Order > 0) {

                        double get = dao.getOrderTotalGrossExceptOneDetail(Order, codCust);

                        if (get < 0) {

                            Toast.makeText(context,
                                    "Error calculating vat: negative order gross total",
                                    Toast.LENGTH_LONG).show();

                            return -1.0;
                        }

                        newntotal += get;
                    }




                    // Inclusive threshold, as in the other overload: reaching
                    // standard_vat_nrp_percent selects discount_vat_percent and paints the field
                    // green.
                    if (newntotal >= standard_vat_nrp_percent ) {
                        totalvat = discount_vat_percent;
                        tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(totalvat));
                        tv_value.setBackgroundColor(Color.GREEN);
                    } else {
                        totalvat = standard_vat_percent;
                        tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(totalvat));
                        tv_value.setBackgroundColor(Color.WHITE);

                    }
                    return totalvat;

                } else {

                    Toast.makeText(context,
                            "Error calculating vat: customer type none",
                            Toast.LENGTH_LONG).show();
                    tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(-1.0));
                    tv_value.setBackgroundColor(Color.RED);

                    return -1.0;
                }
            }

            Toast.makeText(context,
                    "Error calculating vat: no customer type",
                    Toast.LENGTH_LONG).show();
            tv_value.setText(NumberFormat.getNumberInstance(Locale.US).format(-1.0));
            tv_value.setBackgroundColor(Color.RED);
            return -1.0;


        }

    }

    /**
     * Rounds to two decimals by scaling by 100, rounding to a long and dividing back: 3.14159
     * becomes 314.159, then 314, then 3.14. Math.round rounds halves toward positive infinity, and
     * for magnitudes beyond about 9.2e16 the scaled value saturates at the long range.
     */
    public static double rounded(double value) {
        double nvalue=value;

        long bla = Math.round(nvalue*100);
        nvalue = bla/100.0;

        return nvalue;

    }

    /**
     * Saves a log entry with the given level, type and message, timestamped with the device locale
     * and state "N", then starts SendLogService.
     */
    public static void sendUserLog(Context context, String level, String type, String msg){
        UserLog ul = new UserLog();
        UserLogDAO userLogDAO = new UserLogDAO(context);
        System.out.println("sendUserLog");
        Date actual = new Date();
        String formatRoot = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatRoot, Locale.getDefault());
        String date = sdf.format(actual);
        ul.setLevel(level);
        ul.setType(type);
        ul.setMessage(msg);
        ul.setDate(date);
        ul.setState("N");
        long idReturn = 0;
        try{
            // A save that throws is printed and leaves idReturn at 0, so it is reported by the
            // check below like a failed insert.
            idReturn = userLogDAO.save(ul);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A failed save is only logged; the sender service is started anyway.
        if(idReturn <= 0){
            Log.e("MvUtil", "Error Save UserLog: " + msg);
        }
        try{
            Intent i = new Intent(context, SendLogService.class);
            context.startService(i);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Saves a GPS status record with the given type, the current time and state "N", then starts
     * UpdateUserGpsStatusService. The one-second sleep blocks whichever thread calls this, and
     * unlike sendUserLog an exception from save reaches the caller.
     */
    public static void updateUserStatus(Context context, int status){
        System.out.println("updateUserStatus");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        UserGpsStatus ul = new UserGpsStatus();
        UserGpsStatusDAO userGpsStatusDAO = new UserGpsStatusDAO(context);
        Date actual = new Date();
        String formatRoot = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatRoot, Locale.getDefault());
        String date = sdf.format(actual);
        ul.setType(status);
        ul.setDate(date);
        ul.setState("N");

        long idReturn = userGpsStatusDAO.save(ul);

        if(idReturn <= 0){
            Log.e("MvUtil", "Error Save UserGpsStatus: " + status);
        }

        try{
            Intent i = new Intent(context, UpdateUserGpsStatusService.class);
            context.startService(i);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Saves a battery level record the same way as updateUserStatus, then starts
     * UpdateBateryLevelService; it also sleeps one second on the calling thread and lets save
     * exceptions through.
     */
    public static void updateBateryLevel(Context context, int bateryLevel){
        System.out.println("updateBateryLevel");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        UserBateryLevel ul = new UserBateryLevel();
        UserBateryLevelDAO userGpsStatusDAO = new UserBateryLevelDAO(context);
        Date actual = new Date();
        String formatRoot = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatRoot, Locale.getDefault());
        String date = sdf.format(actual);
        ul.setLevel(bateryLevel);
        ul.setDate(date);
        ul.setState("N");

        long idReturn = userGpsStatusDAO.save(ul);

        if(idReturn <= 0){
            Log.e("MvUtil", "Error Save BateryLevel: " + bateryLevel);
        }

        try{
            Intent i = new Intent(context, UpdateBateryLevelService.class);
            context.startService(i);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Treats a device as a tablet when its screen size class is LARGE or bigger, so XLARGE screens
     * also count; the result is logged before it is returned.
     */
    public static boolean esTablet( Context context ) {
        boolean large = ( ( context.getResources().getConfiguration().screenLayout &
                android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK ) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE );

        Log.e("tablet",""+large);
        return large;
    }

    /**
     * Returns true when the VERSION_APP_PS preference holds a number greater than the built-in
     * 14.0; the default "14.0" gives false. It reads preferences through context2, and a
     * non-numeric stored value makes Float.parseFloat throw NumberFormatException, which is not
     * caught here.
     */
    public static boolean validCurrentVersion(){
        DataUtil dataUtil = new DataUtil(context2);
        float currentV = Float.parseFloat("14.0");
        float versionV = Float.parseFloat(dataUtil.getString("VERSION_APP_PS", "14.0"));

        return currentV<versionV;
    }

    /**
     * Tablets and Android 7.1 or lower skip the check and always report true. Otherwise Wi-Fi or
     * mobile must be connected and a single ping must succeed within 10 seconds. The ping goes to
     * the setting connectivity.host, else www.google.com. getNetworkInfo(0) and (1) are the mobile
     * and Wi-Fi types.
     */
    public boolean isInternetAvailable(){
        boolean availableNetworks = false;
        if(!esTablet(context) && Build.VERSION.SDK_INT >25){
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.getActiveNetworkInfo();

                Log.i("prueba",connectivityManager.getNetworkInfo(0).isConnected()+"");
                Log.i("prueba",connectivityManager.getNetworkInfo(1).isConnected()+"");

                // Both Wi-Fi and mobile are checked, and either one being connected is enough to
                // try the ping.
                if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()||connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()){

                    Process process = Runtime.getRuntime().exec("ping -c 1 " + System.getProperty("connectivity.host", "www.google.com"));
                    Log.i("prueba","111");
                    // On timeout waitFor returns false and the && skips exitValue, which would
                    // throw on a still-running process. A reply only counts when ping exits with
                    // code 0.
                    availableNetworks=process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0;
                    if(availableNetworks){
                        // On success the method returns at once; the process has already exited,
                        // so there is nothing to destroy.
                        return availableNetworks;
                    }
                    // A ping that failed or timed out is destroyed so it does not keep running in
                    // the background.
                    process.destroy();

                }

            } catch (ActivityNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                availableNetworks = false;
            }catch (InterruptedException e){
                availableNetworks = false;
                e.printStackTrace();
            } catch (IOException e) {
                availableNetworks = false;
                e.printStackTrace();
            }

        }else{
            availableNetworks = true;
        }
        return availableNetworks;
    }


    /**
     * Same check as isInternetAvailable, but the ping timeout in seconds comes from the caller. A
     * time of 0 or less does not wait, so the ping almost always counts as failed. Tablets and
     * Android 7.1 or lower still skip the check and report true.
     */
    public boolean isInternetAvailableTime(int time){
        boolean availableNetworks = false;
        if(!esTablet(context) && Build.VERSION.SDK_INT >25) {
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.getActiveNetworkInfo();

                Log.i("prueba", connectivityManager.getNetworkInfo(0).isConnected() + "");
                Log.i("prueba", connectivityManager.getNetworkInfo(1).isConnected() + "");

                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {

                    Process process = Runtime.getRuntime().exec("ping -c 1 " + System.getProperty("connectivity.host", "www.google.com"));
                    Log.i("prueba", "111");
                    availableNetworks = process.waitFor(time, TimeUnit.SECONDS) && process.exitValue() == 0;
                    if (availableNetworks) {
                        return availableNetworks;
                    }
                    process.destroy();

                }

            } catch (ActivityNotFoundException e) {
                availableNetworks = false;
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (InterruptedException e) {
                availableNetworks = false;
                e.printStackTrace();
            } catch (IOException e) {
                availableNetworks = false;
                e.printStackTrace();
            }
        }else{
            availableNetworks = true;
        }

        return availableNetworks;
    }

    /**
     * Builds an ongoing notification in the service category for a foreground service. Below
     * Android O it returns null, so callers must check for null before using it.
     */
    public static Notification notificationForeground(Context context){

        Notification notification2 = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationUtils notificationUtils =new NotificationUtils(context);
        Notification.Builder notiBuilder = notificationUtils.getDefaultChannelNotification("Aplicación Ejecutandose","Services");
        notiBuilder.setOngoing(true);
        notiBuilder.setContentTitle("Enviando Información");
        notiBuilder.setSmallIcon(R.drawable.sync_alert);
        notiBuilder.setCategory(Notification.CATEGORY_SERVICE);
        notification2 = notiBuilder.build();

        }
        return notification2;


    }

    /**
     * Subtracts each order line's quantity from stock once, using one of three paths chosen by
     * preferences: the COMPANY_DISCOUNT_JIRAFA flag, then COMPANY_MULTI_CELLAR, else the product's
     * own stock. The lines come from listAllBydiscountproduct, and each handled line is marked
     * discounted and saved, so a later run skips it.
     */
    public void discountProduct(){

        DataUtil dataUtil=new DataUtil(context);
        OrderDetailDAO detailDAO =new OrderDetailDAO(context);
        compantUseDecimal=dataUtil.getInt("COMPANY_USE_DECIMAL",0);
        ProductDAO productDAO=new ProductDAO(context);
        List<OrderDetail> details = detailDAO.listAllBydiscountproduct();
        int multicellar = dataUtil.getInt("COMPANY_MULTI_CELLAR", 0);

        for(OrderDetail d: details){
            // The flag is read again for every line; the value 1 selects the cellar path whatever
            // COMPANY_MULTI_CELLAR holds.
            byte type_vat = (byte) dataUtil.getInt("COMPANY_DISCOUNT_JIRAFA", 0);
            Product product =productDAO.getOne(d.getCod_ref(),d.getCatalogo());

            // Lines already marked as discounted are skipped entirely, so running this method
            // twice never subtracts twice.
            if(!d.getDiscountProduct()){

                // This path always subtracts getCant from the cellar stock of the line's cellar,
                // with no decimal rounding.
                if (type_vat == 1){

                    if (product!=null){
                        CellarProductDAO cellarProductDAO = new CellarProductDAO(context);
                        String cellarId = String.valueOf(d.getCellarid());
                        double saldo = cellarProductDAO.getCellarStock(product.getIdProduct(), cellarId);
                        product.setStock((float)(saldo-d.getCant()));
                        cellarProductDAO.update(product, cellarId);
                    }


                }else if(multicellar >= 1) {
                    if (product != null) {


                        CellarProductDAO cellarProductDAO = new CellarProductDAO(context);
                        String cellarId = String.valueOf(d.getCellarid());
                        double cellarStock = cellarProductDAO.getCellarStock(product.getIdProduct(), cellarId);

                        // The decimal path uses getQty and rounds to two decimals: a cellar stock
                        // of 10.5 minus 2.25 gives "8.25". The replace turns a comma decimal
                        // separator from the device locale into a dot so that parseDouble accepts
                        // it.
                        if (compantUseDecimal == 1){


                            DecimalFormat df = new DecimalFormat("0.00");
                            String cellar = df.format(cellarStock - d.getQty()).replace(",", ".");

                            product.setStock(Double.parseDouble(cellar));
                            cellarProductDAO.update(product, cellarId);


                        }else {

                            // The non-decimal path subtracts getCant and casts the result to
                            // float.
                            product.setStock((float) (cellarStock - d.getCant()));
                            cellarProductDAO.update(product, cellarId);
                        }

                    }
                }else {
                    // Without multiple cellars the product's own stock is reduced and saved
                    // through ProductDAO.
                    if (product != null){


                        product.setStock((float) (product.getStock() - d.getCant()));


                        productDAO.update(product);

                    }
                }

                // The line is marked even when its product was not found, so a missing product is
                // never retried.
                d.setDiscountProduct(true);

                detailDAO.update(d);}

        }

    }






    /**
     * Great-circle distance in kilometres between two coordinates, using the haversine formula
     * with an Earth radius of 6371 km. Two points one degree of latitude apart on the same
     * meridian give about 111.19 km.
     */
    public double distancia (double latitud1, double longitud1, double latitud2, double longitud2) {

        LatLng point1 = new LatLng(latitud1, longitud1);
        LatLng point2 = new LatLng(latitud2, longitud2);

        double radioTierraKm = 6371;//radio en kilometros



        double dLat = Math.toRadians( point1.latitude - point2.latitude );
        double dLng = Math.toRadians( point1.longitude - point2.longitude );
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double va1 = Math.pow(sindLat, 2)
                + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(point2.latitude))
                * Math.cos(Math.toRadians(point1.latitude));
        // The atan2 form of the haversine angle keeps precision for very short distances, where
        // asin would be less accurate.
        double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1 - va1));
        double distanciaKM = radioTierraKm * va2;

        return distanciaKM;
    }

    /**
     * Builds a one-receipt PDF for a collection: customer data, a payment table, an optional check
     * or consignment table, an invoice table with the remaining balance, the observation and the
     * consultant's details. It writes the result to collection.pdf and passes it to
     * onClickWhatsapp. The customer, address, city and payment method come from the local DAOs,
     * and seqaddres picks the customer's address.
     */
    public void generatePDFCollection(String customerCode,Collection coll,CollectionDetail colDet,Invoice inv, String seqaddres, String phone) {
        try {
            DecimalFormat df = new DecimalFormat("###,###.##");
            DataUtil dataUtil = new DataUtil(context);
            String user = dataUtil.getString("nom", "");
            PaymentMethodDAO paymentMethodDAO = new PaymentMethodDAO(context);
            PaymentMethod pm = paymentMethodDAO.getPaymentMethod(coll.getTerm());
            CustomerDAO customerDAO = new CustomerDAO(context);
            Customer customer = customerDAO.getCustomerInformation(customerCode);
            CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
            CustomerAddress address = customerAddressDAO.getAddressbyCustomerSequence(customer.getMysqlId() + "", seqaddres);
            CityDAO cityDAO = new CityDAO(context);
            String city = cityDAO.getCity(customer.getCityId());
            Date actual = new Date();
            String formato = "dd 'de' MMM 'del' yyyy ";
            String fecha = new SimpleDateFormat(formato, Locale.getDefault()).format(actual);
            // A new document and y reset to 40 make the following newLine("", 56, 40) open the
            // first page; canvas only exists after that call, so nothing may be drawn before it.
            pdfDocument = new PdfDocument();
            y = 40;
            Paint paint = new Paint();
            Paint title = new Paint();
            Paint title2 = new Paint();
            newLine("", 56, y, title);
            title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            title.setTextSize(8);
            title.setColor(ContextCompat.getColor(context, R.color.black));
            title2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title2.setTextSize(8);
            title2.setColor(ContextCompat.getColor(context, R.color.black));
            Paint mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1.0F);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText("https://vendor.example/", 56, this.height - 70, paint);
            canvas.drawText("support@vendor.example", this.width - 200, this.height - 70, paint);
            // After the page opens y is 160, so the date line is drawn at 280, below the company
            // header.
            y += 120;
            newLine(fecha + ": ", 56, y, title);
            y += 20;
            y += 20;
            newLine(context.getString(R.string.lb_sirs)+customer.getName(), 56, y, title);
            y += 10;
            newLine(context.getString(R.string.lb_ident)+customer.getDocumentId(), 56, y, title);
            y += 10;
            newLine(context. getString(R.string.lb_phone)+address.getPhone(), 56, y, title);
            y += 10;
            newLine(context.getString(R.string.lb_customer_email)+address.getEmail(), 56, y, title);
            y += 10;
            newLine(context.getString(R.string.lb_address)+address.getDireccion(), 56, y, title);
            y += 10;
            newLine(context.getString(R.string.lb_business)+context.getString(R.string.lb_cash_receipt), 56, y, title);
            y += 40;
            newLine(context.getString(R.string.lb_consideration),56, y, title2);
            y += 20;
            newLine(context.getString(R.string.lb_requested_collection), 56, y, title);
            y += 40;
            // sizes holds the x edges of the columns. Header cells span from yPos-10 to yPos+5
            // with their text baseline at yPos, and data cells are 15 units tall with the baseline
            // at y+10.
            int yPos = y;
            String[] rows = new String[]{
                    context.getString(R.string.lb_p__method),
                    context.getString(R.string.lb_value),
                    context.getString(R.string.lb_date),
                    context.getString(R.string.lb_city)};

            int[] sizes = new int[]{56, 150, 250, 320, 430, 480, 539};
            int[] temp = new int[]{yPos, yPos - 10, yPos + 5};
            newLine(rows[0], sizes[0] + 5, temp[0], title);
            canvas.drawRect(sizes[0], temp[1], sizes[1], temp[2], mPaint);
            newLine(rows[1], sizes[1] + 5, temp[0], title);
            canvas.drawRect(sizes[1], temp[1], sizes[2], temp[2], mPaint);
            newLine(rows[2], sizes[2] + 5, temp[0], title);
            canvas.drawRect(sizes[2], temp[1], sizes[3], temp[2], mPaint);
            newLine( rows[3], sizes[3] + 5, temp[0], title);
            canvas.drawRect(sizes[3], temp[1], sizes[4], temp[2], mPaint);
            y += 5;
            int rows2 = 15;
            newLine(pm.getNombre(), sizes[0] + 5,y+10 , title);
            canvas.drawRect(sizes[0], y, sizes[1], y+rows2, mPaint);
            newLine(""+coll.getValue(), sizes[1] + 5,y+10 , title);
            canvas.drawRect(sizes[1], y, sizes[2], y+rows2, mPaint);
            // Only the part of the collection date before the first space is printed, which drops
            // a time part.
            newLine(""+coll.getDate().split(" ")[0], sizes[2] + 5,y+10 , title);
            canvas.drawRect(sizes[2], y, sizes[3], y+rows2, mPaint);
            newLine(city, sizes[3] + 5,y+10 , title);
            canvas.drawRect(sizes[3], y, sizes[4], y+rows2, mPaint);
            y += rows2;
            // The second table is skipped for payment code 1. Code 4 prints the consignment label
            // and number, and every other code prints the check label and number.
            if (pm.getCodigo()!=1) {
                y += 15;
                yPos = y;
                String[] rows3 = null;
                if (pm.getCodigo()!=4) {
                    rows3 = new String[]{
                            context.getString(R.string.lb_ncheck),
                            context.getString(R.string.lbl_name_bank),
                            context.getString(R.string.lbl_account_bank)};
                }else{
                    rows3 = new String[]{
                            context.getString(R.string.lb_nconsig),
                            context.getString(R.string.lbl_name_bank),
                            context.getString(R.string.lbl_account_bank)};
                }

                temp = new int[]{yPos, yPos - 10, yPos + 5};
                newLine(rows3[0], sizes[0] + 5, temp[0], title);
                canvas.drawRect(sizes[0], temp[1], sizes[1], temp[2], mPaint);
                newLine(rows3[1], sizes[1] + 5, temp[0], title);
                canvas.drawRect(sizes[1], temp[1], sizes[2], temp[2], mPaint);
                newLine(rows3[2], sizes[2] + 5, temp[0], title);
                canvas.drawRect(sizes[2], temp[1], sizes[3], temp[2], mPaint);
                y += 5;
                int rows5 = 15;
                if (pm.getCodigo()!=4) {
                    newLine(coll.getCheckNumber(), sizes[0] + 5, y + 10, title);
                }else{
                    newLine(coll.getConsignmentNum(), sizes[0] + 5, y + 10, title);
                }
                canvas.drawRect(sizes[0], y, sizes[1], y + rows5, mPaint);
                newLine("" + coll.getBankName(), sizes[1] + 5, y + 10, title);
                canvas.drawRect(sizes[1], y, sizes[2], y + rows5, mPaint);
                newLine("" + coll.getBankNumber(), sizes[2] + 5, y + 10, title);
                canvas.drawRect(sizes[2], y, sizes[3], y + rows5, mPaint);

            }
            y += 40;
            yPos = y;
            String[] rows7 = new String[]{
                    context.getString(R.string.lb_n__invoice),
                    context.getString(R.string.lb_value),
                    context.getString(R.string.lb_balance)};

            // The invoice table has three columns, with edges at 56, 180, 280 and 430.
            int[] sizes3 = new int[]{56, 180, 280, 430, 430, 480, 539};
            temp = new int[]{yPos, yPos - 10, yPos + 5};
            newLine(rows7[0], sizes3[0] + 5, temp[0], title);
            canvas.drawRect(sizes3[0], temp[1], sizes3[1], temp[2], mPaint);
            newLine(rows7[1], sizes3[1] + 5, temp[0], title);
            canvas.drawRect(sizes3[1], temp[1], sizes3[2], temp[2], mPaint);
            newLine(rows7[2], sizes3[2] + 5, temp[0], title);
            canvas.drawRect(sizes3[2], temp[1], sizes3[3], temp[2], mPaint);
            y += 5;
            int rows8 = 15;
            newLine(inv.getDocumentType()+" "+inv.getDocumentId(), sizes3[0] + 5,y+10 , title);
            canvas.drawRect(sizes3[0], y, sizes3[1], y+rows8, mPaint);
            newLine(""+colDet.getValue(), sizes3[1] + 5,y+10 , title);
            canvas.drawRect(sizes3[1], y, sizes3[2], y+rows8, mPaint);
            // The remaining balance is truncated toward zero by the long cast: a balance of
            // 1500.75 minus a payment of 500 prints 1000.
            newLine(""+((long)( inv.getBalance() - colDet.getValue())), sizes3[2] + 5,y+10 , title);
            canvas.drawRect(sizes3[2], y, sizes3[3], y+rows8, mPaint);
            y += 30;
            newLine(context.getString(R.string.observation_assets), 56, y, title);
            y += 10;
            newLine(coll.getRecaudoObservation(), 56,  y, title);
            y += 40;
            String phoneConsultor=dataUtil.getString("USER_PHONE", "");
            newLine( user, 56, y, title2);
            y += 10;
            newLine( context.getString(R.string.lb_business_consultant), 56, y, title2);
            y += 10;
            newLine("E-mail:", 56, y, title);
            y += 10;
            newLine( context.getString(R.string.lb_phone)+phoneConsultor, 56, y, title);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setColor(ContextCompat.getColor(context, R.color.green));
            title.setTextSize(8);
            // Only the last page is finished here; newLine has already finished every earlier page
            // when it broke.
            pdfDocument.finishPage(myPage);
            // The file name is fixed, so each receipt overwrites the previous one in the
            // app-specific external files directory; that directory must be exposed by the
            // ".provider" FileProvider used in onClickWhatsapp.
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                    "collection.pdf");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                pdfDocument.writeTo(fos);
            }
            Toast.makeText(context, "PDF file generated successfully.", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            // Sharing happens after the document is closed; only the file on disk is used.
            onClickWhatsapp(phone,file,false);

        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught; the document is closed here because the normal close
            // above was skipped.
            if (pdfDocument != null) {
                pdfDocument.close();
            }
        }

    }

    /**
     * Builds a quote PDF for an order: the customer block (or the end-customer data), a six-column
     * line table, three total rows, the wrapped order comment, optional wholesaler data and the
     * consultant's details. It writes order.pdf and passes it to onClickWhatsapp. pdfDocument is
     * closed after the try whether writing succeeded or not.
     */
    public void generatePDF(String customerCode, String seqaddres, Customer customer, List<OrderDetail> details, Order order, String phone) {

        try {
            DecimalFormat df = new DecimalFormat("###,###.##");
            ProductDAO productDAO = new ProductDAO(context);
            OrderDetailDAO detailDAO = new OrderDetailDAO(context);
            Date actual = new Date();
            String formato = "dd 'de' MMM 'del' yyyy ";
            String fecha = new SimpleDateFormat(formato, Locale.getDefault()).format(actual);

            DataUtil dataUtil = new DataUtil(context);
            pdfDocument = new PdfDocument();
            Paint title = new Paint();

            Paint paint = new Paint();
            Paint title2 = new Paint();
            // This call opens the first page only when y is 40, as on a new instance; unlike
            // generatePDFCollection this method does not reset y itself.
            newLine("", 56, y, paint);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextSize(8);
            paint.setColor(ContextCompat.getColor(context, R.color.black));
            title2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title2.setTextSize(8);
            title2.setColor(ContextCompat.getColor(context, R.color.black));
            Paint mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1.0F);
            mPaint.setStyle(Paint.Style.STROKE);

            CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
            CustomerAddress customerAddress = customerAddressDAO.getAddressbyCustomerSequence(customerCode, seqaddres);

            String customername = customer.getName();
            String customerPhone = customerAddress.getPhone();
            String customerAddres = customerAddress.getDireccion();
            String customerDocumentId = customer.getDocumentId();
            // For an end customer the order's info string replaces name, address and phone:
            // "a,b,c" gives name a, address b and phone c. It needs at least three comma-separated
            // fields, or indexing the array throws.
            if(customer.getEndCustomer().equals("1")){
                String[] endcustom = order.getInfo_end_cust().split(",");
                customername = endcustom[0];
                customerPhone = endcustom[2];
                customerAddres = endcustom[1];
            }

            // After the first page opens y is 160, so the date line is at 180 and the customer
            // block starts at 220.
            y = y +20;

            newLine(fecha + " ", 56, y, paint);
            y += 20;
            y += 20;

            newLine(context.getString(R.string.lb_sirs)+customername, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_ident)+customerDocumentId, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_phone)+customerPhone, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_customer_email)+customerAddress.getEmail(), 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_address)+customerAddres, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_business)+context.getString(R.string.lb_quote), 56, y, paint);
            y += 40;
            newLine(context.getString(R.string.lb_consideration),56, y, title2);
            y += 20;
            newLine(context.getString(R.string.lb_requested), 56, y, paint);
            y += 40;
            int yPos = y;
            String[] rows = new String[]{
                    "N°",
                    context.getString(R.string.lb_description),
                    context.getString(R.string.lb_unit_price),
                    context.getString(R.string.lb_requered_quatity),
                    context.getString(R.string.lb_discount3),
                    context.getString(R.string.lb_price2)};

            int[] sizes = new int[]{56, 80, 250, 320, 380, 450, 539};
            int[] temp = new int[]{yPos, yPos - 10, yPos + 5};
            newLine(rows[0], sizes[0] + 5, temp[0], paint);
            canvas.drawRect(sizes[0], temp[1], sizes[1], temp[2], mPaint);
            newLine(rows[1], sizes[1] + 5, temp[0], paint);
            canvas.drawRect(sizes[1], temp[1], sizes[2], temp[2], mPaint);
            newLine(rows[2], sizes[2] + 5, temp[0], paint);
            canvas.drawRect(sizes[2], temp[1], sizes[3], temp[2], mPaint);
            newLine(rows[3], sizes[3] + 5, temp[0], paint);
            canvas.drawRect(sizes[3], temp[1], sizes[4], temp[2], mPaint);
            newLine(rows[4], sizes[4] + 5, temp[0], paint);
            canvas.drawRect(sizes[4], temp[1], sizes[5], temp[2], mPaint);
            newLine(rows[5], sizes[5] + 5, temp[0], paint);
            canvas.drawRect(sizes[5], temp[1], sizes[6], temp[2], mPaint);
            y += 5;

            int rowsI = 0;

            for (int i = 0; i < details.size(); i++) {
                int pd = 10;
                OrderDetail detail = details.get(i);
                Product product = productDAO.getProductByRef(detail.getCod_ref());
                // The code is prefixed to the name on the in-memory product, so the wrapping below
                // counts the code's characters too.
                product.setNombre(product.getCodigo() + " - " + product.getNombre());


                // Names are wrapped at 32 characters: a 70-character name needs ceil(70/32) = 3
                // lines, so the row is 3 x 15 = 45 units tall and the pieces sit at y+10, y+20 and
                // y+30.
                int lines = (int) Math.ceil((double) product.getNombre().length() / 32.0);


                int rows2 = pd + 5;

                if(product.getNombre().length()>32){
                    rows2 = lines * (pd + 5);
                    String compiled = "";
                    // Drawing an empty string at the bottom of the tall row does nothing visible,
                    // but when that point reaches the footer area newLine opens a new page first
                    // and resets y, so the whole wrapped name starts on the new page.
                    newLine(compiled, sizes[1], y + rows2, paint);

                    for(int i2=1; i2<=lines; i2++){
                        // Piece i2 covers characters (i2-1)*32 up to i2*32, or up to the end of
                        // the name for the last piece.
                        newLine(product.getNombre().substring((i2-1)*32, product.getNombre().length()>(i2*32)?(i2*32):(product.getNombre().length())), sizes[1] + 5, y + (i2*10), paint);
                    }
                    canvas.drawRect(sizes[1], y, sizes[2], y + rows2, mPaint);
                }else{
                    newLine(product.getNombre(), sizes[1] + 5, y + pd, paint);
                    canvas.drawRect(sizes[1], y, sizes[2], y + rows2, mPaint);
                }

                rowsI += 1;
                newLine(rowsI +"", sizes[0] + 5, y + pd, paint);
                canvas.drawRect(sizes[0], y, sizes[1], y + rows2, mPaint);


                // A non-"0" VALUER_DISCOUNT_ORDER preference replaces each line's own discount in
                // the printed column.
                String valueDiscount=dataUtil.getString("VALUER_DISCOUNT_ORDER", "0");

                newLine(df.format(detail.getPrecio()), sizes[2] + 5, y + pd, paint);
                canvas.drawRect(sizes[2], y, sizes[3], y + rows2, mPaint);
                newLine(df.format(detail.getQty()), sizes[3] + 5, y + pd, paint);
                canvas.drawRect(sizes[3], y, sizes[4], y + rows2, mPaint);
                if (!valueDiscount.equalsIgnoreCase("0")){
                    newLine(df.format(Double.parseDouble(valueDiscount)), sizes[4] + 5, y + pd, paint);
                }else {
                    newLine(df.format(detail.getDescuento()), sizes[4] + 5, y + pd, paint);

                }
                canvas.drawRect(sizes[4], y, sizes[5], y + rows2, mPaint);
                // The price column shows the line total minus its VAT.
                newLine(df.format(detail.getT_ref()-detail.getIva()), sizes[5] + 5, y + pd, paint);
                canvas.drawRect(sizes[5], y, sizes[6], y + rows2, mPaint);
                y +=  rows2;
            }
            // The rows print index 2 under lb_total, index 1 under lb_iva_price and index 0 under
            // lb_total again; the meaning of each index comes from getOrderTotalPdf.
            double[] totals = detailDAO.getOrderTotalPdf(order.getId());
            int yPos2 = y + 10;
            newLine(context.getString(R.string.lb_total), 61, yPos2, paint);
            // The label cell spans columns 0 to 5, and the value sits in the last column.
            canvas.drawRect(sizes[0], y, sizes[5], y + 15, mPaint);
            newLine(""+df.format(totals[2]), sizes[5] + 5, y + 10, paint);
            canvas.drawRect(sizes[5], y, sizes[6], y + 15, mPaint);
            y += 15;
            yPos2 = y+10;

            newLine(context.getString(R.string.lb_iva_price), 61, yPos2, paint);
            canvas.drawRect(sizes[0], y, sizes[5], y + 15, mPaint);

            newLine(df.format(totals[1]), sizes[5] + 5, y+10, paint);

            canvas.drawRect(sizes[5], y, sizes[6], y + 15, mPaint);
            y+=15;
            yPos2 = y+10;
            newLine(context.getString(R.string.lb_total), 61, yPos2, paint);
            canvas.drawRect(sizes[0], y, sizes[5], y + 15, mPaint);
            newLine(df.format(totals[0]), sizes[5] + 5, y+10, paint);
            canvas.drawRect(sizes[5], y, sizes[6], y + 15, mPaint);
            y += 30;

            newLine(context.getString(R.string.msg_comment), 56, y, title2);
            y += 15;
            String comment="";
            if(order.getComentario()!=null){
                comment = order.getComentario();
            }
            int length = comment.length();
            // A 300-character comment gives ceil(300/130) = 3 lines: characters 0-130, 130-260 and
            // 260-300. A null or empty comment gives zero lines, so nothing is printed under the
            // heading.
            int lines = (int) Math.ceil((double) length / 130.0);
            // the comment is printed in chunks of 130 characters per line
            for(int i2=0; i2<lines; ){
                i2++;
                newLine(comment.substring((i2-1)*130, i2!=lines?(i2*130):length), 56, y, paint);
                y += 10;
            }
            y += 40;
            // The wholesaler block is printed only for an id above 0; a missing address prints an
            // empty text, but the wholesaler customer itself must exist for getName.
            if(order.getWholesalerId()>0){
                newLine("Informacion del Mayorista", 56, y, title2);
                y += 15;


                CustomerDAO customerDAO = new CustomerDAO(context);
                CustomerAddress customerAddressW = customerAddressDAO.getAddressbyCustomerSequence(String.valueOf(order.getWholesalerId()), String.valueOf(order.getWholesalerSequence()));
                Customer customerW = customerDAO.getCustomerInformation(String.valueOf(order.getWholesalerId()));
                newLine(context.getString(R.string.name_assets)+customerW.getName(), 56, y, paint);
                y += 15;
                newLine(context.getString(R.string.address)+":"+(customerAddressW != null ? customerAddressW.getDireccion() : ""), 56, y, paint);
                y += 40;
            }

            String user = dataUtil.getString("nom", "");
            String phoneConsultor=dataUtil.getString("USER_PHONE", "");
            newLine( user, 56, y, title2);
            y += 10;
            newLine( context.getString(R.string.lb_business_consultant), 56, y, title2);
            y += 10;
            newLine("E-mail:", 56, y, paint);
            y += 10;
            newLine( context.getString(R.string.lb_phone)+phoneConsultor, 56, y, paint);

            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            paint.setColor(ContextCompat.getColor(context, R.color.green));
            paint.setTextSize(8);
            // Only the last page is finished here, and the file name is shared with
            // generatePDFUsa, so either method overwrites the other's output.
            pdfDocument.finishPage(myPage);
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                    "order.pdf");
            Log.i("pdf", file.getAbsolutePath());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                pdfDocument.writeTo(fos);
            }
            onClickWhatsapp(phone,file,false);

        }catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both success and IOException, so the document is always released once the try
        // ends.
        pdfDocument.close();

    }



    /**
     * Draws one text line at (xaxis, yaxis) on the current page. It first starts a new page when
     * yaxis is 40 or at or past height-140 (702). Starting a page finishes the previous one
     * (except for the opening call at 40), draws the small logo, the header and the footer, resets
     * the shared y to 160 and draws the pending line there. Callers read y after each call, so a
     * row whose text caused a break continues at y=160 on the new page.
     */
    public void newLine(String line, int xaxis, int yaxis, Paint paint) {

        // a new page is started on the first line or when the text reaches the footer area
        if(((height-140)<=yaxis) || yaxis == 40 ){
            // When the caller passed the row baseline y+10, the line is redrawn at 170 instead of
            // 160 so it keeps its 10-unit offset inside the row.
            int hLogo = yaxis==(y+10)?1:0;
            y = 40;
            page++;
            // The opening call at 40 has no previous page, so nothing is finished.
            if (yaxis!=40) {
                pdfDocument.finishPage(myPage);
            }

            // The small logo is decoded and scaled to 40x30 on every page start and drawn relative
            // to xaxis: with xaxis 56 it lands at (459, 742).
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_logo), 40, 30, false);
            // The page number comes from the instance-wide counter incremented just above.
            mypageInfo = new PdfDocument.PageInfo.Builder(width, height, page).create();
            myPage = pdfDocument.startPage(mypageInfo);
            Date actual = new Date();
            String formato = "MMM dd',' yyyy ";
            String fecha = new SimpleDateFormat(formato, Locale.getDefault()).format(actual);
            canvas = myPage.getCanvas();
            canvas.drawBitmap(bitmap,width-xaxis-80,height-100,paint);
            DataUtil dataUtil = new DataUtil(context);
            String logo = dataUtil.getString("COMPANY_LOGO", "");
            try {
                // The company logo is fetched over the network once per instance. Any
                // IOException, including a stored COMPANY_LOGO that is not a valid URL, or a fetch
                // on the main thread skips the whole header block: no logo, company name, contact
                // lines or date. The page is still started, and the footer and the pending line
                // are still drawn.
                if (logoCompany == null) {
                    logoCompany = BitmapFactory.decodeStream(new URL(logo).openConnection().getInputStream());
                }
                dataUtil = new DataUtil(context);
                String companyAddress = dataUtil.getString("companyAddress", "");
                String companyEmail = dataUtil.getString("companyEmail", "");
                String companyTel = dataUtil.getString("companyPhone", "");
                String companyName = dataUtil.getString("COMPANY_NAME", "");

                Bitmap resized = Bitmap.createScaledBitmap(logoCompany, 80, 80, true);
                Paint paintT  = new Paint();
                paintT.setTextSize(15);
                paintT.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                canvas.drawText(companyName, 170, 70, paintT);
                paintT.setTextSize(10);
                canvas.drawText(context.getString(R.string.address)+" "+companyAddress,170,85, paintT);
                canvas.drawText(context.getString(R.string.email)+" "+companyEmail,170,97, paintT);
                canvas.drawText(context.getString(R.string.lb_customer_phone).replace("(*)","")+" "+companyTel, 170, 109, paintT);
                paintT.setTextSize(8);
                paintT.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                paintT.setColor(context.getColor(R.color.gray_customers));
                canvas.drawText(fecha,width-100,85,paintT);


                canvas.drawBitmap(resized, 56, 40, paintT);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NetworkOnMainThreadException e) {
                e.printStackTrace();
            }


            canvas.drawText("https://vendor.example/", xaxis, height - 80, paint);
            canvas.drawText("support@vendor.example", xaxis, height - 70, paint);
            // The cursor ends at 40 + 120 = 160, the first free baseline below the header block.
            y += 80 + 40;

            // setLinearText changes the caller's Paint, so it stays on for every later line drawn
            // with that Paint.
            paint.setLinearText(true);
            canvas.drawText(line, xaxis, hLogo==1?y+10:y, paint);
            return;
        }

        canvas.drawText(line, xaxis, yaxis, paint);

    }


    /**
     * Builds the order PDF with an eight-column line table that adds reference and UPC columns.
     * Prices and totals use two fixed decimals, and only the grand total row is printed. Like
     * generatePDF, it needs y at 40 on entry, writes order.pdf, shares it through onClickWhatsapp
     * and closes the document after the try.
     */
    public void generatePDFUsa(String customerCode, String seqaddres, Customer customer, List<OrderDetail> details, Order order, String phone) {

        try {
            DecimalFormat df = new DecimalFormat("0.00");
            ProductDAO productDAO = new ProductDAO(context);
            OrderDetailDAO detailDAO = new OrderDetailDAO(context);

            DataUtil dataUtil = new DataUtil(context);
            pdfDocument = new PdfDocument();
            Paint title = new Paint();

            Paint paint = new Paint();
            Paint title2 = new Paint();
            newLine("", 56, y, paint);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextSize(8);
            paint.setColor(ContextCompat.getColor(context, R.color.black));
            title2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            title2.setTextSize(8);
            title2.setColor(ContextCompat.getColor(context, R.color.black));
            Paint mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1.0F);
            mPaint.setStyle(Paint.Style.STROKE);

            CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
            CustomerAddress customerAddress = customerAddressDAO.getAddressbyCustomerSequence(customerCode, seqaddres);

            String customername = customer.getName();
            String customerPhone = customerAddress.getPhone();
            String customerAddres = customerAddress.getDireccion();

            if(customer.getEndCustomer().equals("1")){
                String[] endcustom = order.getInfo_end_cust().split(",");
                customername = endcustom[0];
                customerPhone = endcustom[2];
                customerAddres = endcustom[1];
            }

            // Unlike generatePDF there is no date line; the customer block starts at 200 after the
            // header.
            y += 20;
            y += 20;

            newLine(context.getString(R.string.lb_sirs)+customername, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_phone)+customerPhone, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_customer_email)+customerAddress.getEmail(), 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_address)+customerAddres, 56, y, paint);
            y += 10;
            newLine(context.getString(R.string.lb_business)+context.getString(R.string.lb_quote), 56, y, paint);
            y += 40;
            newLine(context.getString(R.string.lb_consideration),56, y, title2);
            y += 20;
            newLine(context.getString(R.string.lb_requested), 56, y, paint);
            y += 40;
            int yPos = y;
            String[] rows = new String[]{
                    "N°",
                    context.getString(R.string.lb_reference),
                    "UPC",
                    context.getString(R.string.lb_description),
                    context.getString(R.string.lb_unit_price),
                    context.getString(R.string.lb_requered_quatity),
                    context.getString(R.string.lb_discount3),
                    context.getString(R.string.lb_price2)};

            // Column x edges; the eight columns use edges 56 through 560.
            int[] sizes = new int[]{56, 80, 150, 220, 320, 380, 440, 500, 560, 700};
            int[] temp = new int[]{yPos, yPos - 10, yPos + 5};
            newLine(rows[0], sizes[0] + 5, temp[0], paint);
            canvas.drawRect(sizes[0], temp[1], sizes[1], temp[2], mPaint);
            newLine(rows[1], sizes[1] + 5, temp[0], paint);
            canvas.drawRect(sizes[1], temp[1], sizes[2], temp[2], mPaint);
            newLine(rows[2], sizes[2] + 5, temp[0], paint);
            canvas.drawRect(sizes[2], temp[1], sizes[3], temp[2], mPaint);
            newLine(rows[3], sizes[3] + 5, temp[0], paint);
            canvas.drawRect(sizes[3], temp[1], sizes[4], temp[2], mPaint);
            newLine(rows[4], sizes[4] + 5, temp[0], paint);
            canvas.drawRect(sizes[4], temp[1], sizes[5], temp[2], mPaint);
            newLine(rows[5], sizes[5] + 5, temp[0], paint);
            canvas.drawRect(sizes[5], temp[1], sizes[6], temp[2], mPaint);
            newLine(rows[6], sizes[6] + 5, temp[0], paint);
            canvas.drawRect(sizes[6], temp[1], sizes[7], temp[2], mPaint);
            newLine(rows[7], sizes[7] + 5, temp[0], paint);
            canvas.drawRect(sizes[7], temp[1], sizes[8], temp[2], mPaint);
            y += 5;
            int rowsI = 0;

            for (int i = 0; i < details.size(); i++) {

                int pd = 15;
                OrderDetail detail = details.get(i);
                Product product = productDAO.getProductByRef(detail.getCod_ref());
                String upc="";
                // UPC is read from the product's custom-fields JSON; invalid JSON or a missing
                // "UPC" key leaves it empty.
                try {
                    JSONObject jsonObject = new JSONObject(product.getCustomFields());
                    upc = jsonObject.getString("UPC");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row height is the larger of the name's line count (20 characters per line)
                // and the code's line count (12 characters per line), times 15. A 45-character
                // name and a 10-character code give max(3, 1) x 15 = 45, and an empty name and
                // code still give one 15-unit row.
                int length = product.getCodigo().length();
                int lineName = (int) Math.ceil((double) product.getNombre().length() / 20.0);
                int lines = (int) Math.ceil((double) length / 12.0);
                int rows2=0;
                if (lineName>lines){
                    rows2=lineName*pd;

                }else {

                    rows2=lines*pd;
                }
                 if (rows2==0){
                     rows2=pd;
                 }
                if(product.getNombre().length()>20){
                    for(int i2=1; i2<=lineName; i2++){
                        // Every wrapped piece gets a trailing dash, including the last one.
                        newLine(product.getNombre().substring((i2-1)*20, product.getNombre().length()>(i2*20)?(i2*20):(product.getNombre().length()))+"-", sizes[3] + 5, y + (i2*10), paint);
                    }
                    canvas.drawRect(sizes[3], y, sizes[4], y + rows2, mPaint);
                }else{
                    newLine(product.getNombre(), sizes[3] + 5, y + 10, paint);
                    canvas.drawRect(sizes[3], y, sizes[4], y + rows2, mPaint);
                }


                rowsI += 1;
                newLine(rowsI +"", sizes[0] + 5, y + 10, paint);
                canvas.drawRect(sizes[0], y, sizes[1], y + rows2, mPaint);
                if(product.getCodigo().length()>12 ){
                    for(int i2=1; i2<=lines; i2++){
                        newLine(product.getCodigo().substring((i2-1)*12, product.getCodigo().length()>(i2*12)?(i2*12):(product.getCodigo().length()))+"-", sizes[1] + 5, y + (i2*10), paint);
                    }
                    canvas.drawRect(sizes[1], y, sizes[2], y + rows2, mPaint);
                }else{
                    newLine(product.getCodigo(), sizes[1] + 5, y + 10, paint);
                    canvas.drawRect(sizes[1], y, sizes[2], y + rows2, mPaint);
                }
                newLine(upc, sizes[2] + 5, y + 10, paint);
                canvas.drawRect(sizes[2], y, sizes[3], y + rows2, mPaint);

                newLine(df.format(detail.getPrecio()), sizes[4] + 5, y + 10, paint);
                canvas.drawRect(sizes[4], y, sizes[5], y + rows2, mPaint);
                // Quantity and discount are printed through string concatenation, not through the
                // two-decimal format.
                newLine(detail.getQty()+"", sizes[5] + 5, y + 10, paint);
                canvas.drawRect(sizes[5], y, sizes[6], y + rows2, mPaint);
                newLine(detail.getDescuento()+"", sizes[6] + 5, y + 10, paint);
                canvas.drawRect(sizes[6], y, sizes[7], y + rows2, mPaint);
                newLine(df.format(detail.getT_ref()), sizes[7] + 5, y + 10, paint);
                canvas.drawRect(sizes[7], y, sizes[8], y + rows2, mPaint);
                y +=  rows2;
            }
            double[] totals = detailDAO.getOrderTotalPdf(order.getId());
            int yPos2 = y + 10;
            // The grand total is labelled in the discount column and its value sits in the last
            // price column.
            newLine(context.getString(R.string.lb_total), sizes[6] + 5, yPos2, paint);
            canvas.drawRect(sizes[6], y, sizes[7], y + 15, mPaint);
            newLine(""+df.format(totals[0]), sizes[7] + 5, y + 10, paint);
            canvas.drawRect(sizes[7], y, sizes[8], y + 15, mPaint);


            y += 30;
            newLine(context.getString(R.string.msg_comment), 56, y, title2);
            y += 15;
            String comment="";
            if(order.getComentario()!=null){
                comment = order.getComentario();
            }
            int length = comment.length();
            int lines = (int) Math.ceil((double) length / 130.0);
            // the comment is printed in chunks of 130 characters per line
            for(int i2=0; i2<lines; ){
                i2++;
                newLine(comment.substring((i2-1)*130, i2!=lines?(i2*130):length), 56, y, paint);
                y += 10;
            }
            y += 40;
            if(order.getWholesalerId()>0){
                newLine("Informacion del Mayorista", 56, y, title2);
                y += 15;


                CustomerDAO customerDAO = new CustomerDAO(context);
                CustomerAddress customerAddressW = customerAddressDAO.getAddressbyCustomerSequence(String.valueOf(order.getWholesalerId()), String.valueOf(order.getWholesalerSequence()));
                Customer customerW = customerDAO.getCustomerInformation(String.valueOf(order.getWholesalerId()));
                newLine(context.getString(R.string.name_assets)+customerW.getName(), 56, y, paint);
                y += 15;
                newLine(context.getString(R.string.address)+":"+(customerAddressW != null ? customerAddressW.getDireccion() : ""), 56, y, paint);
                y += 40;
            }

            String user = dataUtil.getString("nom", "");
            String phoneConsultor=dataUtil.getString("USER_PHONE", "");
            newLine( user, 56, y, title2);
            y += 10;
            newLine( context.getString(R.string.lb_business_consultant), 56, y, title2);
            y += 10;
            newLine("E-mail:", 56, y, paint);
            y += 10;
            newLine( context.getString(R.string.lb_phone)+phoneConsultor, 56, y, paint);
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            paint.setColor(ContextCompat.getColor(context, R.color.green));
            paint.setTextSize(8);
            pdfDocument.finishPage(myPage);
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                    "order.pdf");
            Log.i("pdf", file.getAbsolutePath());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                pdfDocument.writeTo(fos);
            }
            onClickWhatsapp(phone,file,false);

        }catch (IOException e) {
            e.printStackTrace();
        }
        pdfDocument.close();

    }

    /**
     * Shares the PDF as application/pdf through the app's FileProvider, first targeting the
     * regular WhatsApp package and then, on a retry, WhatsApp Business. If neither app can take
     * the intent, a toast tells the user that WhatsApp is not installed.
     */
    public void onClickWhatsapp(String sendNumber, File pdfPath, boolean reties) {

        try {

            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("application/pdf");
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdfPath);
            Log.i("pdf2", uri.getPath());

            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            sendIntent.putExtra(Intent.EXTRA_TEXT , "pdf");

            // The receiver is passed as sendNumber with the WhatsApp JID suffix appended, so
            // sendNumber is expected to be digits only.
            sendIntent.putExtra("jid", sendNumber +"@s.whatsapp.net");
            sendIntent.putExtra("sid", "570000000000@s.whatsapp.net");

            // first try regular WhatsApp, then WhatsApp Business
            if (!reties) {
                sendIntent.setPackage("com.whatsapp");
            } else {
                sendIntent.setPackage("com.whatsapp.w4b");
            }


            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            if (reties) {
                Toast.makeText(context, "Whatsapp no esta instalado.", Toast.LENGTH_LONG)
                        .show();
            } else {
                onClickWhatsapp(sendNumber,pdfPath, true);
            }
        }
    }

    /**
     * Clears the SEND_PHOTO_PATH and SEND_PHOTO_NAME preferences to "0" and stores the picture as
     * a PictureDAO record, the table that synchronizeAll reads back through getPictures for
     * upload.
     */
    public void savePicture(String path, String name) {
        DataUtil dataUtil = new DataUtil(context);
        dataUtil.putString("SEND_PHOTO_PATH", "0");
        dataUtil.putString("SEND_PHOTO_NAME", "0");
        dataUtil.savePreferences();
        PictureDAO pictureDAO=new PictureDAO(context);
        Pictures pictures=new Pictures();
        pictures.setPath(path);
        pictures.setName(name);
        // 00 is an octal literal, which equals 0.
        pictures.setState(00);
        pictureDAO.guardar(pictures);
    }

    /**
     * Deletes every row of the table only when validSynchro reports that the server date differs
     * from the device date; it passes update=false, so no dialog appears. It relies on context2.
     */
    public static void deleteTable(String table, PersistenceHelper helper){
        boolean state = validSynchro(context2, false);
        if(!state){
            helper.deleteRegistro(table,"");
        }
    }

    /**
     * Compares the date part of the CONFIG_SERVER_DATE preference with today's device date. A
     * difference returns false and, when update is true, shows the synchronization dialog. An
     * empty or unparsable server date throws ParseException, so the method returns true.
     */
    public static boolean validSynchro(Context context, boolean update){
        DataUtil dataUtil = new DataUtil(context);
        String serverDate = dataUtil.getString("CONFIG_SERVER_DATE", "");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String deviceDate = df.format(new Date());

        try {
            // Only the text before the first space is parsed, so "yyyy-MM-dd HH:mm:ss" values
            // compare by day alone.
            Date sDate = df.parse(serverDate.split(" ")[0]);
            Date dDate = df.parse(deviceDate);
            if(sDate!=null && dDate!=null && !sDate.equals(dDate)){
                if(update){
                    showDialogUpdate(serverDate, 2);
                }
                return false;
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * Returns false and shows the update dialog when the VERSION_APP_PS preference holds a number
     * greater than the built-in 14.0. A missing value defaults to "0.0" and a non-numeric value is
     * treated as 0, so both return true. It relies on context2.
     */
    public static boolean validVersion(){
        Log.i("prueba update","paso");
        DataUtil dataUtil = new DataUtil(context2);
        float versionV;
        float currentV = Float.parseFloat("14.0");
        try {
            versionV = Float.parseFloat(dataUtil.getString("VERSION_APP_PS", "0.0"));
        } catch (NumberFormatException e) {
            Log.i("error","Error parsing server version: " + e.getMessage());
            versionV = 0.0f;
        }
        if(currentV < versionV){
            showDialogUpdate(String.valueOf(versionV), 1);
            return false;
        }
        return true;

    }

    /**
     * Shows a non-cancelable-looking dialog on context2 with one visible button: type 1 offers a
     * new version, type 2 asks for a synchronization, and type 3 reports pending information. Any
     * other type leaves the layout's default text. The cancel button is hidden, and the accept
     * button acts by type and then dismisses.
     */
    private static void showDialogUpdate(String version, int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        LayoutInflater inflater = LayoutInflater.from(context2);
        View dialogView = inflater.inflate(R.layout.dialog_update_version, null);
        TextView text = dialogView.findViewById(R.id.textViewAlertDialog);
        Button btn_accept = dialogView.findViewById(R.id.btn_update);
        // 1: new version, 2: synchronization required, 3: pending information to send
        switch (type){
            case 2:
                text.setText(context2.getString(R.string.sync_please) + context2.getString(R.string.sync_text, version));
                btn_accept.setText(context2.getString(R.string.confirm_ok));
                break;
            case 1:
                text.setText(context2.getString(R.string.update_title)+version+context2.getString(R.string.update_text));
                break;
            case 3:
                text.setText(context2.getString(R.string.option_menu_send_pending_reports) + context2.getString(R.string.msg_peding_information, version));
                btn_accept.setText(context2.getString(R.string.xml_send));
        }


        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.GONE);

        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Type 1 opens the app's store page, type 3 runs synchronizeAll on context2, and type 2
        // only dismisses.
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type){
                    case 1:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=co.allalio.mventasg");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context2.startActivity(intent);
                        break;
                    case 3:
                        synchronizeAll(context2);
                        break;
                }
                alertDialog.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        try {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        alertDialog.show();
    }

    /**
     * Blocks typing a single or double quote. An insertion is dropped only when its whole source
     * text occurs inside the blocked set, so a lone quote is removed, while a paste such as a'b is
     * not contained in the set and returns null, which keeps it unchanged. Deletions have an empty
     * source, which is contained in any string, so they return "" and still delete.
     */
    public InputFilter filter = new InputFilter() {
        String blockCharacterSet = "\"'";
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(source != null && blockCharacterSet.contains(("" + source))){
                return "";
            }
            return null;
        }
    };

    /**
     * Returns true only when none of the six DAOs has a pending or confirmed record: new customer,
     * visit, order, collection, advance and newness report. Otherwise it shows the type 3 dialog,
     * whose button runs synchronizeAll, and returns false.
     */
    public boolean validPendig() {
        NewCustomer newCustomer = new NewCustomerDAO(context).getNewCustomer();
        Visit visit = new VisitDAO(context).traerVisita();
        Order order = new OrderDAO(context).getPedidoConfirmed();
        Collection collection = new CollectionDAO(context).getConfirmed();
        Advance advance = new AdvanceDAO(context).getConfirmed();
        NewnessReport newness_report = new NewnessReportDAO(context).traerNovedad();
        if(newCustomer==null && visit==null && order==null && collection==null && advance==null && newness_report==null){
            return true;
        }
        showDialogUpdate("", 3);

        return false;
    }

    /**
     * Shows a one-button attention dialog that cannot be dismissed with Back. Pressing OK closes
     * it, finishes the activity when finishAc is true (context must be an Activity then), starts
     * intentCall when given, and sends a local SEND_ALERT broadcast with message=true.
     */
    public void showAlert(String message, Intent intentCall, boolean finishAc){
        final Dialog dialog = new Dialog(context, R.style.BackgroundOff);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_twobutton_newui);
        // The second setContentView replaces the first layout, so the views below are looked up in
        // dialog_customized_one_button.
        dialog.setContentView(R.layout.dialog_customized_one_button);

        ImageView imageView = dialog.findViewById(R.id.icAlert);
        imageView.setImageResource(R.drawable.ic_important);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(context.getString(R.string.msg_attention));

        TextView txtInfo = (TextView) dialog.findViewById(R.id.txtinfo);
        txtInfo.setText(message);

        Button btnClose = dialog.findViewById(R.id.btn1);
        btnClose.setText(context.getString(R.string.confirm_ok));

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(finishAc){
                    ((Activity) context).finish();
                }
                if(intentCall!=null){
                    context.startActivity(intentCall);
                }
                Intent intentMessage = new Intent("co.movilentas.mvtransg.SEND_ALERT");
                intentMessage.putExtra("message", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentMessage);
            }
        });
        dialog.show();

    }

    /**
     * Logs and vibrates for 2000 ms whatever the result or statusCode; vibrating needs the VIBRATE
     * permission.
     */
    @Override
    public void onTaskComplete(String result, int statusCode) {
        Log.i("LoginActivity.java", "Exito en sincronización");
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(2000);
    }

    /**
     * Builds a plain-text sales invoice header for a printer: the print time, customer name, email
     * and address, then the column titles and a separator. The address comes from customerCode and
     * seqaddres and must exist, since its email and address are read directly.
     */
    public String printerMessage(String customerCode, String seqaddres, Customer customer, List<OrderDetail> details, Order order){
        Date actual = new Date();
        String formatRoot = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formatRoot, Locale.getDefault());
        String date = sdf.format(actual);

        CustomerAddressDAO customerAddressDAO = new CustomerAddressDAO(context);
        CustomerAddress customerAddress1 = customerAddressDAO.getAddressbyCustomerSequence(customerCode, seqaddres);
        ProductDAO productDAO = new ProductDAO(context);
        OrderDetailDAO orderDetailDAO=new OrderDetailDAO(context);
        String printText = "FACTURA DE VENTA";

        printText+="\r\n\r\n";
        printText+="Fecha de impresión: "+date+"\r\n";
        printText+="Cliente:  "+customer.getName()+"\r\n";
        printText+="Email "+customerAddress1.getEmail()+"\r\n";
        printText+="Dirección: "+customerAddress1.getDireccion()+"\r\n";
        printText+=" "+"\r\n";
        printText+="\r\n";

        // Header lines end in CRLF, while the separator line ends with a bare line feed.
        printText+="Producto    Precio   Cantidad   Descuento   Precio\r\n";
        printText += "--------------------------------------------------------------\n";

        for(int i=0; i<details.size(); i++){
            OrderDetail detail = details.get(i);
            Product product = productDAO.getProductByRef(detail.getCod_ref());


        }
        printText += "Software elaborado por Empresa Ejemplo";
        printText+="\r\n";
        printText+="\r\n";
        return printText;
    }

    // Function to get location from the FusedLocationProviderClient
    public static void getLocation(Context context, Activity activity) {

        // Check if the GPS permissions have been granted
        if (!checkGPSPermissions(context)) {
            // The permission request is asynchronous, so this call does not wait for the user's
            // answer; the check below still sees the old state.
            requestGpsPermissions(activity );
        }

        // The client is created before the permission check, so its creation does not depend on
        // granted permissions.
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // If the permissions are granted, get the location
        if (ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Returns silently when neither fine nor coarse location is granted; the coarse
            // permission alone is enough to continue.
            return;
        }
        // getLastLocation may deliver null, for example when no recent fix exists; the result is
        // only logged and is not returned to the caller.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(
                new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        // Get last known recent location.
                        if (location != null) {


                            Log.i("location prueba", location.getLatitude()+"-"+location.getLongitude());
                        }
                    }
                }
        );
    }

    // method checking the for the needed GPS location permissions
    private static boolean checkGPSPermissions(Context context) {
        // Checks only the fine location permission, so a device with only coarse granted still
        // triggers a request in getLocation.
        return ActivityCompat.checkSelfPermission(context,  Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

    }

    // method to request for permissions
    private static void requestGpsPermissions(Activity activity) {

        // request only when no rationale has to be shown
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

            // The result comes back to the activity's onRequestPermissionsResult with request code
            // 34; nothing here waits for it.
            ActivityCompat.requestPermissions(activity, new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    34);
        }

    }
}
