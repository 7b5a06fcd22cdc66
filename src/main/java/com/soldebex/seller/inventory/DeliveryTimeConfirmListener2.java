/*
 * Confirms the delivery-time range from the two pickers. An inverted range shows a toast and keeps
 * the dialog open; otherwise the range is marked as chosen, shown as text, and the dialog is
 * closed.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class DeliveryTimeConfirmListener2 implements View.OnClickListener {
    final AddProductActivity activity;
    final Dialog dialog;

    DeliveryTimeConfirmListener2(AddProductActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Equal values pass, so 3 and 3 gives "3 to 3 days", while a minimum of 5 with a maximum
        // of 3 is refused.
        if (activity.minDeliveryDays > activity.maxDeliveryDays) {
            Toast.makeText(activity.context, "Please select valid delivery time", Toast.LENGTH_LONG).show();
        } else {
            activity.deliveryTimeSelected = true;
            activity.deliveryTimeText.setText(Integer.toString(activity.minDeliveryDays) + " to " +
                    Integer.toString(activity.maxDeliveryDays) + " days");
            dialog.dismiss();
        }
    }
}
