/*
 * Volley error handler. It hides the progress indicator even when CouponsActivity is destroyed,
 * but logs the error and shows the connection-error message only while the activity is alive.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CouponsErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    CouponsErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
        if (!activity.destroyed) {
            AppLogger.error(error, error.getMessage());
            activity.showConnectionError();
        }
    }
}
