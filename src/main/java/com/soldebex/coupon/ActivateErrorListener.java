/*
 * Volley error handler. Unless CouponsActivity is destroyed, it hides the progress indicator, logs
 * the error and shows the connection-error message.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ActivateErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    ActivateErrorListener(CouponsActivity activity) {
       this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.hideProgress();
            AppLogger.error(error, error.getMessage());
            activity.showConnectionError();
        }
    }
}
