package com.soldebex.main;

import android.support.design.widget.Snackbar;

import com.facebook.FacebookException;

class FacebookShareCallback implements com.facebook.FacebookCallback<com.facebook.share.b_2> {
    final ReferralsActivity activity;

    FacebookShareCallback(ReferralsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.share.b_2 result) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(FacebookException error) {
        timber.log.Timber.e(error, error.getMessage());
        Snackbar.a(activity.contentLayout, "Facebook share failed", Snackbar.LENGTH_LONG).a();

    }
}
