/*
 * Skip button: tells WelcomeActivity that no referral code was captured, resumes its Facebook
 * login, then closes the dialog. The host activity must be a WelcomeActivity, or the cast fails.
 */
package com.soldebex.main;

import android.view.View;

class ReferralSkipListener implements View.OnClickListener {
    final ReferralCodeDialog dialog;

    ReferralSkipListener(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((WelcomeActivity) dialog.getActivity()).captureReferralCode(false);
        ((WelcomeActivity) dialog.getActivity()).resumeFacebookLogin();
        dialog.dismissAllowingStateLoss();
    }
}
