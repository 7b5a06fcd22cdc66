/*
 * Parses one page of inactive catalogues and merges it into the fragment's catalogues list, which
 * the adapter and row listeners index by position. The offset the request was built with decides
 * the merge: "0" replaces the list and any other offset appends to it. After parsing, it refreshes
 * the adapter states, the empty-state view and the activity's copy of the list. A JSON or number
 * parse error stops the page and shows the connection-error toast.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Catalog;
import com.soldebex.model.Variation;

import java.util.ArrayList;
import java.util.List;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogueFetchListener2 implements Response.Listener {
    final InactiveCatalogueFragment fragment;
    /**
     * Offset string sent with the request; "0" marks a first-page load or a reload.
     */
    final String offset;

    CatalogueFetchListener2(InactiveCatalogueFragment inactiveCatalogueFragment, String offset) {
        fragment = inactiveCatalogueFragment;
        this.offset = offset;
    }

    @Override
    public void onResponse(Object response) {
        handleFetchResponse((JSONObject) response);
    }

    public void handleFetchResponse(JSONObject jsonObject) {
        if (fragment.isAdded()) {
            AppLogger.debug("fetchAndUpdateNonActiveCatalogues %s", jsonObject);
            // Both indicators are stopped, because which one was started depended on the offset.
            fragment.progressWheel.stopSpinning();
            fragment.adapter.hideProgress();
            // An "error" key marks the request as failed whatever its value, and the current list
            // is left untouched.
            if (jsonObject.has("error")) {
                fragment.showConnectionError();
            } else {
                try {
                    // The list is cleared only after the error check, so a reload that returns an
                    // error key keeps the previous rows.
                    if (offset.equals("0")) {
                        fragment.catalogues.clear();
                    }
                    JSONArray catalogueArray = jsonObject.getJSONArray("data");
                    String catalogueCount = jsonObject.getString("count");
                    // A count that is not numeric is logged and ignored, and totalCount keeps its
                    // previous value. While totalCount is -1, the scroll listener never requests
                    // another page.
                    try {
                        fragment.totalCount = Integer.parseInt(catalogueCount);
                    } catch (NumberFormatException e) {
                        AppLogger.error(e, e.getMessage());
                    }
                    for (int i = 0; i < catalogueArray.length(); i++) {
                    }
                    for (int i = 0; i < catalogueArray.length(); i++) {
                        JSONObject catalogueObject = catalogueArray.getJSONObject(i);
                        String offerPrice = "";
                        if (catalogueObject.has("offer_price") && !catalogueObject.isNull("offer_price")) {
                            offerPrice = catalogueObject.getString("offer_price");
                        }
                        ArrayList<String> images = new ArrayList<>();
                        // cover_image must have at least one entry, or getString(0) throws and the
                        // rest of the page is dropped; at most the first two images are kept.
                        JSONArray coverImageArray = catalogueObject.getJSONArray("cover_image");
                        images.add(coverImageArray.getString(0));
                        if (coverImageArray.length() > 1) {
                            images.add(coverImageArray.getString(1));
                        }
                        List<Variation> variations = new ArrayList<>();
                        // Sizes are optional. Each quantity arrives as a string, and one that is
                        // not numeric throws NumberFormatException, which is caught below.
                        if (catalogueObject.has("sizes")) {
                            JSONArray sizeArray = catalogueObject.getJSONArray("sizes");
                            for (int j = 0; j < sizeArray.length(); j++) {
                                JSONObject sizeObject = sizeArray.getJSONObject(j);
                                variations.add(Variation.create(sizeObject.getString("name"), Integer.parseInt(sizeObject.getString("quantity"))));
                            }
                        }
                        Catalog catalogue = new Catalog(catalogueObject.getString("catalog_id"), catalogueObject.getString("store_catalog_id"), catalogueObject.getString("name"), catalogueObject.getString("price"), offerPrice, Integer.parseInt(catalogueObject.getString("product_count")), images);
                        catalogue.quantity = Integer.parseInt(catalogueObject.getString("quantity"));
                        catalogue.variations = variations;
                        // Only the string "1" makes the catalogue valid; any other value gives
                        // false.
                        catalogue.valid = catalogueObject.getString("valid").equals("1");
                        catalogue.setCreated(catalogueObject.getString("created"));
                        fragment.catalogues.add(catalogue);
                    }
                    fragment.adapter.resetStates();
                    fragment.updateEmptyState();
                    if (fragment.getActivity() != null) {
                        // The activity is given the fragment's list object after every page, not
                        // only the new rows.
                        fragment.myActivity.addCatalogsList(fragment.catalogues);
                    }
                } catch (JSONException | NumberFormatException e) {
                    fragment.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
