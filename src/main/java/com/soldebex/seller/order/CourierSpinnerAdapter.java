// Own class (missing from the first commit): the courier spinner's adapter; the last courier entry ("Select")
// is the hint shown before a choice, so it is left out of the count and of the drop-down.
package com.soldebex.seller.order;

import android.content.Context;
import android.widget.ArrayAdapter;

class CourierSpinnerAdapter extends ArrayAdapter<String> {

    CourierSpinnerAdapter(Context context, String[] couriers) {
        super(context, android.R.layout.simple_spinner_item, couriers);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
