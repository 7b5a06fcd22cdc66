/*
 * Handles a failed restock request while the fragment is attached. It closes the progress dialog,
 * logs the error under the LOCAL_WIZARD tag and shows the connection-error toast.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StockOutErrorListener implements Response.ErrorListener {
    final InactiveCatalogueFragment fragment;

    StockOutErrorListener(InactiveCatalogueFragment inactiveCatalogueFragment) {
        fragment = inactiveCatalogueFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded()) {
            fragment.hideProgress();
            Log.e("LOCAL_WIZARD", error.toString());
            fragment.showConnectionError();
        }
    }
}
