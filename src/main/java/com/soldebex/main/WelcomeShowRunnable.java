/*
 * Runs one second after a valid result: reports the code as captured to WelcomeActivity, resumes
 * its Facebook login and closes the dialog.
 */
package com.soldebex.main;

class WelcomeShowRunnable implements Runnable {
    final ReferralCodeDialog dialog;

    WelcomeShowRunnable(ReferralCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((WelcomeActivity) dialog.getActivity()).captureReferralCode(true);
        ((WelcomeActivity) dialog.getActivity()).resumeFacebookLogin();
        dialog.dismissAllowingStateLoss();
    }
}
