/*
 * Error side of the store creation request. Unless the activity is destroyed, it hides progress,
 * logs the failure and shows a connection error, leaving the flow step as it was.
 */
package com.soldebex.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class StoreCreateErrorListener implements Response.ErrorListener {
    final CreateShopActivity activity;

    StoreCreateErrorListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.destroyed) return;
        activity.hideProgress();
        AppLogger.logError(error, "add store failed");
        activity.showConnectionError();
    }
}
