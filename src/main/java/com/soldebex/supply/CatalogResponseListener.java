/*
 * Takes the catalog JSON, logs it and hands it to the activity, which fills the adapter. A
 * JSONException shows the connection error instead. On every path the finally block leaves the
 * animator on child 1, or on child 2 when the adapter ends up with no products.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class CatalogResponseListener implements Response.Listener<JSONObject> {
    final SupplyProductsActivity activity;

    CatalogResponseListener(SupplyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        handleCatalogResponse(object);
    }

    public void handleCatalogResponse(JSONObject jsonObject) {
        try {
            Timber.d("fetchCatalogProductItems %s", jsonObject);
            activity.handleProductsResponse(jsonObject);
        } catch (JSONException e) {
            activity.showConError();
            e.printStackTrace();
        } finally {
            // Child 1 is set only when another child is showing. The empty check after it can
            // still override it with child 2.
            if (activity.animator.getDisplayedChild() != 1) {
                activity.animator.setDisplayedChild(1);
            }

            if (activity.adapter.getProductCount() == 0) {
                activity.animator.setDisplayedChild(2);
            }
        }
    }
}
