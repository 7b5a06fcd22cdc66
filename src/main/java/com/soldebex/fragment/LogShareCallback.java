/*
 * Logs how a Facebook share ended. Only an error is also shown to the user.
 */
package com.soldebex.fragment;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import logging.core.AppLogger;

class LogShareCallback implements FacebookCallback<com.facebook.share.Sharer.Result> {
    final HomeFragment fragment;

    LogShareCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(com.facebook.share.Sharer.Result result) {
        AppLogger.log("Facebook share done");
    }

    @Override
    public void onCancel() {
        AppLogger.log("Facebook share cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        AppLogger.logError(error, error.getMessage());
        // The toast needs the fragment's context, so it is skipped once the fragment is no longer
        // attached to its activity.
        if (fragment.isAdded())
            Toast.makeText(fragment.context, "Facebook share failed", Toast.LENGTH_LONG).show();
    }
}
