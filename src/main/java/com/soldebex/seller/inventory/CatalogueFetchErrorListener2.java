/*
 * Handles a failed page fetch by stopping both loading indicators, then logging the error and
 * showing the connection-error toast. The full-screen wheel is used for the first page and the
 * adapter's footer row for later pages.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogueFetchErrorListener2 implements Response.ErrorListener {
    final InactiveCatalogueFragment fragment;

    CatalogueFetchErrorListener2(InactiveCatalogueFragment inactiveCatalogueFragment) {
        fragment = inactiveCatalogueFragment;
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
