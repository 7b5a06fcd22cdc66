/*
 * Handles a failed product request for a ProductSelectionFragment. While the fragment is still
 * added, it stops both loading indicators, logs the error and shows the connection error;
 * otherwise it does nothing.
 */
package com.soldebex.catalog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ProductFetchErrorListener implements Response.ErrorListener {

    final ProductSelectionFragment fragment;

    ProductFetchErrorListener(ProductSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            fragment.progressWheel.stopSpinning();
            fragment.adapter.hideProgress();
            AppLogger.error(error, error.getMessage());
            fragment.showConnectionError();
        }
    }
}
