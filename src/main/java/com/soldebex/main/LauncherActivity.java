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

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

public class LauncherActivity extends AppCompatActivity {
    ProgressBar progressBar;
    Context launcherContext;
    SharedPreferences prefs;
    boolean isSignedIn;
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

    boolean isFbPageNa() {
        return prefs.getBoolean("IS_FB_PAGE_NA", false);
    }

    private void fetchLauncherData() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("id", prefs.getString("USER_ID", ""));
            parameters.put("seller_id", prefs.getString("SELLER_ID", ""));
            parameters.put("store_id", prefs.getString("SELLER_STORE_ID", ""));
            parameters.put("version_code", prefs.getInt("MIGRATE_VERSION_CODE", 0));
            parameters.put("access_token", "YOUR_ACCESS_TOKEN");
            parameters.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ApiConfig.apiBaseUrl + "seller/launcher", parameters,
                new LauncherResponseListener(this), new LauncherErrorListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    void openNextScreen() {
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
        }
    }
}
