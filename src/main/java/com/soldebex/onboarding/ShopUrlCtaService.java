// Asks the server to put the shop's link as the "Shop Now" button of the seller's default Facebook page
// (ApiConfig.shopNowCtaPath), with the page id and page token kept in the preferences.
package com.soldebex.onboarding;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import logging.core.AppLogger;

/**
 * IntentService runs onHandleIntent on a background worker thread, one intent at a time, so the
 * blocking wait below does not hold the UI thread.
 */
public class ShopUrlCtaService extends IntentService {

    public ShopUrlCtaService() {
        super("ShopUrlCtaService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every value is read from the default shared preferences; a missing key is sent as an
        // empty string rather than failing.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            JSONObject body = new JSONObject();
            body.put("id", prefs.getString("USER_ID", ""));
            body.put("seller_id", prefs.getString("SELLER_ID", ""));
            body.put("store_id", prefs.getString("SELLER_STORE_ID", ""));
            body.put("page_id", prefs.getString("DEFAULT_FB_PAGE_ID", ""));
            body.put("page_access_token", prefs.getString("DEFAULT_FB_PAGE_TOKEN", ""));
            body.put("access_token", "YOUR_API_ACCESS_TOKEN");
            body.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // The future serves as both the success and the error listener, turning the queued
            // asynchronous request into a blocking call.
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + ApiConfig.shopNowCtaPath, body, future, future);
            // A 30 s timeout with zero retries, so a slow server fails once rather than having the
            // request sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
            // Waits at most 30 seconds. A timeout, an interrupt or a request error all surface as
            // exceptions caught below.
            JSONObject response = future.get(30, TimeUnit.SECONDS);
            // The result is only logged: nothing is retried or saved, whether or not the answer
            // holds success.
            AppLogger.log("shop now cta set: " + response.has("success"));
        } catch (Exception e) {
            AppLogger.logError(e, "shop now cta failed");
        }
    }
}
