/*
 * Turns a share-link response for a coupon into a storefront URL and passes it to the activity's
 * share call with the stored target. Error replies and JSON failures show a connection error
 * instead.
 */
package com.soldebex.coupon;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class ShareLinkListener2 implements Response.Listener {

    final CouponGenerateSuccessActivity activity;

    final Coupon coupon;
    final ShareTarget callback;

    ShareLinkListener2(CouponGenerateSuccessActivity activity, Coupon coupon, ShareTarget shareTarget) {
        this.activity = activity;
        this.coupon = coupon;
        this.callback = shareTarget;
    }

    @Override
    public void onResponse(Object response) {
        // The request must deliver a JSONObject; any other type fails this cast.
        handleShareLinkResponse((JSONObject) response);
    }

    public void handleShareLinkResponse(JSONObject response) {
        // Returns before hiding progress, so a destroyed activity gets no UI calls at all.
        if (activity.destroyed) return;
        String shareLink = null;
        activity.hideProgress();

        if (response.has("error")) {
            activity.showConnectionError();
        } else {
            try {
                AppLogger.debug("getMultiProductsShareLink response %s", response.toString(4));
                boolean isSuccess = response.has("success") && response.getBoolean("success");
                if (isSuccess) {
                    shareLink = "http://" + activity.storeIdentifier + ".storefront.example" +
                            "/share/" + response.getString("link") + "?coupon=" +
                            coupon.getCode() + "&discount="+coupon.getDiscountPercentage() ;
                }
                activity.share(coupon, shareLink, callback, null);
            } catch (JSONException e) {
                activity.showConnectionError();
                e.printStackTrace();
            }
        }
    }

}
