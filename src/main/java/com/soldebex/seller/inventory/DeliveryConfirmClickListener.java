package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class DeliveryConfirmClickListener implements View.OnClickListener {
    final EditCatalogueActivity activity;
    final Dialog dialog;

    DeliveryConfirmClickListener(EditCatalogueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.minDeliveryDays > activity.maxDeliveryDays) {
            Toast.makeText(activity.context, "Please select valid delivery time", Toast.LENGTH_LONG).show();
        } else {
            activity.isLoaded = true;
            activity.deliveryTimeText.setText(Integer.toString(activity.minDeliveryDays) + " to " + Integer.toString(activity.maxDeliveryDays) + " days");
            dialog.dismiss();
        }
    }
}
