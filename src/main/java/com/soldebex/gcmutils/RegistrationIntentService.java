/*
 * Registers the device for GCM push and reports the token. onHandleIntent, on the IntentService
 * worker thread, fetches the instance ID token, posts it to the post_gcm endpoint and subscribes
 * it to each topic, then always sends a local registrationComplete broadcast. A successful server
 * response sets IS_GCM_REGISTERED to true and posts a TokenRegisteredTask to the main thread,
 * which calls back into sendTokenToMixpanel. Exceptions from token fetch or topic subscription set
 * the flag to false.
 */
package com.soldebex.gcmutils;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import logging.core.AppLogger;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {
    /**
     * Each name here is subscribed as /topics/ followed by the name; only global is listed.
     */
    private static final String[] topics = { "global" };
    SharedPreferences prefs;
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override protected void onHandleIntent(Intent intent) {
        // prefs is assigned here, so sendTokenToServer and sendTokenToMixpanel rely on
        // onHandleIntent having run first.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // In the (unlikely) event that multiple refresh operations occur simultaneously, ensure
            // that they are processed sequentially.
            synchronized ("RegIntentService") {
                // Initially this call goes out to the network to retrieve the token, subsequent calls
                // are local.
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_SenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                sendTokenToServer(token);

                // Subscribe to topic channels
                subscribeToTopics(token);
            }
        } catch (Exception e) {
            // sendTokenToServer catches its own failures, so reaching here means getToken or a
            // subscription failed; a rejected server post leaves the flag unchanged instead.
            AppLogger.error(e, e.getMessage());
            prefs.edit().putBoolean("IS_GCM_REGISTERED", false).apply();
        }

        // Sent on success and failure alike, so listeners must read IS_GCM_REGISTERED to learn the
        // outcome.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendTokenToServer(final String token) {
        AppLogger.debug("sendTokenToServer");
        JSONObject JSONObject = new JSONObject();
        try {
            // An empty string is sent as id when no USER_ID is stored.
            JSONObject.put("id", prefs.getString("USER_ID", ""));
            JSONObject.put("gcm_token", token);
            JSONObject.put("access_token", "ACCESS_TOKEN_PLACEHOLDER");
            JSONObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
            return;
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The future serves as both listener and error listener, so get below returns the response
        // or throws ExecutionException for a Volley error.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                ApiConfig.apiBaseUrl + "post_gcm", JSONObject, future, future);
        BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        try {
            // Blocks this worker thread for at most 15 seconds; a timeout is logged and the token
            // is left unregistered.
            JSONObject JSONResponse = future.get(15000, TimeUnit.MILLISECONDS);
            // A response with an error key counts as a rejection: nothing is logged and the
            // registered flag is not set.
            if(JSONResponse.has("error")) {
                return;
            }
            AppLogger.debug("GCM registered: %s", token);
            // Mixpanel reporting is handed to the main thread through TokenRegisteredTask, which
            // holds this service.
            new Handler(getMainLooper()).post(new TokenRegisteredTask(this, token));

            // Remember that the token has been registered with the server
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("IS_GCM_REGISTERED", true);
            // commit writes synchronously, so the flag is stored before the completion broadcast
            // goes out.
            editor.commit();
        } catch (InterruptedException e) {
            AppLogger.error(e, e.getMessage());
        } catch (ExecutionException e){
            AppLogger.error(e, e.getMessage());
        } catch (TimeoutException e){
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Identifies the user in Mixpanel when USER_ID is stored, otherwise sets the token on whatever
     * identity Mixpanel already holds, then flushes and records IS_GCM_TOKEN_MIXPANEL_SENT.
     */
    final void sendTokenToMixpanel(String token) {
        final MixpanelAPI mixpanel = BaseApplication.getInstance().getMixpanelApi();
        String userId = prefs.getString("USER_ID", null);
        if (userId != null) {
            mixpanel.identify(userId);
            mixpanel.getPeople().identify(userId);
        }
        mixpanel.getPeople().setPushRegistrationId(token);
        mixpanel.flush();
        prefs.edit().putBoolean("IS_GCM_TOKEN_MIXPANEL_SENT", true).apply();
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the topics array.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeToTopics(String token) throws IOException {
        for (String topic : topics) {
            GcmPubSub.getInstance(this).subscribe(token, "/topics/" + topic, null);
        }
    }
}
