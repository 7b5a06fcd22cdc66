/*
 * Sets up process-wide services when the app starts: it plants a LogTree logger, configures the
 * API endpoints, creates the analytics instance and installs a Picasso singleton that downloads
 * through OkHttpDownloader. It also lazily builds the one Volley request queue that activities
 * reach through BaseApplication.getInstance().
 */
package com.soldebex.main;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.utils.LogTree;
import com.squareup.picasso.Picasso;

import logging.core.AppLogger;
import timber.log.Timber;

public class MeeshoApplication extends BaseApplication {
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private MixpanelAPI mixpanelAPI;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        // Planted before super.onCreate so anything logged during base setup is already routed
        // through LogTree.
        Timber.plant(new LogTree());
        super.onCreate();
        ApiConfig.configureEndpoints(false);
        initTracking();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttpDownloader(this)).build());
        } catch (IllegalStateException e) {
            // the instance is set once per process
            AppLogger.log("Picasso instance already set");
        }
    }

    @Override
    protected void initTracking() {
        // getMixpanelApi returns null until this has run from onCreate.
        mixpanelAPI = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    }

    @Override
    public MixpanelAPI getMixpanelApi() {
        return mixpanelAPI;
    }

    @Override
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
