/*
 * Handles a failed coupon edit request. If the activity is already destroyed it does nothing;
 * otherwise it closes the progress indicator, logs the error with its message and shows the
 * network error.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class EditCouponErrorListener implements Response.ErrorListener {

    final CouponGenerateActivity activity;

    EditCouponErrorListener(CouponGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (activity.destroyed) {
            return;
        }

        activity.dismissProgress();

        Timber.e(error, error.getMessage());
        activity.showNetworkError();
    }
}
