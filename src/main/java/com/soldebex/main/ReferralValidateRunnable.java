/*
 * Delayed task that sends the dialog's stored referral code for validation when the handler runs
 * it.
 */
package com.soldebex.main;

class ReferralValidateRunnable implements Runnable {
    final ReferralCodeDialog dialog;

    ReferralValidateRunnable(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.validateCode(dialog.referralCode);
    }
}
