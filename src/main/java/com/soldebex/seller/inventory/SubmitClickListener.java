/*
 * Clicking submit first opens the activity's delivery time picker instead of acting on the form
 * directly.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final AddCatalogueActivity activity;

    SubmitClickListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeliveryTimePicker();
    }
}
