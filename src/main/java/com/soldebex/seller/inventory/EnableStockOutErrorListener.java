/*
 * Handles a failed request from InventoryFragment.enableStockOut: if the fragment is still
 * attached it closes the progress dialog, shows the network error toast and logs the error.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class EnableStockOutErrorListener implements Response.ErrorListener {

    final InventoryFragment fragment;

    EnableStockOutErrorListener(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (!fragment.isAdded()) return;

        fragment.hideProgress();
        fragment.showNetworkError();
        Timber.e(error, error.getMessage());
    }
}
