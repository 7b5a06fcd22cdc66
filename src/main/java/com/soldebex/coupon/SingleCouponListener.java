/*
 * Parses the coupon object under data.coupon into a Coupon, then picks how to share it. Product
 * and catalog ids arrive either as id arrays or as counts. Cover images and images are copied in
 * order, and the string flag "1" marks expired and select-all. A select-all coupon is shared at
 * once with the store URL, a single product id goes to fetchProduct, and any other count goes to
 * fetchMultiProductsShareLink with a products body. Progress is hidden here only on the first path
 * and on errors; the other two paths leave it showing for the next request.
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

class SingleCouponListener implements Response.Listener {
    final CouponGenerateSuccessActivity activity;
    final ShareTarget callback;

    SingleCouponListener(CouponGenerateSuccessActivity activity, ShareTarget shareTarget) {
        this.activity = activity;
        this.callback = shareTarget;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a JSONObject; any other type fails this cast.
        handleCouponResponse((JSONObject) response);
    }

    public void handleCouponResponse(JSONObject response) {
        // A destroyed activity gets no calls, not even hideProgress.
        if (activity.destroyed) return;

        try {
            AppLogger.debug("fetchSingleCoupon response: %s", response.toString(4));

            if (response.has("error")) {
                activity.hideProgress();
                activity.showConnectionError();
            } else {
                final JSONObject couponJsonObject = response.getJSONObject("data").getJSONObject("coupon");
                Coupon coupon = new Coupon(
                        couponJsonObject.getString("coupon_id"),
                        couponJsonObject.getString("coupon_code"),
                        couponJsonObject.getString("discount"),
                        couponJsonObject.getString("expiry_date"));

                // When product_ids is present, catalog_ids must be present too, or getJSONArray
                // throws and the catch shows a connection error. The sets drop repeated ids.
                if (couponJsonObject.has("product_ids")) {
                    JSONArray productIdsJsonArray = couponJsonObject.getJSONArray("product_ids");
                    JSONArray catelogIdsJsonArray =couponJsonObject.getJSONArray("catalog_ids");
                    HashSet<String> productIdSet = new HashSet<>();
                    HashSet<String> catalogIdSet = new HashSet<>();

                    for(int j=0; j<productIdsJsonArray.length();j++){
                        productIdSet.add(productIdsJsonArray.getString(j));
                    }

                    for(int k=0; k<catelogIdsJsonArray.length();k++){
                        catalogIdSet.add(catelogIdsJsonArray.getString(k));
                    }


                    coupon.setProductIds(productIdSet);
                    coupon.setCatalogIds(catalogIdSet);
                } else {
                    coupon.setProductCount(couponJsonObject.getInt("product_count"));
                    coupon.setCatalogCount(couponJsonObject.getInt("catalog_count"));
                }

                JSONArray coverArray = couponJsonObject.getJSONArray("cover_image");

                ArrayList<String> coverUrls = new ArrayList<>();

                for(int i=0;i<coverArray.length();i++){
                    coverUrls.add(coverArray.getString(i));
                }

                coupon.setCoverImages(coverUrls);
                // Only the exact string "1" counts as true, and any other value gives false. A
                // missing key throws into the catch.
                coupon.setExpired(couponJsonObject.getString("is_expired").equals("1"));
                coupon.setAllSelected(couponJsonObject.getString("select_all").equals("1"));
                // Starts from the coupon's own product ids and, unless all are selected, appends
                // each catalog's ids. Because this is a list, an id present in both sources
                // appears twice.
                ArrayList<String> productIds = new ArrayList<>(coupon.getProductIds());
                if (!coupon.areAllSelected() && couponJsonObject.has("catalogs")) {
                    JSONArray catalogs = couponJsonObject.getJSONArray("catalogs");
                    for (int i = 0; i < catalogs.length(); i += 1) {
                        JSONObject catalogJsonObject = catalogs.getJSONObject(i);
                        JSONArray productIdsArray = catalogJsonObject.getJSONArray("product_ids");
                        for (int j = 0; j < productIdsArray.length(); j += 1) {
                            productIds.add(productIdsArray.getString(j));
                        }
                    }
                }

                ArrayList<String> productImages = new ArrayList<>();

                JSONArray imagesJsonArray = couponJsonObject.getJSONArray("images");

                for(int iter=0; iter<imagesJsonArray.length();iter++){
                    productImages.add(imagesJsonArray.getString(iter));

                }

                coupon.setImages(productImages);

                // Builds {"data":{"products":[{"id":"p1"},...]}} as the body for the multi-product
                // path.
                JSONArray productsJsonArray = new JSONArray();
                for (String productId : productIds) {
                    JSONObject productObject = new JSONObject();
                    productObject.put("id", productId);
                    productsJsonArray.put(productObject);
                }
                JSONObject jObject = new JSONObject();
                jObject.put("products", productsJsonArray);

                AppLogger.debug("productsJsonArray %s", productsJsonArray);

                JSONObject feedObject = new JSONObject();
                feedObject.put("data", jObject);

                // Trace: ["p1"] calls fetchProduct("p1"), while ["p1","p2"] and also an empty list
                // fall through to fetchMultiProductsShareLink.
                if (coupon.areAllSelected()) {
                    activity.hideProgress();
                    activity.share(coupon, AppHelper.storeUrl(activity.context), callback, null);
                } else if (productIds.size() == 1) {
                    activity.fetchProduct(productIds.get(0), coupon, callback);
                } else {
                    activity.fetchMultiProductsShareLink(feedObject, coupon, callback);
                }
            }
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
            activity.hideProgress();
            activity.showConnectionError();
        }
    }
}
