/*
 * Reacts to a date choice in a spinner by reloading the product list for that date.
 */
package com.soldebex.seller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soldebex.R;

class ProductSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ProductsAnalyticsActivity activity;

    ProductSpinnerListener(final ProductsAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the end of dateOptions are ignored.
        if (position < activity.dateOptions.size()) {
            ((TextView) view).setTextColor(activity.getResources().getColor(R.color.white));
            activity.lastSeenDate = activity.dateOptions.get(position);
            // Cursor "0" asks for the first page, which ProductsResponseListener treats as a reset
            // of both the list and the totals.
            activity.loadProducts("0", activity.lastSeenDate);
        }
    }
}
