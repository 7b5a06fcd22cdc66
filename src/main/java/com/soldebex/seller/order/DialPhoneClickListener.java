package com.soldebex.seller.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import c.a.a_2;

class DialPhoneClickListener implements View.OnClickListener {

    final SingleOrderActivity activity;

    DialPhoneClickListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.order.address.mobile.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + activity.order.address.mobile));
            activity.startActivity(intent);
        } else {
            a_2.b("Empty phone number");
        }
    }
}
