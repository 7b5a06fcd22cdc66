/*
 * Handles a failed activation request: closes the fragment's progress dialog, logs the error and
 * shows the network error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class ActivateProductErrorListener implements Response.ErrorListener {

    final InventoryFragment fragment;
    
    ActivateProductErrorListener(InventoryFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Volley may deliver after the fragment has left its activity; nothing is touched then.
        if (!fragment.isAdded()) return;

        fragment.hideProgress();
        Timber.e(error, error.getMessage());
        fragment.showNetworkError();
    }
}
