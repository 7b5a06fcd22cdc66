/*
 * Handles a failed catalog request for SupplyCatalogsActivity by putting its content animator on
 * child 1, clearing the loading flag, hiding the adapter's progress footer, logging the Volley
 * error and showing the connection error message.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class SupplyCatalogsErrorListener implements Response.ErrorListener {

    final SupplyCatalogsActivity activity;

    SupplyCatalogsErrorListener(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(activity.contentAnimator.getDisplayedChild() != 1) {
            activity.contentAnimator.setDisplayedChild(1);
        }
        activity.loading = false;

        activity.catalogAdapter.hideProgress();
        AppLogger.logError(error, error.getMessage());
        activity.showConError();
    }
}
