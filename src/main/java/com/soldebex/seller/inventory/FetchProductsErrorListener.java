/*
 * Handles a failed product-list fetch: if the fragment is attached it stops both the wheel and the
 * adapter's progress indicator, whichever fetchProducts started, and shows the network error
 * toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FetchProductsErrorListener implements Response.ErrorListener{

    final InventoryFragment fragment;

    FetchProductsErrorListener(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (!fragment.isAdded()) return;

        fragment.progressWheel.stopSpinning();
        fragment.adapter.hideProgress();
        fragment.showNetworkError();
    }
}
