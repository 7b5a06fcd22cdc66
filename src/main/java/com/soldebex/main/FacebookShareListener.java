/*
 * Click handler for the Facebook share button; it passes the FACEBOOK channel to the activity's
 * shared referral-sharing method.
 */
package com.soldebex.main;

import android.view.View;

class FacebookShareListener implements View.OnClickListener {
    final ReferralsActivity activity;

    FacebookShareListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareReferral(ShareChannel.FACEBOOK);
    }
}
