/*
 * Volley error handler that undoes the coupon list's loading state. Unless the activity is
 * destroyed, it stops the loading wheel and makes the list visible again, then logs the error and
 * shows the connection-error message.
 */
package com.soldebex.coupon;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CouponsListErrorListener implements Response.ErrorListener {
    final CouponsActivity activity;

    CouponsListErrorListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.loadingWheel.stopSpinning();
            activity.couponsList.setVisibility(View.VISIBLE);
            AppLogger.error(error, error.getMessage());
            activity.showConnectionError();
        }
    }
}
