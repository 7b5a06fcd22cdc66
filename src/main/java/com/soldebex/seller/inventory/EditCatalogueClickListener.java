/*
 * Click handler on the edit catalogue screen that opens the delivery time picker.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class EditCatalogueClickListener implements View.OnClickListener {


    final EditCatalogueActivity activity;

    EditCatalogueClickListener(EditCatalogueActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showDeliveryTimePicker();

    }
}
