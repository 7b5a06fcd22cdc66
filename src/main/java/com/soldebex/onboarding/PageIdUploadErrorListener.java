/*
 * Error side of the page update request. Unless the activity is destroyed, it hides progress, logs
 * the failure and shows a connection error without advancing the flow.
 */
package com.soldebex.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class PageIdUploadErrorListener implements Response.ErrorListener {
    final CreateShopActivity activity;

    PageIdUploadErrorListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.destroyed) return;
        activity.hideProgress();
        AppLogger.logError(error, "page update failed");
        activity.showConnectionError();
    }
}
