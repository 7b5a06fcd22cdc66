/*
 * Try-again button: reports the code as not captured to WelcomeActivity and closes the dialog,
 * without resuming the Facebook login the way skip does.
 */
package com.soldebex.main;

import android.view.View;

class ReferralTryAgainListener implements View.OnClickListener {
    final ReferralCodeDialog dialog;

    ReferralTryAgainListener(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((WelcomeActivity) dialog.getActivity()).captureReferralCode(false);
        dialog.dismissAllowingStateLoss();
    }
}
