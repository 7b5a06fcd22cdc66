/*
 * Opens the referrals screen on click, building the intent from the activity's stored context and
 * starting it through the activity.
 */
package com.soldebex.main;

import android.content.Intent;
import android.view.View;

class ReferralsClickListener implements View.OnClickListener {
    final OthersActivity activity;

    ReferralsClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, ReferralsActivity.class));
    }
}
