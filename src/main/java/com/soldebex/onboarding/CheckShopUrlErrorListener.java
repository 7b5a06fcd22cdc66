/*
 * Error side of the shop-link availability request. Unless the activity is destroyed, it logs the
 * failure, sets the link state to 1, hides the spinner and shows a connection error.
 */
package com.soldebex.onboarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CheckShopUrlErrorListener implements Response.ErrorListener {
    final CreateShopActivity activity;

    CheckShopUrlErrorListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.destroyed) return;
        AppLogger.logError(error, "url check failed");
        // With state 1, the confirm button reports the link as not available.
        activity.urlCheckState = 1;
        activity.spinnerShopUrl.setAlpha(0f);
        activity.showConnectionError();
    }
}
