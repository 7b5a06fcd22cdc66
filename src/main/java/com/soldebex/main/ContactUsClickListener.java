/*
 * Click handler that hands off to the activity's support-email routine, where all of the work
 * happens.
 */
package com.soldebex.main;

import android.view.View;

class ContactUsClickListener implements View.OnClickListener {
    final OthersActivity activity;

    ContactUsClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSupportEmail();
    }
}
