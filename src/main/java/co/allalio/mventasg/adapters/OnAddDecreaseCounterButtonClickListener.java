package co.allalio.mventasg.adapters;

import android.widget.EditText;

import co.allalio.mventasg.data.OrderDetail;
import co.allalio.mventasg.data.OrderDetailDevolution;
import co.allalio.mventasg.data.Product;

/**
 * Quantity counter callbacks of the cart and promotion rows: the order line, the devolution line
 * and the promotion product forms, plus the counter field itself.
 */
public interface OnAddDecreaseCounterButtonClickListener {
    void onAddDecreaseButtonClick(OrderDetail orderDetail, double cantidad);
    void onAddDecreaseButtonClick2(OrderDetailDevolution orderDetailDevolution, int cantidad);
    void onAddButtonClick(Product product, int count);
    void onDecreaseButtonClick(Product product, int count);
    void onChangeButtonClick(Product product, int countOld, int count);
    void counter(EditText editText);
}
