/*
 * Closes the activity's bottom sheet on any click, leaving the filter and list unchanged.
 */
package com.soldebex.supply;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SupplyCatalogsActivity activity;

    DismissClickListener(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sheetController.dismiss();
    }
}
