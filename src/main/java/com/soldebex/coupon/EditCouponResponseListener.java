/*
 * Handles a coupon edit response. Unless the activity is already destroyed, it closes the progress
 * indicator and, when the body has no error key, logs the body pretty-printed, sets RESULT_OK and
 * finishes the screen.
 */
package com.soldebex.coupon;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class EditCouponResponseListener implements Response.Listener<JSONObject> {

    final CouponGenerateActivity activity;

    EditCouponResponseListener(CouponGenerateActivity activity) {
        this.activity = activity;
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

        // A body with an error key shows the network error and returns before any result is set,
        // so the screen stays open.
        if (response.has("error")) {
            activity.showNetworkError();
            return;
        } else {
            try {
                Timber.d("editCoupon response: %s", response.toString(4));

            } catch (JSONException e) {

                // Only the pretty-printing can throw here. Even then the error is shown, but the
                // method still falls through and sets RESULT_OK and finishes.
                activity.showNetworkError();
                Timber.e(e, e.getMessage());
            }
        }

        // set result for parent activity
        activity.setResult(Activity.RESULT_OK);

        // go back to the calling screen
        activity.finish();
    }
}
