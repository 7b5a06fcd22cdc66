/*
 * Handles a failed product fetch by closing the progress dialog, logging the error and showing the
 * connection error, but only while the activity is not destroyed, since the reply can arrive
 * later.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FetchProductErrorListener implements Response.ErrorListener {
    final SupplyProductActivity activity;

    FetchProductErrorListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.destroyed) {
            activity.hideProgressDialog();
            timber.log.Timber.e(error, error.getMessage());
            activity.showConError();
        }
    }
}
