/*
 * Volley error callback for the catalog categories request. It logs the error and, only when the
 * activity has a bottom sheet adapter, switches the sheet's animator to child 2 and shows the
 * connection error.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class CatalogErrorListener2 implements Response.ErrorListener {
    final SupplyCatalogsActivity activity;

    CatalogErrorListener2(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppLogger.logError(volleyError.getMessage());
        if (activity.bottomSheetAdapter != null) {
            activity.bottomSheetAnimator.setDisplayedChild(0x02);
            activity.showConError();
        }
    }
}
