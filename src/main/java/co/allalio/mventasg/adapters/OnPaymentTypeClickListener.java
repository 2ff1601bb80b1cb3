/*
 * One-method callback contract; onItemClick receives the PaymentType concerned.
 */
package co.allalio.mventasg.adapters;

import co.allalio.mventasg.data.PaymentType;

public interface OnPaymentTypeClickListener {
    void onItemClick(PaymentType paymentType);
}
