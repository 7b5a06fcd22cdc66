/*
 * Handles a single-product response. The data object is parsed into a Product with the app's Gson,
 * the coupon's combined product count is set to one, and its images are replaced with the
 * product's images. The coupon is then shared with a URL made of the store link followed by the
 * product id.
 */
package com.soldebex.coupon;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ProductFetchListener implements Response.Listener {
    final CouponsActivity activity;
    final Coupon coupon;
    final ShareTarget shareType;

    ProductFetchListener(CouponsActivity activity, Coupon coupon, ShareTarget shareType) {
        this.activity = activity;
        this.coupon = coupon;
        this.shareType = shareType;
    }


    @Override
    public void onResponse(Object response) {
        handleProductResponse((JSONObject) response);
    }

    public void handleProductResponse(JSONObject response) {
        if (!activity.destroyed) {
            Log.d("LOCAL_WIZARD", "Response fetched successfully:" + response.toString());
            // Progress is hidden before parsing, so a parse failure shows only the connection
            // error.
            activity.hideProgress();
            try {
                JSONObject dataObject = response.getJSONObject("data");
                Product product = activity.app.getGson().fromJson(dataObject.toString(), Product.class);
                coupon.setCombinedProductsCount(1);
                coupon.setImages(new ArrayList<>(product.getImages()));
                // For example, a store URL S and product id 42 give S/42.
                String shareUrl = AppHelper.storeUrl(activity.context) + "/" + product.getId();
                activity.shareCoupon(coupon, shareUrl, shareType, product);
            } catch (NumberFormatException | JSONException | JsonSyntaxException e) {
                activity.showConnectionError();
                AppLogger.error(e, e.getMessage());
            }
        }
    }
}
