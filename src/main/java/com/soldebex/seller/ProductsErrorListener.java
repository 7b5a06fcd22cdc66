/*
 * When a product request fails, logs the error and hides progress. If the activity is still alive,
 * it also shows a load error and clears loadPending so paging can retry.
 */
package com.soldebex.seller;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProductsErrorListener implements Response.ErrorListener {
    final ProductsAnalyticsActivity activity;

    ProductsErrorListener(final ProductsAnalyticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("LOCAL_WIZARD", error.toString());
        // Runs before the destroyed check, so it happens even after destruction.
        activity.hideProgress();
        if (!activity.destroyed) {
            activity.showLoadError();
            activity.loadPending = false;
        }
    }
}
