package co.allalio.mventasg.adapters;

/**
 * Receives the id of a collection whose checkbox was just unchecked.
 */
public interface OnConsignmentSelectDeleteClickListener {
    void onItemSelectDeleteClick(int position);
}
