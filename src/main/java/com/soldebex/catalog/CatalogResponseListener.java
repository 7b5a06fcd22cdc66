/*
 * Turns one catalog page response into Catalog objects that are appended to the fragment's shared
 * catalogs list, then has the adapter rebuild its row types. Each instance remembers the offset it
 * was requested with, and offset "0" clears the list first, so a fresh load replaces the list
 * instead of appending to it. Preselected ids are used up as their catalogs arrive, which moves
 * the selection from the id set onto the Catalog itself. A JSON or number parsing failure shows
 * the connection-error toast.
 */
package com.soldebex.catalog;

import android.view.View;

import com.android.volley.Response;
import com.soldebex.model.Catalog;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogResponseListener implements Response.Listener {
    final String requestOffset;
    final CatalogSelectionFragment fragment;

    CatalogResponseListener(CatalogSelectionFragment fragment, String requestOffset) {
        this.fragment = fragment;
        this.requestOffset = requestOffset;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject response) {
        // Skipped when the fragment is detached, since the code below touches its views.
        if (fragment.isAdded()) {

            fragment.progressWheel.stopSpinning();
            fragment.adapter.hideProgress();

            // A response that carries an error key is handled like a network failure.
            if (response.has("error")) {
                fragment.showConnectionError();
            } else {
                try {
                    AppLogger.debug("fetchAndUpdateCatalogs %s",
                            AppHelper.truncate(response.toString(4)));

                    if(requestOffset.equals("0")) {
                        fragment.catalogs.clear();
                    }

                    JSONArray data = response.getJSONArray("data");
                    String totalCountStr = response.getString("count");

                    try {
                        // totalCount is taken only from the first response that parses (-1 means
                        // unset). A non-numeric count is logged and leaves it at -1, which keeps
                        // the scroll listener from requesting more pages.
                        if (fragment.totalCount == -1)
                            fragment.totalCount = Integer.parseInt(totalCountStr);
                    } catch (NumberFormatException nfe) {
                        AppLogger.error(nfe, nfe.getMessage());
                    }

                    for (int index = 0; index < data.length(); ++index) {
                        JSONObject current = data.getJSONObject(index);
                        String catalogId = current.getString("catalog_id");
                        String productInventoryId = current.getString("store_catalog_id");
                        String catalogName = current.getString("name");
                        String catalogRate = current.getString("price");
                        String catalogOfferRate = "";
                        if (current.has("offer_price") && !current.isNull("offer_price"))
                            catalogOfferRate = current.getString("offer_price");
                        // A non-numeric product_count throws NumberFormatException, caught below,
                        // and the rest of the page is skipped; catalogs already added stay in the
                        // list.
                        int productCount = Integer.parseInt(current.getString("product_count"));

                        ArrayList<String> url = new ArrayList<>();
                        // Only the first two cover images are kept; an empty cover_image array
                        // throws JSONException at getString(0).
                        JSONArray imagesArray = current.getJSONArray("cover_image");
                        url.add(imagesArray.getString(0));
                        if(imagesArray.length() > 1)
                            url.add(imagesArray.getString(1));
                        Catalog catalog = new Catalog(catalogId, productInventoryId, catalogName,
                                catalogRate, catalogOfferRate, productCount, url);

                        // Removing the id keeps it from being counted twice by getSelectedIds,
                        // which joins preselectedIds with the selected catalogs. When selectAll is
                        // set, every newly loaded catalog is marked selected, so pages fetched
                        // after a select-all arrive selected.
                        if (fragment.preselectedIds.contains(catalog.catalogId)) {
                            fragment.preselectedIds.remove(catalog.catalogId);
                            catalog.selected = true;
                        } else if (fragment.selectAll) {
                            catalog.selected = true;
                        }

                        fragment.catalogs.add(catalog);
                    }


                    if (fragment.catalogs.size() == 0)
                        fragment.emptyState.setVisibility(View.VISIBLE);
                    else
                        fragment.emptyState.setVisibility(View.INVISIBLE);

                    // Must come after the additions so the adapter's type list grows to match,
                    // e.g. from 20 to 40 after the second page.
                    fragment.adapter.resetItemTypes();

                } catch (JSONException | NumberFormatException e) {
                    fragment.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
