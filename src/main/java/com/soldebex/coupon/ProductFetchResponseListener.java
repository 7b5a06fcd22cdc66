/*
 * Finishes a share on the success screen once the product request returns. It parses the body's
 * data object into a Product with the app's Gson and copies that product's images onto the coupon.
 * It then builds the product's store link and passes coupon, link, share target and product to the
 * activity's share method. Any parse failure shows the connection error instead of sharing.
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

import timber.log.Timber;

class ProductFetchResponseListener implements Response.Listener<JSONObject> {

    final CouponGenerateSuccessActivity activity;
    final Coupon coupon;
    final ShareTarget shareTarget;

    ProductFetchResponseListener(CouponGenerateSuccessActivity activity,
                                 Coupon coupon,
                                 ShareTarget shareTarget) {

        this.activity = activity;
        this.coupon = coupon;
        this.shareTarget = shareTarget;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleProductResponse(response);
    }

    public void handleProductResponse(JSONObject response) {

        if (activity.destroyed) {
            return;
        }

        Log.d("LOCAL_WIZARD", "Response fetched successfully:" + response.toString());

        activity.hideProgress();

        try {

            JSONObject data = response.getJSONObject("data");

            Product product = activity.app.getGson()
                    .fromJson(data.toString(), Product.class);

            // From here the coupon is presented as covering a single product, and its image list
            // is replaced by a copy of the product's image URLs.
            coupon.setCombinedProductsCount(1);
            coupon.setImages(new ArrayList<String>(product.getImageUrls()));

            // The link is the store base URL for this context, a slash, then the product's path
            // segment.
            String productLink = AppHelper.storeUrl(activity.context)
                    + "/" + product.getPathSegment();

            activity.share(coupon, productLink, shareTarget, product);

        } catch (NumberFormatException | JSONException | JsonSyntaxException e) {
            activity.showConnectionError();
            Timber.e(e, e.getMessage());
        }

    }

}
