/*
 * Reports a failed status-change request on the order screen: nothing happens once the activity is
 * destroyed; otherwise the error is logged, the progress hidden and the network error shown.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class StatusChangeErrorListener implements Response.ErrorListener {
    final SingleOrderActivity activity;

    StatusChangeErrorListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.destroyed)
            return;
        AppLogger.error(error, error.getMessage());
        activity.hideProgress();
        activity.showNetworkError();
    }
}
