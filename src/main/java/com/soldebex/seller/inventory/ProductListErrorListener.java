/*
 * Handles a failed product list fetch on the copy product list screen: unless the activity is
 * finishing, it logs the error, stops the progress wheel and the adapter's progress row, and shows
 * a connection error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ProductListErrorListener implements Response.ErrorListener {


    final CopyProductListActivity activity;

    ProductListErrorListener(CopyProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError pError) {

        if (activity.isFinishing())
            return;
        AppLogger.error(pError, pError.getMessage());
        activity.progressWheel.stopSpinning();
        activity.adapter.hideProgress();
        activity.showConnectionError();
    }
}
