/*
 * Shows customers as RecyclerView rows and routes row actions to an OnCustomerClickListener.
 * onCreateViewHolder inflates the row and also sets up shared fields: fonts, colors, the zone
 * label, DataUtil and the visit and zone DAOs. onBindViewHolder depends on those fields, so it
 * needs a holder to have been created first. For each row it reads preference flags and queries
 * visits, credit notes and addresses, then chooses what to show and which clicks to wire. Tapping
 * the georeference button on a located customer calls checkAddresses. That method saves the chosen
 * address and its coordinates through DataUtil and opens MapCustomerActivity. When a customer has
 * several addresses, it asks first through dialogSelectAddress.
 */
package co.allalio.mventasg.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Customer;
import co.allalio.mventasg.data.CustomerAddress;
import co.allalio.mventasg.data.Zone;
import co.allalio.mventasg.database.CreditNoteDAO;
import co.allalio.mventasg.database.CustomerAddressDAO;
import co.allalio.mventasg.database.VisitDAO;
import co.allalio.mventasg.database.ZoneDAO;
import co.allalio.mventasg.ui.MapCustomerActivity;
import co.allalio.mventasg.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder>{

    /**
     * Starts empty and is replaced as a whole by addAll; getItemCount reports its size.
     */
    private List<Customer> dataset;
    private Context context;
    /**
     * Built from the application context. Each bind uses it to decide whether the customer is
     * georeferenced.
     */
    private CustomerAddressDAO customerAddressDAO = null;
    private Typeface montserratBold, montserratRegular;
    String fontMonserratBold = "FontsText/Montserrat-Bold.ttf";
    private OnCustomerClickListener onCustomerClickListener;
    //lista de sucursales
    List<CustomerAddress> customerAddresses;
    String fontMonserratRegular = "FontsText/Montserrat-Regular.ttf";
    int redColor,greenColor, ColorCredit;
    VisitDAO visitDAO;
    /**
     * Placeholder only: onCreateViewHolder replaces it with the R.string.lbl_zone resource before
     * any row is bound.
     */
    String lblZone = "Zona:";
    ZoneDAO zoneDAO;
    DataUtil dataUtil;
    /**
     * Recomputed on every bind, so it only holds the result for the row bound last.
     */
    boolean isGeo = true;

    public CustomerAdapter(Context context, OnCustomerClickListener onCustomerClickListener) {

        this.context = context;
        this.dataset = new ArrayList<>();
        this.onCustomerClickListener = onCustomerClickListener;
        customerAddressDAO = new CustomerAddressDAO(context.getApplicationContext());
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_lista_clientes, parent, false);
        montserratBold = Typeface.createFromAsset(parent.getContext().getAssets(), fontMonserratBold);
        montserratRegular = Typeface.createFromAsset(parent.getContext().getAssets(), fontMonserratRegular);
        lblZone = parent.getContext().getResources().getString(R.string.lbl_zone);

        redColor = parent.getContext().getResources().getColor(R.color.red_customers);
        greenColor = parent.getContext().getResources().getColor(R.color.green_customers);
        ColorCredit = parent.getContext().getResources().getColor(R.color.green_soft);
        dataUtil = new DataUtil(context);
        visitDAO = new VisitDAO(context);
        zoneDAO = new ZoneDAO(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final Customer customer = dataset.get(position);
        // Stored as 1 to enable the prospect label and edit icon; it defaults to 0 when unset.
        final int isEditProspect = dataUtil.getInt("editProspect",0);
        //ValidaClienteRuteado
        final byte CheckRouteConfig = (byte) dataUtil.getInt("COMPANY_ROUTE_DETAILS",0);
        // Defaults to -1 when unset. Only the value 0 makes the edit-prospect icon visible further
        // down.
        int currentRoute = dataUtil.getInt("CURRENT_ROUTE",-1);
        // The visit count is queried for every bind. It drives both the badge and the route text.
        int countByCustomer = visitDAO.getCountByCustomer(customer.getMysqlId());
        if(CheckRouteConfig == 1 && currentRoute > 0){
            String text = context.getString(R.string.lb_visit_extra_info, "" + customer.getVisitSequence(), "" + countByCustomer);
            if(countByCustomer < 1){
                text = "<font color=\"#F56812\">" +
                        text + "</font>";
            }
        }

        // tiene notas crédito, cambia el color
        if(new CreditNoteDAO(context).getcreditNotesByCustomerId(customer.getMysqlId()).size() > 0){
            // Nothing in this method resets the background or other one-sided settings below. The
            // holder is marked non-recyclable at the end, so it is not passed back through the
            // pool to another customer.
            holder.relative.setBackgroundColor(ColorCredit);
        }

        // The prospect label shows only when editProspect is 1 and getProspect() is "1", which
        // must not be null. For example, with CURRENT_ROUTE unset (-1) the label shows, but the
        // edit icon keeps the visibility it has in the layout. Its click listener is attached
        // either way.
        if(isEditProspect==1){
            if(customer.getProspect().equals("1")) {
                holder.prospect.setVisibility(View.VISIBLE);
                if(currentRoute == 0) {
                    holder.ivEditProspect.setVisibility(View.VISIBLE);
                }
                holder.ivEditProspect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomerClickListener.goEditProspect(customer);
                    }
                });
            } else {
                holder.prospect.setVisibility(View.GONE);
            }
        } else {
            holder.prospect.setVisibility(View.GONE);
        }

        // With no visits, the badge text and image stay as inflated from the layout.
        if(countByCustomer > 0) {
            holder.txtvisti.setText(Integer.toString(countByCustomer));
            holder.ivBadgeLocation.setImageResource(R.drawable.circulo_rojo );
        }

        int sequence = customer.getVisitSequence();

        // A non-zero ord puts a check mark behind the number. Otherwise the sequence is printed
        // unless it is 0 or 10000. For example, sequence 3 shows "3", while 10000 leaves the
        // layout text.
        if(customer.getOrd() != 0) {
            holder.txtNumber.setBackgroundResource(R.drawable.ic_check);
        } else {
            if (sequence != 10000 && sequence != 0) {
                holder.txtNumber.setText(Integer.toString(customer.getVisitSequence()));
            }
        }
        // The document id is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        holder.textView1.setText(Html.fromHtml( customer.getDocumentId()),TextView.BufferType.SPANNABLE);
        holder.textView2.setText(customer.getName());
        holder.tvZone.setText(lblZone + " " + customer.getZoneName());
        // The unique code is filled in only when the stored idr preference matches; see
        // customerFrut.
        if(holder.customerFrut()) {
            holder.txtUniqueCode.setText(customer.getUnique_code());
        }
        String timeA = customer.getStartTimeToVisit();
        String timeB = customer.getEndTimeToVisit();
        String strNoVisit = customer.getObservations();
        // The literal text "null" counts as missing, along with null and empty. For example,
        // "null" hides the row instead of showing "null" as an observation.
        if (strNoVisit != null && !strNoVisit.isEmpty() && !strNoVisit.equalsIgnoreCase("null")) {
            strNoVisit = context.getString(R.string.lb_visit_observations, strNoVisit);
            holder.tvObservations.setText(strNoVisit);
        } else {
            holder.tvObservations.setVisibility(View.GONE);
        }
        // Both times must be present to show the suggested window. If either is missing or "null",
        // the view is hidden.
        if(timeA != null && !timeA.isEmpty() && !timeA.equalsIgnoreCase("null")
                && timeB != null && !timeB.isEmpty() && !timeB.equalsIgnoreCase("null")) {
            String textTimes = context.getString(R.string.lb_suggested_hours_to_visit, timeA, timeB);
            holder.tvSuggestedHours.setText(textTimes);
        } else {
            holder.tvSuggestedHours.setVisibility(View.GONE);
        }

        // validar si tiene georeferencia
        customerAddresses = customerAddressDAO.list(""+customer.getMysqlId());
        // isGeo ends true only if the customer has at least one address and every address has a
        // latitude that is neither "" nor "0". For example, addresses with latitudes "4.6" and "0"
        // give false.
        isGeo = false;
        if(customerAddresses!=null && customerAddresses.size()>0) {
            isGeo = true;
        }
        for(CustomerAddress customerAddress : customerAddresses) {
            if (!customerAddress.getLatitud().equalsIgnoreCase("") &&
                    !customerAddress.getLatitud().equalsIgnoreCase("0")) {
            } else {
                isGeo = false;
            }
        }

        // A georeferenced customer gets the avatar and a button that goes to the map. Otherwise
        // the button turns red, shows the confirm text and fires onItemClick, the same callback as
        // tapping the row.
        if (isGeo) {
            holder.imageView1.setImageResource(R.drawable.ic_avatar1);
            holder.Btn_georef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name and document id are saved to preferences before checkAddresses,
                    // which may start MapCustomerActivity.
                    dataUtil.putString("selectedcustomername",customer.getName());
                    dataUtil.putString("selectedcustomeridentification",customer.getDocumentId());
                    dataUtil.savePreferences();
                    checkAddresses("" + customer.getMysqlId(), v);
                }
            });

        } else {
            holder.Btn_georef.setBackgroundColor(Color.RED);
            holder.Btn_georef.setText(context.getString(R.string.confirm_georeference));
            holder.Btn_georef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomerClickListener.onItemClick(customer);
                }
            });
        }

        // getWaitTime() must not be null. An empty value shows a clickable clock that fires
        // onWaitTimeClick. Any other value shows the filled clock with a selector background, and
        // no listener is set here.
        if (customer.getWaitTime().equals("")) {
            holder.imv_arrive_status.setImageResource(R.drawable.ic_clock);

            holder.imv_arrive_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomerClickListener.onWaitTimeClick(customer);
                }
            });
        } else {
            holder.imv_arrive_status.setImageResource(R.drawable.ic_is_clock);
            holder.imv_arrive_status.setBackgroundResource(R.drawable.btn_selector_c);
        }
        // This keeps RecyclerView from reusing the holder for another position, which the
        // one-sided view settings above rely on.
        holder.setIsRecyclable(false);
        // Attaches a new row-tap listener on each bind, replacing the previous one.
        holder.setOnItemClickListener(customer, onCustomerClickListener);

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the contents rather than appending. notifyDataSetChanged then rebinds every visible
     * row.
     */
    public void addAll(List<Customer> customers) {
        dataset.clear();
        dataset.addAll(customers);
        notifyDataSetChanged();
    }

    /**
     * Branches on how many addresses are stored for the customer. With none, it saves "0" for
     * address, group and subgroup and "200" for both coordinates, and opens nothing. With one, it
     * saves that address and opens the map. With several, it lets the user pick one first.
     */
    private void checkAddresses(final String customerid,View vieww){

        // Replaces the adapter-wide dataUtil field, which later binds also use.
        dataUtil = new DataUtil(context);
        List<CustomerAddress> customerLocations;
        customerLocations = new CustomerAddressDAO(context).list(customerid);
        if(customerLocations.size() <= 0){
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS","0");
            dataUtil.putString("SELECTED_CUSTOMER_GROUP","0");
            dataUtil.putString("SELECTED_CUSTOMER_SUBGROUP","0");
            // 200 lies outside both the latitude range (-90..90) and the longitude range
            // (-180..180), so it cannot be a real coordinate.
            dataUtil.putString("latclienteseleccionado","200");
            dataUtil.putString("lngclienteseleccionado","200");
            dataUtil.savePreferences();
        } else if (customerLocations.size() == 1) {
            // If the zone is not found, an empty zone name is stored instead.
            Zone zone = zoneDAO.getZoneByID((int)customerLocations.get(0).getZoneId());
            if (zone != null) {
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zone.getName());
            } else {
                dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", "");
            }
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", "" + customerLocations.get(0).getSecuencia());
            dataUtil.putString("SELECTED_CUSTOMER_ADDRESS_NAME", customerLocations.get(0).getDireccion());
            dataUtil.savePreferences();
            if (!customerLocations.get(0).getLatitud().equalsIgnoreCase("") && !customerLocations.get(0).getLatitud().equalsIgnoreCase("0")) {
                dataUtil.putString("latclienteseleccionado", customerLocations.get(0).getLatitud());
                dataUtil.putString("lngclienteseleccionado", customerLocations.get(0).getLongitud());
                // The group is written only when the coordinates are usable. Otherwise
                // GROUP_CLIENTE_SELECCIONADO keeps whatever value it had before.
                dataUtil.putString("GROUP_CLIENTE_SELECCIONADO", "" + customerLocations.get(0).getGroup());
            } else {
                dataUtil.putString("latclienteseleccionado", "200");
                dataUtil.putString("lngclienteseleccionado", "200");
            }
            dataUtil.savePreferences();

            Intent intent = new Intent(context, MapCustomerActivity.class);
            // Starting an activity from a context that may not be an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            // These are parallel arrays: index i in each one describes the address at position i
            // of customerLocations.
            String[] adressesid = new String[customerLocations.size()];
            String[] adressesname = new String[customerLocations.size()];
            String[] adressesLat = new String[customerLocations.size()];
            String[] adressesLng = new String[customerLocations.size()];
            String[] adressesShowName = new String[customerLocations.size()];
            String[] adresses = new String[customerLocations.size()];
            int[] adresesGroup = new int[customerLocations.size()];
            int[] adresesSubGroup= new int[customerLocations.size()];

            int i = 0;
            for (CustomerAddress ad : customerLocations) {
                adressesid[i] = "" + ad.getSecuencia();
                adressesname[i] = ad.getDireccion();
                adressesLat[i] = ad.getLatitud();
                adressesLng[i] = ad.getLongitud();
                adressesShowName[i] = ad.getDireccion();
                adresses[i] = ad.getDireccion();
                adresesGroup[i] = ad.getGroup();
                adresesSubGroup[i] = ad.getSubGroup();
                i++;
            }
            // The list is passed along so the dialog can look up the zone at the same index as the
            // chosen item.
            dialogSelectAddress(customerid,adressesid, adressesname, adressesLat, adressesLng,adresesGroup,vieww,customerLocations);
        }
    }

    /**
     * Lists the address names in a single-choice dialog. Picking one stores it like the
     * single-address case in checkAddresses and opens the map. Cancelling stores nothing.
     * checkAddresses only calls this with more than one address, so the toast branch is not
     * reached from there.
     */
    private void dialogSelectAddress(final String customerId,final String[] adresessequence,final String[] adresses,final String[] adressesLat, final String[] adressesLng,final int[] adresesGroup,final View vieww,final List<CustomerAddress> customerLocations){
        if (adresses.length > 0 && adresessequence.length > 0) {
            // The dialog is built from the row's root view context, themed with BackgroundOff,
            // rather than from the adapter's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(vieww.getRootView().getContext(), R.style.BackgroundOff);
            // Item 0 appears checked at first, but nothing is saved until the user taps an item.
            builder.setSingleChoiceItems(adresses, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();

                    dataUtil.putString("SELECTED_CUSTOMER_ADDRESS", "" + adresessequence[item]);
                    dataUtil.putString("SELECTED_CUSTOMER_ADDRESS_NAME", adresses[item]);
                    Zone zone = zoneDAO.getZoneByID((int)customerLocations.get(item).getZoneId());
                    if (zone != null) {
                        dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", zone.getName());
                    } else {
                        dataUtil.putString("SELECTED_CUSTOMER_ZONE_NAME", "");
                    }
                    // Same coordinate rule as the single-address path: an empty or "0" latitude
                    // stores the 200/200 pair and leaves the group unchanged.
                    if (!adressesLat[item].equalsIgnoreCase("") && !adressesLat[item].equalsIgnoreCase("0")) {
                        dataUtil.putString("latclienteseleccionado", adressesLat[item]);
                        dataUtil.putString("lngclienteseleccionado", adressesLng[item]);
                        dataUtil.putString("GROUP_CLIENTE_SELECCIONADO", "" + adresesGroup[item]);
                    } else {

                        dataUtil.putString("latclienteseleccionado", "200");
                        dataUtil.putString("lngclienteseleccionado", "200");
                    }
                    dataUtil.savePreferences();

                    Intent intent = new Intent(context, MapCustomerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            builder.setTitle(context.getString(R.string.xml_select_address));
            builder.setCancelable(true);
            builder.setIcon(R.drawable.info_user);

            builder.show();
        }
        else{
            Toast.makeText(context,"No addresses",Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Holds one row's widgets. They are filled by ButterKnife through the binding class, and the
     * holder keeps its own DataUtil for the customerFrut check.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        DataUtil dataUtil;

        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        @BindView(R.id.imageView1)
        ImageView imageView1;
        @BindView(R.id.tvSuggestedHours)
        TextView tvSuggestedHours;
        @BindView(R.id.tvObservations)
        TextView tvObservations;
        @BindView(R.id.Btn_georef)
        Button Btn_georef;
        @BindView(R.id.tvZone)
        TextView tvZone;
        @BindView(R.id.txtNumber)
        TextView txtNumber;
        @BindView(R.id.img_ciroj)
        ImageView img_ciroj;
        @BindView(R.id.txtvisti)
        TextView txtvisti;
        @BindView(R.id.ivBadgeLocation)
        ImageView ivBadgeLocation;
        @BindView(R.id.imv_arrive_status)
        ImageView imv_arrive_status;
        @BindView(R.id.textUniqueCode)
        TextView txtUniqueCode;
        @BindView(R.id.edit_prospect)
        ImageView ivEditProspect;
        @BindView(R.id.prospect)
        TextView prospect;
        @BindView(R.id.relative)
        RelativeLayout relative;

        public ViewHolder(View itemView) {
            super(itemView);
            // This fills the @BindView fields. It must run before DataUtil is created and before
            // the holder is bound.
            ButterKnife.bind(this, itemView);
            dataUtil = new DataUtil(itemView.getContext());
        }

        /**
         * Each call replaces the row's click listener, so a tap reports the customer from the
         * latest bind.
         */
        public void setOnItemClickListener(final Customer customer, final OnCustomerClickListener onCustomerClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomerClickListener.onItemClick(customer);
                }
            });
        }

        /**
         * Returns true only when the stored idr is exactly "187". An unset idr gives the default
         * "0", which returns false.
         */
        private boolean customerFrut() {
            String idrString = dataUtil.getString("idr", "0");
            return idrString.equals("187") || idrString.equals("187");
        }

    }
}
