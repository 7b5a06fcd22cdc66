/*
 * Parses one page of catalogs into Catalog objects and appends them to the fragment's products
 * list. It then refreshes the adapter, the empty state and the activity's copy of the list. The
 * parsed "count" goes into selectedPosition, which CatalogScrollListener compares against the
 * loaded size to decide whether to keep paging.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Catalog;

import logging.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogsResponseListener implements Response.Listener<JSONObject> {
	final ActiveCatalogsFragment fragment;
	final String status;

	CatalogsResponseListener(ActiveCatalogsFragment fragment, String status) {
		this.fragment = fragment;
		this.status = status;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseCatalogs(response);
	}

	public void parseCatalogs(JSONObject jsonResult) {

		if (!fragment.isAdded())
			return;

		// The loading indicators are cleared before parsing, so they also stop on an error
		// response.
		fragment.progressWheel.stopSpinning();
		fragment.adapter.hideProgress();

		AppLogger.debug("fetchAndUpdateActiveCatalogs %s", jsonResult);

		if (jsonResult.has("error")) {
			fragment.showNetworkError();
			return;
		}

		try {
			// Status "0" empties the list first, so this page replaces the list instead of
			// extending it.
			if (status.equals("0")) {
				fragment.products.clear();
			}

			JSONArray keyArray = jsonResult.getJSONArray("data");
			String keyCount = jsonResult.getString("count");

			// An unparsable count is only logged, and selectedPosition keeps its previous value.
			try {
				fragment.selectedPosition = Integer.parseInt(keyCount);
			} catch (NumberFormatException ex) {
				AppLogger.error(ex, ex.getMessage());
			}

			for (int i = 0; i < keyArray.length(); i++) {
				JSONObject key = keyArray.getJSONObject(i);
				String offerPrice = "";

				if (key.has("offer_price") && !key.isNull("offer_price"))
					offerPrice = key.getString("offer_price");

				ArrayList<String> images = new ArrayList<String>();
				// cover_image needs at least one entry, because an empty array throws a
				// JSONException that is caught below. At most the first two images are kept.
				JSONArray coverImagesArray = key.getJSONArray("cover_image");
				images.add(coverImagesArray.getString(0));
				if (coverImagesArray.length() > 1)
					images.add(coverImagesArray.getString(1));

				Catalog catalog = new Catalog(key.getString("catalog_id"),
						key.getString("store_catalog_id"),
						key.getString("name"), key.getString("price"),
						offerPrice,
						Integer.parseInt(key.getString("product_count")),
						images);
				catalog.quantity = Integer.parseInt(key.getString("quantity"));
				// A catalog is valid only for the exact string "1".
				catalog.valid = key.getString("valid").equals("1");
				catalog.setCreated(key.getString("created"));

				fragment.products.add(catalog);
			}

			fragment.adapter.resetStates();
			fragment.updateEmptyState();

			if (fragment.getActivity() != null) {

				fragment.activity.addCatalogsList(fragment.products);

			}
		} catch (JSONException | NumberFormatException ex) {
			// Catalogs parsed before a malformed entry stay in products, but the adapter and empty
			// state are not refreshed.
			fragment.showNetworkError();
			AppLogger.error(ex, ex.getMessage());
		}
	}
}
