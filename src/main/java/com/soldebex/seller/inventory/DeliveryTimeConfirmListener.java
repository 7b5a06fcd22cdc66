/*
 * Confirms the delivery-time dialog using the day counts that the picker listeners stored on the
 * activity.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class DeliveryTimeConfirmListener implements View.OnClickListener {

    final AddCatalogueActivity activity;
    final Dialog dialog;

    DeliveryTimeConfirmListener(AddCatalogueActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Equal values pass: 3 and 3 shows "3 to 3 days". By contrast, 5 and 2 shows a toast and
        // leaves the dialog open.
        if (activity.minDeliveryDays > activity.maxDeliveryDays) {
            Toast.makeText(activity.context,
                    "Please select valid delivery time",
                    Toast.LENGTH_LONG).show();
        } else {
            // pendingFlag is set only after a valid range has been chosen.
            activity.pendingFlag = true;
            activity.deliveryTimeText
                    .setText(Integer.toString(activity.minDeliveryDays)
                            + " to " + Integer.toString(activity.maxDeliveryDays) + " days");
            dialog.dismiss();
        }
    }
}
