/*
 * Volley error callback for the product fetch that logs the exception, closes the add-product
 * dialog, then shows the fetch error.
 */
package com.soldebex.supply;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import logging.core.AppLogger;

class ProductsErrorListener implements Response.ErrorListener {
    final AddSupplyProductDialogFragment dialog;

    ProductsErrorListener(AddSupplyProductDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppLogger.logException(volleyError, volleyError.getMessage());
        dialog.dismiss();
        dialog.showFetchError();
    }
}
