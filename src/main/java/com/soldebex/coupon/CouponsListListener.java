/*
 * Turns the coupon list response into Coupon objects held in CouponsActivity.coupons and updates
 * the screen to match. The loading state is cleared first, whatever the outcome. The list is then
 * rebuilt from data.coupons, reading the same fields per coupon as the single-coupon parse except
 * catalogs and images. Afterwards it chooses between the create-coupon prompt and the empty-state
 * view, and tells the adapter to recompute its view types.
 */
package com.soldebex.coupon;

import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

class CouponsListListener implements Response.Listener {
    final CouponsActivity activity;

    CouponsListListener(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCouponsResponse((JSONObject) response);
    }


    public void handleCouponsResponse(JSONObject response) {
        if (!activity.destroyed) {
            // Loading ends before the error check, so the wheel stops even on an error response.
            activity.loadingWheel.stopSpinning();
            activity.couponsList.setVisibility(View.VISIBLE);
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                try {
                    // The shared list is cleared before parsing, so a JSONException part-way
                    // leaves only the coupons parsed so far.
                    activity.coupons.clear();
                    JSONArray couponsArray = response.getJSONObject("data").getJSONArray("coupons");
                    for (int i = 0; i < couponsArray.length(); i++) {
                        JSONObject couponObject = couponsArray.getJSONObject(i);
                        Coupon coupon = new Coupon(
                                couponObject.getString("coupon_id"),
                                couponObject.getString("coupon_code"),
                                couponObject.getString("discount"),
                                couponObject.getString("expiry_date")
                        );
                        // catalog_ids is read whenever product_ids is present. When the ids are
                        // absent, only the counts are kept.
                        if (couponObject.has("product_ids")) {
                            JSONArray productIds = couponObject.getJSONArray("product_ids");
                            JSONArray catalogIds = couponObject.getJSONArray("catalog_ids");
                            HashSet<String> pids = new HashSet<>();
                            HashSet<String> cids = new HashSet<>();
                            for (int j = 0; j < productIds.length(); j++) {
                                pids.add(productIds.getString(j));
                            }
                            for (int j = 0; j < catalogIds.length(); j++) {
                                cids.add(catalogIds.getString(j));
                            }
                            coupon.setProductIds(pids);
                            coupon.setCatalogIds(cids);
                        } else {
                            // Populate the other details instead. They will be used for display purposes.
                            coupon.setProductCount(couponObject.getInt("product_count"));
                            coupon.setCatalogCount(couponObject.getInt("catalog_count"));
                        }
                        JSONArray coverImages = couponObject.getJSONArray("cover_image");
                        ArrayList<String> couponImages = new ArrayList<>();
                        for (int j = 0; j < coverImages.length(); j++) {
                            couponImages.add(coverImages.getString(j));
                        }
                        coupon.setCoverImages(couponImages);
                        coupon.setExpired(couponObject.getString("is_expired").equals("1"));
                        coupon.setAllSelected(couponObject.getString("select_all").equals("1"));
                        activity.coupons.add(coupon);
                    }

                    // The flag starts true and stays true for an empty list, because the loop
                    // finds nothing unexpired. The empty check below handles that case first.
                    boolean allCouponExpired = true;
                    for (Coupon coupon : activity.coupons) {
                        if (!coupon.isExpired()) {
                            allCouponExpired = false;
                            break;
                        }
                    }

                    // An empty list shows the create prompt and hides the empty state. Otherwise
                    // the empty-state view shows only when every coupon is expired: two coupons
                    // both with is_expired 1 show it, while one active coupon hides it.
                    if (activity.coupons.isEmpty()) {
                        activity.showCreateCouponPrompt();
                        activity.emptyState.setVisibility(View.GONE);
                    } else {
                        activity.emptyState.setVisibility(allCouponExpired ? View.VISIBLE : View.GONE);
                    }

                    // This runs only after a full parse. A JSONException skips it and shows the
                    // connection error instead.
                    activity.couponsAdapter.updateViewTypes();
                } catch (JSONException e) {
                    activity.showConnectionError();
                    AppLogger.error(e, e.getMessage());
                }
            }
        }
    }
}
