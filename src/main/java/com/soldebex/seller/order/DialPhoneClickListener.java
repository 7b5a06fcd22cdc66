/*
 * Opens the phone dialer prefilled with the order's buyer mobile, leaving the user to place the
 * call.
 */
package com.soldebex.seller.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import timber.log.Timber;

class DialPhoneClickListener implements View.OnClickListener {

    final SingleOrderActivity activity;

    DialPhoneClickListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.order.address.mobile.isEmpty()) {
            // ACTION_DIAL only shows the number in the dialer rather than placing a call; an empty
            // number never reaches it.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + activity.order.address.mobile));
            activity.startActivity(intent);
        } else {
            Timber.e("Empty phone number");
        }
    }
}
