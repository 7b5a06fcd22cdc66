/*
 * Handles the share-link response by building a coupon share URL and passing it, with the coupon
 * and share target, to CouponsActivity.shareCoupon.
 */
package com.soldebex.coupon;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ShareLinkListener implements Response.Listener {
    final CouponsActivity activity;
    final Coupon coupon;
    final ShareTarget shareType;

    ShareLinkListener(CouponsActivity activity, Coupon coupon, ShareTarget shareType) {
        this.activity = activity;
        this.coupon = coupon;
        this.shareType = shareType;
    }


    @Override
    public void onResponse(Object response) {
        handleShareResponse((JSONObject) response);
    }

    public void handleShareResponse(JSONObject response) {
        if (!activity.destroyed) {
            String url = null;

            // Progress is hidden before the error check, so the wait ends whether or not the
            // response reports an error.
            activity.hideProgress();
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // The URL is built only when success is present and true. It joins the seller
                    // store identifier and the returned link, with the coupon code and discount as
                    // query parameters. Otherwise url stays null and shareCoupon is still called
                    // with null.
                    if (response.has("success") && response.getBoolean("success")) {
                        url = "http://" + activity.sellerStoreIdentifier + ".storefront.example/share/" + response.getString("link") +
                                "?coupon=" + coupon.getCode() + "&discount=" + coupon.getDiscountPercentage();
                    }
                    activity.shareCoupon(coupon, url, shareType, null);
                } catch (JSONException e) {
                    activity.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
