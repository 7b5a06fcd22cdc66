package com.soldebex.seller.order;

import android.view.View;

import c.a.a_2;

class CallPhoneClickListener implements View.OnClickListener {

    final SingleOrderActivity activity;

    CallPhoneClickListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.order.address.mobile.isEmpty()) {
            activity.contactUtils.call(activity.order.address.mobile);
        } else {
            a_2.b("Empty phone number");
        }
    }
}
