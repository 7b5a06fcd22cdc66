/*
 * Logs a failed order fetch, hides the progress indicator and shows the network error.
 */
package com.soldebex.seller.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class OrderFetchErrorListener implements Response.ErrorListener {

    final SingleOrderActivity activity;

    OrderFetchErrorListener(SingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error can arrive after the screen has closed, so all UI work is skipped once the
        // activity is destroyed.
        if(activity.destroyed)
            return;
        Timber.e(volleyError, volleyError.getMessage());
        activity.hideProgress();
        activity.showNetworkError();
    }
}
