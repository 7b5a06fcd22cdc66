/*
 * Sends the stored user, seller and store ids to the launcher endpoint, and
 * LauncherResponseListener and LauncherErrorListener receive the outcome with this activity.
 * openNextScreen then routes from the sign-in and GCM preferences, the stored store id and the
 * flag fields. A required update blocks all routing behind an uncancelable dialog. Every other
 * path starts the next screen in a cleared task, forwards this intent's extras and finishes the
 * launcher.
 */
package com.soldebex.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.RegistrationIntentService;
import com.soldebex.onboarding.CreateShopActivity;
import com.soldebex.onboarding.ImportShopActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

public class LauncherActivity extends AppCompatActivity {
    ProgressBar progressBar;
    Context launcherContext;
    SharedPreferences prefs;
    boolean isSignedIn;
    /**
     * openNextScreen reads this and the next four fields. The booleans default to false, so until
     * they are set the routing treats Facebook login and page as not set.
     */
    boolean isFbLoginSet;
    boolean isFbPageSet;
    boolean isFbPageNA;
    boolean isGcmRegistered;
    boolean updateRequired;
    String updateMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        launcherContext = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        isSignedIn = prefs.getBoolean("IS_SIGNED_IN", false);
        isGcmRegistered = prefs.getBoolean("IS_GCM_REGISTERED", false);
        fetchLauncherData();
    }

    /**
     * Reads the stored preference, while openNextScreen uses the isFbPageNA field instead.
     */
    boolean isFbPageNa() {
        return prefs.getBoolean("IS_FB_PAGE_NA", false);
    }

    private void fetchLauncherData() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("id", prefs.getString("USER_ID", ""));
            parameters.put("seller_id", prefs.getString("SELLER_ID", ""));
            parameters.put("store_id", prefs.getString("SELLER_STORE_ID", ""));
            // Defaults to 0 when no migrate version code is stored.
            parameters.put("version_code", prefs.getInt("MIGRATE_VERSION_CODE", 0));
            parameters.put("access_token", "YOUR_ACCESS_TOKEN");
            parameters.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            // On failure the error is only logged, and the request is still sent with the fields
            // put so far.
            AppLogger.error(e, e.getMessage());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiConfig.apiBaseUrl + "seller/launcher", parameters,
                new LauncherResponseListener(this), new LauncherErrorListener(this));
        // 30 s timeout with no retries, so a failure reaches the error listener after a single
        // attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    void openNextScreen() {
        // Checked first: the dialog cannot be dismissed and the method returns, so no other screen
        // opens while an update is required.
        if (updateRequired) {
            new AlertDialog.Builder(this)
                    .setMessage(updateMessage)
                    .setCancelable(false)
                    .setPositiveButton("Update", new UpdateClickListener(this)).show();
            return;
        }
        if (!isSignedIn) {
            startActivity(new Intent(launcherContext, WelcomeActivity.class));
            finish();
            return;
        }
        // Registration runs as a service started alongside the routing, which continues without
        // waiting for it.
        if (!isGcmRegistered) {
            startService(new Intent(launcherContext, RegistrationIntentService.class));
        }
        // A store counts as created when any store id is stored, meaning a non-empty string.
        boolean isStoreCreated = prefs.getString("SELLER_STORE_ID", "").length() > 0;
        Intent intent;
        // For example, signed in with Facebook login set, a stored store id, and both page flags
        // false leads to SetDefaultFbPageActivity. The same state with isFbPageNA true leads to
        // MainActivity.
        if (!isFbLoginSet) {
            intent = new Intent(launcherContext, FbReloginActivity.class);
            intent.putExtra("isStoreCreated", isStoreCreated);
            intent.putExtra("isFbPageNA", isFbPageNA);
            intent.putExtra("isFbPageSet", isFbPageSet);
        } else if (isStoreCreated) {
            intent = new Intent(launcherContext, isFbPageSet || isFbPageNA ? MainActivity.class : SetDefaultFbPageActivity.class);
        } else {
            intent = new Intent(launcherContext, isFbPageNA ? CreateShopActivity.class : ImportShopActivity.class);
        }
        // Extras are passed on so data the launcher was started with reaches the chosen screen.
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        // Clears the back stack so back from the next screen does not return to the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
