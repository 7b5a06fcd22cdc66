/*
 * Applies a product fetch response to the fragment, remembering the offset the request was sent
 * with. It stops the progress indicators and treats an "error" key as a network failure. Otherwise
 * it replaces the products list (offset "0") or extends it, updates totalCount, refreshes the
 * adapter and empty state, and passes the list to the host activity.
 */
package com.soldebex.seller.inventory;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

class ProductsResponseListener implements Response.Listener {

	final ActiveProductsFragment fragment;
	final String requestOffset;

	ProductsResponseListener(ActiveProductsFragment fragment,
	                             String requestOffset) {
		this.fragment = fragment;
		this.requestOffset = requestOffset;
	}

	@Override
	public void onResponse(Object response) {
		// The raw Response.Listener delivers an Object. The cast relies on the request being the
		// JsonObjectRequest built in fetchProducts.
		handleResponse((JSONObject) response);
	}

	/**
	 * Called after the product data is fetched from the server.
	 */
	public void handleResponse(JSONObject response) {

		// Responses that arrive after the fragment is detached are dropped untouched.
		if (!fragment.isAdded()) {
			return;
		}

		// hide loading wheel
		fragment.loadingWheel.stopSpinning();

		// hide footer loading text
		fragment.adapter.hideProgress();

		// log response
		Log.d("LOCAL_WIZARD", "Response fetched successfully:" + response.toString());

		if (response.has("error")) {
			fragment.showNetworkError();
		} else {
			try {
				// Offset "0" is a fresh load, so old items are dropped before the page is added.
				// Offset "20", for example, keeps the first 20 and appends.
				if (requestOffset.equals("0")) {
					fragment.products.clear();
				}

				// fetch the JSON array of fetched products from response
				JSONArray jsonArray = response.getJSONObject("data").
						getJSONArray("products");

				// fetch the count
				String countString = response.getJSONObject("data").
						getString("count");
				try {
					// An unparseable count is only logged. totalCount keeps its previous value, so
					// paging goes on against the old total.
					fragment.totalCount = Integer.parseInt(countString);
				} catch (NumberFormatException e) {
					Timber.e(e, e.getMessage());
				}

				// show the product data in cards
				ArrayList<Product> fetchedProducts =
						fragment.app.getGson().fromJson(
								jsonArray.toString(), AppHelper.productListType());

				fragment.products.addAll(fetchedProducts);
				// The whole adapter is refreshed after each page, not just the appended range.
				fragment.adapter.resetItems();
				fragment.updateEmptyState();

				// Passes the full accumulated list, not only this page, to the host activity.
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
