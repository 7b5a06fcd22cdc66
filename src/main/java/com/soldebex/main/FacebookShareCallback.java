/*
 * Receives the result of a Facebook share started from the referrals screen; success and cancel do
 * nothing, while an error is logged and reported to the user with a Snackbar.
 */
package com.soldebex.main;

import android.support.design.widget.Snackbar;

import com.facebook.FacebookException;

class FacebookShareCallback implements com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> {
    final ReferralsActivity activity;

    FacebookShareCallback(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.share.Sharer.Result result) {

    }

    /**
     * A cancelled share gets no message, the same as a successful one.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
        timber.log.Timber.e(error, error.getMessage());
        Snackbar.make(activity.contentLayout, "Facebook share failed", Snackbar.LENGTH_LONG).show();

    }
}
