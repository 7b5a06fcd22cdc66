/*
 * Error callback for the share-link request. It does nothing once the activity is finishing;
 * otherwise it logs the error, hides the progress dialog and shows the connection error.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class ShareLinkErrorListener implements Response.ErrorListener {
    final SupplyProductsActivity activity;

    ShareLinkErrorListener(SupplyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.isFinishing()) {
            Timber.e(error, error.getMessage());
            activity.hideProgressDialog();
            activity.showConError();
        }
    }
}
