/*
 * An IntentService that reports an order to the server. Each intent with an ORDER_ID extra becomes
 * a POST of the seller id, store id, order id, access token and a timestamp to the seller/order
 * endpoint. The seller and store ids are read from the default preferences in onCreate, and
 * nothing is sent if any of the three ids is null. The request goes onto the application's Volley
 * queue, and listeners built with this service receive the response or error.
 */
package com.soldebex.utils;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import logging.core.AppLogger;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTrackService extends IntentService {
    SharedPreferences prefs;
    BaseApplication app;
    MixpanelAPI mixpanel;
    String sellerId;
    String sellerStoreId;

    /**
     * The system creates IntentService instances through the public no-argument constructor, which
     * names the worker thread.
     */
    public OrderTrackService() {
        super("OrderTrackService");
    }

    public OrderTrackService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        app = (BaseApplication) getApplication();
        mixpanel = app.getMixpanelApi();
        // Read once per service instance, so a preference change is seen only after onCreate runs
        // again.
        sellerId = prefs.getString("SELLER_ID", null);
        sellerStoreId = prefs.getString("SELLER_STORE_ID", null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                String orderId = intent.getExtras().getString("ORDER_ID");
                AppLogger.debug("orderId %s, sellerId %s, sellerStoreId %s", orderId, sellerId, sellerStoreId);
                if (orderId != null && sellerId != null && sellerStoreId != null) {
                    sendOrderTrack(orderId);
                }
            }
        }
    }

    private void sendOrderTrack(final String orderId) {
        JSONObject reqData = new JSONObject();
        try {
            reqData.put("seller_id", sellerId);
            reqData.put("store_id", sellerStoreId);
            reqData.put("order_id", orderId);
            reqData.put("access_token", "YOUR_ACCESS_TOKEN");
            reqData.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // method 1 is POST
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "seller/order", reqData,
                    new OrderResponseListener(this),
                    new OrderErrorListener(this));

            // A 30-second timeout with 0 retries, so a slow or failed request is never resent.
            // With no retries, the backoff multiplier has no effect.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            request.setShouldCache(false);

            // Add the request to the RequestQueue.
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            // If building the JSON body fails, the error is only logged and no request is queued.
            AppLogger.error(e, e.getMessage());
        }
    }
}
