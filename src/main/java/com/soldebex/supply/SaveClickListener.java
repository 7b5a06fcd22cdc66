/*
 * When the save button is tapped, hides the keyboard and then submits the product form through the
 * activity.
 */
package com.soldebex.supply;

import android.view.View;

import com.soldebex.utils.AppHelper;

class SaveClickListener implements View.OnClickListener {
    final SupplyProductActivity activity;

    SaveClickListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppHelper.hideKeyboard(activity);
        activity.submit();
    }
}
