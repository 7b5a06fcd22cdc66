/*
 * Handles a failed catalog request: while the fragment is still added it stops both loading
 * indicators, logs the error and shows the connection-error toast, and it does nothing once the
 * fragment is detached.
 */
package com.soldebex.catalog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogErrorListener implements Response.ErrorListener {
    final CatalogSelectionFragment fragment;

    CatalogErrorListener(CatalogSelectionFragment fragment) {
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
