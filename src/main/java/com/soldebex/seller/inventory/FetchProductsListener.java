/*
 * Handles one page of the product list fetched at a given offset. An "error" key shows the network
 * error toast. Otherwise the products under data.products are parsed with the app's Gson and added
 * to the fragment's shared list, and data.count becomes totalCount, which InfiniteScrollListener2
 * uses to decide whether to load more. The merged list then refreshes the empty state and is
 * handed to the activity.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;
import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.soldebex.utils.AppHelper;

class FetchProductsListener implements Response.Listener{

    final InventoryFragment fragment;
    final String offset;

    FetchProductsListener(InventoryFragment fragment, String offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onResponse (Object response) {

        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject jsonObject) {
        if (!fragment.isAdded()) return;

        // Both indicators are stopped because fetchProducts spins the wheel for offset "0" and
        // shows the adapter's progress for later pages.
        fragment.progressWheel.stopSpinning();
        fragment.adapter.hideProgress();

        Log.d("LOCAL_WIZARD", "Response fetched successfully:" + jsonObject.toString());

        if (jsonObject.has("error")) {
            fragment.showNetworkError();
        } else {

            try {
                // Offset "0" is a fresh load, so old rows are dropped first; any other offset
                // appends to what is already loaded.
                if (offset.equals("0")) {
                    fragment.products.clear();
                }

                JSONArray productsArray = jsonObject.getJSONObject("data")
                        .getJSONArray("products");

                String total = jsonObject.getJSONObject("data")
                        .getString("count");
                try {
                    fragment.totalCount = Integer.parseInt(total);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ArrayList<Product> productsList = (ArrayList<Product>) fragment.app.getGson().fromJson(productsArray.toString(),
                        AppHelper.productListType());

                fragment.products.addAll(productsList);

                fragment.adapter.clearSelection();
                fragment.updateEmptyState();

                if (fragment.getActivity() != null) {
                    fragment.activity.addProductsList(fragment.products);
                }


            } catch (JSONException e) {
                fragment.showNetworkError();
                Timber.e(e, e.getMessage());
            }

        }
    }
}
