/*
 * Click handler for the generic share button; it passes the OTHER channel to the activity's
 * referral-sharing method.
 */
package com.soldebex.main;

import android.view.View;

class OtherShareListener implements View.OnClickListener {
    final ReferralsActivity activity;

    OtherShareListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareReferral(ShareChannel.OTHER);
    }
}
