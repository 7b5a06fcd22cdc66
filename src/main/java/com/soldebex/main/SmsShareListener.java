/*
 * Click handler for the SMS share button; it passes the SMS channel to the activity's
 * referral-sharing method.
 */
package com.soldebex.main;

import android.view.View;

class SmsShareListener implements View.OnClickListener {
    final ReferralsActivity activity;

    SmsShareListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareReferral(ShareChannel.SMS);
    }
}
