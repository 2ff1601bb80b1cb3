package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.PaymentType;

import java.util.List;

/**
 * Host pushes the payment types into the fragment's list for display.
 */
public interface PaymentTypeFragmentListener {

    void addAllToList(List<PaymentType> paymentTypes);
}
