/*
 * Click handler for the WhatsApp share button; it passes the WHATSAPP channel to the activity's
 * referral-sharing method.
 */
package com.soldebex.main;

import android.view.View;

class WhatsAppShareListener implements View.OnClickListener {
    final ReferralsActivity activity;

    WhatsAppShareListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareReferral(ShareChannel.WHATSAPP);
    }
}
