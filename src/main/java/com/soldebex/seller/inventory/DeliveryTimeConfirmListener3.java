/*
 * Confirms the delivery time dialog. It checks the min and max days, which the two picker
 * listeners store on the activity, and then writes the range to the delivery time text.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class DeliveryTimeConfirmListener3 implements View.OnClickListener {
    final EditProductActivity activity;
    final Dialog dialog;

    DeliveryTimeConfirmListener3(EditProductActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Equal values pass. Example: min 5 and max 3 shows a toast and keeps the dialog open.
        if (activity.deliveryMinDays > activity.deliveryMaxDays) {
            Toast.makeText(activity.context, "Please select valid delivery time", Toast.LENGTH_LONG).show();
        } else {
            // Example: 2 and 5 gives the text "2 to 5 days".
            activity.deliveryTimeText.setText(Integer.toString(activity.deliveryMinDays) + " to " + Integer.toString(activity.deliveryMaxDays) + " days");
            dialog.dismiss();
        }
    }
}
