/*
 * Parses the single-coupon response at data.coupon into a Coupon and decides how to share it. The
 * coupon reads its product and catalog id sets, or their counts when the ids are absent, plus its
 * cover images, flags and product images. The ids of the products to share are then gathered.
 * Depending on select_all and how many ids were gathered, it shares the store link directly,
 * fetches one product's page, or asks the server for a share link using a request body built here.
 */
package com.soldebex.coupon;

import com.android.volley.Response;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class CouponDetailListener implements Response.Listener {
    final CouponsActivity activity;
    final ShareTarget shareType;

    CouponDetailListener(CouponsActivity activity, ShareTarget shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void onResponse(Object response) {
        handleCouponResponse((JSONObject) response);
    }

    public void handleCouponResponse(JSONObject response) {
        if (!activity.destroyed) {
            try {
                // A response with an error key ends the flow here, with the progress indicator
                // hidden.
                if (response.has("error")) {
                    activity.hideProgress();
                    activity.showConnectionError();
                } else {
                    JSONObject jsonObject = response.getJSONObject("data").getJSONObject("coupon");
                    Coupon coupon = new Coupon(
                            jsonObject.getString("coupon_id"),
                            jsonObject.getString("coupon_code"),
                            jsonObject.getString("discount"),
                            jsonObject.getString("expiry_date")
                    );

                    // Both id arrays are read whenever product_ids is present, so catalog_ids must
                    // be there too or a JSONException stops parsing. The sets drop duplicate ids.
                    if (jsonObject.has("product_ids")) {
                        JSONArray productIds = jsonObject.getJSONArray("product_ids");
                        JSONArray catalogIds = jsonObject.getJSONArray("catalog_ids");
                        HashSet<String> pids = new HashSet<>();
                        HashSet<String> cids = new HashSet<>();
                        for (int i = 0; i < productIds.length(); i++) {
                            pids.add(productIds.getString(i));
                        }

                        for (int i = 0; i < catalogIds.length(); i++) {
                            cids.add(catalogIds.getString(i));
                        }
                        coupon.setProductIds(pids);
                        coupon.setCatalogIds(cids);
                    } else {
                        // Populate the other details instead. They will be used for display purposes.
                        coupon.setProductCount(jsonObject.getInt("product_count"));
                        coupon.setCatalogCount(jsonObject.getInt("catalog_count"));
                    }

                    JSONArray coverImages = jsonObject.getJSONArray("cover_image");
                    ArrayList<String> couponImages = new ArrayList<>();
                    for (int i = 0; i < coverImages.length(); i++) {
                        couponImages.add(coverImages.getString(i));
                    }
                    coupon.setCoverImages(couponImages);
                    // The server sends these flags as strings, and only the exact string 1 counts
                    // as true, so values such as 0 or true give false.
                    coupon.setExpired(jsonObject.getString("is_expired").equals("1"));
                    coupon.setAllSelected(jsonObject.getString("select_all").equals("1"));

                    // Fetch the product array for the coupon's actual constituent products.
                    ArrayList<String> productIdsForShare = new ArrayList<>(coupon.getProductIds());
                    // The list starts from the coupon's product ids. Catalog product ids are
                    // appended only when select_all is not 1 and a catalogs array exists. Unlike
                    // the sets above, the list keeps duplicates: product_ids [a] plus one catalog
                    // [a, b] gives [a, a, b].
                    if (!coupon.areAllSelected() && jsonObject.has("catalogs")) {
                        JSONArray catalogsArray = jsonObject.getJSONArray("catalogs");
                        for (int i = 0; i < catalogsArray.length(); i++) {
                            JSONObject catalogObject = catalogsArray.getJSONObject(i);
                            JSONArray catalogProductIds = catalogObject.getJSONArray("product_ids");
                            for (int j = 0; j < catalogProductIds.length(); j++) {
                                productIdsForShare.add(catalogProductIds.getString(j));
                            }
                        }
                    }

                    ArrayList<String> couponProductImages = new ArrayList<>();
                    JSONArray productImages = jsonObject.getJSONArray("images");
                    for (int i = 0; i < productImages.length(); i++) {
                        couponProductImages.add(productImages.getString(i));
                    }
                    coupon.setImages(couponProductImages);

                    // Each id is wrapped as an object with an id key, giving a body of the form
                    // data.products[{id}]. That body is sent only in the generate-share-link
                    // branch.
                    JSONArray productIdsJsonArray = new JSONArray();
                    for (String productId : productIdsForShare) {
                        JSONObject productIdJsonObject = new JSONObject();
                        productIdJsonObject.put("id", productId);
                        productIdsJsonArray.put(productIdJsonObject);
                    }

                    JSONObject productsJsonObject = new JSONObject();
                    productsJsonObject.put("products", productIdsJsonArray);
                    AppLogger.debug("productsJsonArray %s", productIdsJsonArray);

                    JSONObject bodyObject = new JSONObject();
                    bodyObject.put("data", productsJsonObject);

                    // Branch order matters. select_all wins even when ids were gathered. Exactly
                    // one gathered id fetches that product, and zero or two or more ids go to
                    // generateShareLink. For example, select_all 0 with ids [a, b] builds a
                    // two-entry body and requests a link.
                    if (coupon.areAllSelected()) { // all products are selected: share the store link
                        activity.hideProgress();
                        String storeUrl = AppHelper.storeUrl(activity.context);
                        activity.shareCoupon(coupon, storeUrl, shareType, null);
                    } else if (productIdsForShare.size() == 1) { // exactly one product: share that product's page
                        String productId = productIdsForShare.get(0);
                        activity.fetchProductForShare(productId, coupon, shareType);
                    } else {
                        activity.generateShareLink(bodyObject, coupon, shareType);
                    }
                }


            } catch (JSONException e) {
                // A malformed or incomplete payload is only logged here, and no message is shown.
                AppLogger.error(e, e.getMessage());
            }
        }
    }
}
