package com.soldebex.seller.order;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The last courier ("Select") is the hint: left out of the count and the drop-down.
 */
class CourierSpinnerAdapter extends ArrayAdapter<String> {

    CourierSpinnerAdapter(Context context, String[] couriers) {
        super(context, android.R.layout.simple_spinner_item, couriers);
    }

    @Override
    public int getCount() {
        // With n couriers, only positions 0 to n-2 are listed; the last entry is only shown as the
        // hint.
        return super.getCount() - 1;
    }
}
