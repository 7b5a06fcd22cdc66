/*
 * Handles a failed Volley request for the coupon success screen. Unless that activity is already
 * destroyed, it hides the progress dialog, logs the error and shows the connection-error message.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

// Error listener of the success screen's share-link request (seller/gen_link)
class CouponGenerateErrorListener implements Response.ErrorListener {
    final CouponGenerateSuccessActivity activity;

    CouponGenerateErrorListener(CouponGenerateSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skips all screen work once the activity is gone, because a Volley reply can arrive after
        // onDestroy.
        if (!activity.destroyed) {
            activity.hideProgress();
            AppLogger.error(error, error.getMessage());
            activity.showConnectionError();
        }
    }
}
