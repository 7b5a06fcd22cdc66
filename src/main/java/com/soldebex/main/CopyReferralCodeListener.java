/*
 * On click, copies the referral code currently shown in the activity's code view to the clipboard,
 * then confirms it with a long Snackbar on the content layout.
 */
package com.soldebex.main;

import android.support.design.widget.Snackbar;
import android.view.View;

class CopyReferralCodeListener implements View.OnClickListener{
    final ReferralsActivity activity;

    CopyReferralCodeListener(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.copyToClipboard(activity.referralCodeView.getText().toString());
        Snackbar.make(activity.contentLayout, "Referral Code copied!", Snackbar.LENGTH_LONG).show();
    }
    }
