/*
 * Handles a failed catalog request. It switches the activity's animator to child index 2, logs the
 * error with its message and shows the activity's connection error.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class CatalogErrorListener implements Response.ErrorListener {
    final SupplyProductsActivity activity;

    CatalogErrorListener(SupplyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.animator.setDisplayedChild(2);

        Timber.e(error, error.getMessage());
        activity.showConError();
    }
}
