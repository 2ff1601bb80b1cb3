/*
 * Connects each view field marked @BindView in EditPropectActivity to its view in the layout, and
 * releases those fields again. The constructor looks up every id as a required view of the
 * declared type. unbind sets each field back to null and can succeed only once per instance.
 */
package co.allalio.mventasg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.allalio.mventasg.R;

public class EditPropectActivity_ViewBinding implements Unbinder {
  private EditPropectActivity target;

  /**
   * Uses the activity window's decor view as the root, so every id is searched in the whole
   * content the activity set.
   */
  public EditPropectActivity_ViewBinding(EditPropectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPropectActivity_ViewBinding(EditPropectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, with the quoted field description, when the id is absent or
    // the view has a different type. A layout missing any one of these ids therefore stops
    // binding.
    target.etCustomerFirst = Utils.findRequiredViewAsType(source, R.id.et_customer_first, "field 'etCustomerFirst'", EditText.class);
    target.etCustomerLast = Utils.findRequiredViewAsType(source, R.id.et_customer_last, "field 'etCustomerLast'", EditText.class);
    target.spIdType = Utils.findRequiredViewAsType(source, R.id.spinner_id_type, "field 'spIdType'", Spinner.class);
    target.etCustomerId = Utils.findRequiredViewAsType(source, R.id.et_customer_id, "field 'etCustomerId'", EditText.class);
    target.spCustomerGroup = Utils.findRequiredViewAsType(source, R.id.spinner_customer_group, "field 'spCustomerGroup'", Spinner.class);
    target.spCustomerSubgroup = Utils.findRequiredViewAsType(source, R.id.spinner_customer_sub_group, "field 'spCustomerSubgroup'", Spinner.class);
    target.spCustomerPotential = Utils.findRequiredViewAsType(source, R.id.spinner_customer_potential, "field 'spCustomerPotential'", Spinner.class);
    target.spCustomerZone = Utils.findRequiredViewAsType(source, R.id.spinner_customer_zone, "field 'spCustomerZone'", Spinner.class);
    target.etCustomerBuyConctact = Utils.findRequiredViewAsType(source, R.id.et_customer_buy_conctact, "field 'etCustomerBuyConctact'", EditText.class);
    target.etCustomerAddress = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'etCustomerAddress'", EditText.class);
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
    target.etCustomerPhone2 = Utils.findRequiredViewAsType(source, R.id.et_customer_phone2, "field 'etCustomerPhone2'", EditText.class);
    target.etCustomerEmail = Utils.findRequiredViewAsType(source, R.id.et_customer_email, "field 'etCustomerEmail'", EditText.class);
    target.etCustomerAlias = Utils.findRequiredViewAsType(source, R.id.et_customer_alias, "field 'etCustomerAlias'", EditText.class);
    // The three contact ids are cast to EditText here, matching the field types declared in the
    // activity.
    target.tvContacto1 = Utils.findRequiredViewAsType(source, R.id.tv_lb_contacto1, "field 'tvContacto1'", EditText.class);
    target.tvContacto2 = Utils.findRequiredViewAsType(source, R.id.tv_lb_contacto2, "field 'tvContacto2'", EditText.class);
    target.tvContacto3 = Utils.findRequiredViewAsType(source, R.id.tv_lb_contacto3, "field 'tvContacto3'", EditText.class);
    target.etCustomerQuota = Utils.findRequiredViewAsType(source, R.id.et_customer_quota, "field 'etCustomerQuota'", EditText.class);
  }

  @Override
  public void unbind() {
    EditPropectActivity target = this.target;
    // Clearing target first makes any later unbind call throw IllegalStateException instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCustomerFirst = null;
    target.etCustomerLast = null;
    target.spIdType = null;
    target.etCustomerId = null;
    target.spCustomerGroup = null;
    target.spCustomerSubgroup = null;
    target.spCustomerPotential = null;
    target.spCustomerZone = null;
    target.etCustomerBuyConctact = null;
    target.etCustomerAddress = null;
    target.etCustomerPhone = null;
    target.etCustomerPhone2 = null;
    target.etCustomerEmail = null;
    target.etCustomerAlias = null;
    target.tvContacto1 = null;
    target.tvContacto2 = null;
    target.tvContacto3 = null;
    target.etCustomerQuota = null;
  }
}
