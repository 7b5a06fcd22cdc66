/*
 * On click, calls the loaded order's address mobile through the activity's contactUtils; the order
 * and its address must already be set.
 */
package com.soldebex.seller.order;

import android.view.View;

import timber.log.Timber;

class CallPhoneClickListener implements View.OnClickListener {

    final SingleOrderActivity activity;

    CallPhoneClickListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty number skips the call and is only logged, so the tap has no visible effect.
        if (!activity.order.address.mobile.isEmpty()) {
            activity.contactUtils.call(activity.order.address.mobile);
        } else {
            Timber.e("Empty phone number");
        }
    }
}
