/*
 * Error side of the logo upload. Unless the activity is destroyed, it hides progress, logs the
 * failure and shows a connection error, leaving the flow step unchanged.
 */
package com.soldebex.onboarding;

import com.android.volley.VolleyError;

import logging.core.AppLogger;

class LogoUploadErrorListener implements com.android.volley.Response.ErrorListener {
    final CreateShopActivity activity;

    LogoUploadErrorListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.destroyed) return;
        activity.hideProgress();
        AppLogger.logError(error, "logo upload failed");
        activity.showConnectionError();
    }
}
