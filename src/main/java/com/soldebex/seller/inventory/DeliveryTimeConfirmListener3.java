package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class DeliveryTimeConfirmListener3 implements View.OnClickListener {
    final EditProductActivity _;
    final Dialog dialog;

    DeliveryTimeConfirmListener3(EditProductActivity _, Dialog dialog) {
        this._ = _;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (_.deliveryMinDays > _.deliveryMaxDays) {
            Toast.makeText(_.context, "Please select valid delivery time", Toast.LENGTH_LONG).show();
        } else {
            _.deliveryTimeText.setText(Integer.toString(_.deliveryMinDays) + " to " + Integer.toString(_.deliveryMaxDays) + " days");
            dialog.dismiss();
        }
    }
}
