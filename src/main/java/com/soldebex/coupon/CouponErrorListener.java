/*
 * Handles a failed request for the coupon share screen: progress is always hidden, and the error
 * is logged and a connection error shown only while the activity is alive.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CouponErrorListener implements Response.ErrorListener {
    final CouponGenerateSuccessActivity activity;

    CouponErrorListener(CouponGenerateSuccessActivity activity) {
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
