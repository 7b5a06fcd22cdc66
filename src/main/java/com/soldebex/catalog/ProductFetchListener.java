/*
 * Applies one page of a product fetch to a ProductSelectionFragment. It stops the loading
 * indicators, then replaces or extends the fragment's product list from the response's
 * data.products array and records the total count once. When select-all is on, it marks products
 * selected, and it then refreshes the adapter and the empty state. Nothing happens if the fragment
 * is no longer added.
 */
package com.soldebex.catalog;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.soldebex.main.MeeshoApplication;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ProductFetchListener implements Response.Listener<JSONObject> {

    final String page;
    final ProductSelectionFragment fragment;

    ProductFetchListener(ProductSelectionFragment fragment, String page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        if (fragment.isAdded()) {
            fragment.progressWheel.stopSpinning();
            fragment.adapter.hideProgress();
            if (response.has("error")) {
                fragment.showConnectionError();
            } else {
                try {
                    AppLogger.log("fetchAndUpdateProducts Response %s",
                            AppHelper.truncate(response.toString(4)));
                    // Page "0" is the first page, so its products replace the list; any other page
                    // appends to it.
                    if (page.equals("0")) {
                        fragment.products.clear();
                    }
                    JSONArray dataProducts = response.getJSONObject("data").getJSONArray("products");
                    String count = response.getJSONObject("data").getString("count");

                    // A totalCount of -1 means unknown, so only the first parseable count is kept.
                    // A non-numeric count leaves totalCount at -1, so a later page can still set
                    // it.
                    try {
                        if (fragment.totalCount == -1)
                            fragment.totalCount = Integer.parseInt(count);
                    } catch (NumberFormatException e) {
                        AppLogger.error(e, e.getMessage());
                    }

                    Gson gson = ((MeeshoApplication) fragment.getActivity().getApplication()).getGson();
                    ArrayList<Product> products = gson.fromJson(dataProducts.toString(), AppHelper.productListType());
                    fragment.products.addAll(products);

                    // Adds the id of every product in the list, including products from earlier
                    // pages, to selectedIds.
                    if (fragment.selectAll) {
                        for (Product product : fragment.products) {
                            fragment.selectedIds.add(product.getId());
                        }
                    }

                    fragment.adapter.resetItems();

                    if (fragment.products.size() == 0) {
                        fragment.emptyState.setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyState.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    fragment.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
