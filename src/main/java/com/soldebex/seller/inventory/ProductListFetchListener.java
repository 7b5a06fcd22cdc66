/*
 * Handles one page of the product list on the copy product list screen, tied to the offset that
 * page was requested with. It stops both loading indicators, then either shows a connection error
 * or merges the parsed products into the activity's list and refreshes the adapter.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.main.MeeshoApplication;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

import logging.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductListFetchListener implements Response.Listener<JSONObject> {


    final String pageOffset;

    final CopyProductListActivity activity;

    ProductListFetchListener(CopyProductListActivity activity, String pageOffset) {
        this.activity = activity;
        this.pageOffset = pageOffset;
    }

    @Override
    public void onResponse(JSONObject pResponse) {
        handleProductsResponse(pResponse);
    }

    public void handleProductsResponse(JSONObject pResponse) {
        if (activity.isFinishing())
            return;


        activity.progressWheel.stopSpinning();
        activity.adapter.hideProgress();
        AppLogger.debug("Response fetched successfully: %s", pResponse);

        if (pResponse.has("error")) {
            activity.showConnectionError();
        } else {

            try {
                // Offset "0" means a fresh first page, so the old list is cleared; later offsets
                // append.
                if (pageOffset.equals("0"))
                    activity.products.clear();

                JSONArray productsArray = pResponse.getJSONObject("data").getJSONArray("products");
                String totalItems = pResponse.getJSONObject("data").getString("count");

                try {
                    // This total drives InfiniteScrollListener; a non-numeric count keeps the
                    // previous total.
                    activity.selectedPosition = Integer.parseInt(totalItems);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ArrayList<Product> currentProductList = (ArrayList<Product>) ((MeeshoApplication) activity.getApplication()).getGson()
                        .fromJson(productsArray.toString(), AppHelper.productListType());


                activity.products.addAll(currentProductList);
                // Rebuilds the adapter's row types to match the enlarged list and redraws.
                activity.adapter.resetQuantities();

            } catch (JSONException e) {
                activity.showConnectionError();
                AppLogger.error(e, e.getMessage());
            }

        }

    }
}
