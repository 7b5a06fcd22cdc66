/*
 * Turns a create-coupon response into a Coupon and opens the success screen. Unless the activity
 * is destroyed, it closes the progress indicator, then rejects bodies with an error key. It next
 * reads id, code, discount, expiry date, cover images, the expired flag and the product and
 * catalog counts from the data object. The request body passed in at construction is kept so the
 * creation is tracked together with what was sent.
 */
package com.soldebex.coupon;

import android.app.Activity;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class UploadCouponResponseListener implements Response.Listener<JSONObject> {

    final CouponGenerateActivity activity;
    final JSONObject requestBody;

    UploadCouponResponseListener(CouponGenerateActivity activity,
                                 JSONObject requestBody) {
        this.activity = activity;
        this.requestBody = requestBody;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        if (activity.destroyed) {
            return;
        }

        activity.dismissProgress();

        // An error body only shows the network error; no result is set and the screen stays open.
        if (response.has("error")) {
            activity.showNetworkError();
        } else {

            try {

                Timber.d("uploadCoupon response: %s", response.toString(4));

                JSONObject data = response.getJSONObject("data");

                Coupon coupon = new Coupon(
                        data.getString("coupon_id"),
                        data.getString("coupon_code"),
                        data.getString("discount"),
                        data.getString("expiry_date"));

                JSONArray images = data.getJSONArray("cover_image");

                // Only the value "1" marks the coupon expired. getString also turns an integer 1
                // into "1", while any other value, such as "true", reads as not expired.
                boolean expired = data.getString("is_expired").equals("1");

                ArrayList<String> imageUrls = new ArrayList<String>();

                // Copies each cover URL in order; an empty array gives a coupon with no images.
                for (int i = 0; i < images.length(); i++) {
                    imageUrls.add(images.getString(i));
                }

                coupon.setImages(imageUrls);
                coupon.setExpired(expired);
                coupon.setProductCount(data.getInt("product_count"));
                coupon.setCatalogCount(data.getInt("catalog_count"));

                // Tracking, RESULT_OK and the success screen come only after every field has
                // parsed. A missing or mistyped key jumps to the catch, which shows the network
                // error and leaves the result unset.
                activity.trackCouponCreated(coupon, requestBody);

                activity.setResult(Activity.RESULT_OK);
                activity.openSuccessScreen(coupon);

            } catch (JSONException e) {
                activity.showNetworkError();
                Timber.e(e, e.getMessage());
            }

        }
    }

}
