/*
 * Handles a failed catalogue-activation request by closing the fragment's progress dialog, logging
 * the Volley error and showing the connection-error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ActivateErrorListener implements Response.ErrorListener {
    final InactiveCatalogueFragment fragment;

    ActivateErrorListener(InactiveCatalogueFragment inactiveCatalogueFragment) {
        fragment = inactiveCatalogueFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // UI work is skipped once the fragment is detached, because the reply can arrive after it
        // has left its activity.
        if (fragment.isAdded()) {
            fragment.hideProgress();
            AppLogger.error(error, error.getMessage());
            fragment.showConnectionError();
        }
    }
}
