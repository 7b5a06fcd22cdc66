/*
 * Handles a successful Volley response to a coupon request made from CouponsActivity. When the
 * server reports no error, the coupon this listener holds takes the given date as its expiry, and
 * CouponGenerateActivity is opened for a result with that coupon.
 */
package com.soldebex.coupon;

import android.content.Intent;

import com.android.volley.Response;

import java.util.Date;

import org.json.JSONObject;
import org.parceler.Parcels;

class ActivateCouponListener implements Response.Listener {
    final CouponsActivity activity;
    final Coupon coupon;
    final Date date;

    ActivateCouponListener(CouponsActivity activity, Coupon coupon, Date date) {
        this.activity = activity;
        this.coupon = coupon;
        this.date = date;
    }

    @Override
    public void onResponse(Object response) {
        handleActivateResponse((JSONObject) response);
    }

    public void handleActivateResponse(JSONObject response) {
        // All UI work is skipped once the activity is destroyed, because the response can arrive
        // after the screen is gone.
        if (!activity.destroyed) {
            activity.hideProgress();
            if (response.has("error")) {
                activity.showConnectionError();
            } else {
                // Date.getTime() gives milliseconds since the epoch. The expired flag is cleared
                // before the coupon is parcelled, so both changes travel in the intent.
                coupon.setExpiryDate(date.getTime());
                coupon.setExpired(false);
                Intent createIntent = new Intent(activity.context, CouponGenerateActivity.class);
                createIntent.putExtra("COUPON_ITEM", Parcels.wrap(coupon));
                createIntent.putExtra("COUPON_ACTIVATED", true);
                activity.startActivityForResult(createIntent, 1);
            }
        }
    }
}
