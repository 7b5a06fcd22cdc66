package com.soldebex.main;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.Date;

final class MemoryTrimCallbacks implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_BACKGROUND:
                c.a.a_2.a("TRIM_MEMORY_BACKGROUND");
                break;
            case TRIM_MEMORY_COMPLETE:
                c.a.a_2.a("TRIM_MEMORY_COMPLETE");
                break;
            case TRIM_MEMORY_MODERATE:
                c.a.a_2.a("TRIM_MEMORY_MODERATE");
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                c.a.a_2.a("TRIM_MEMORY_RUNNING_CRITICAL");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                c.a.a_2.a("TRIM_MEMORY_RUNNING_LOW");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                c.a.a_2.a("TRIM_MEMORY_RUNNING_MODERATE");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                c.a.a_2.a("TRIM_MEMORY_UI_HIDDEN");
                AppTracking.firstOpenTracked = false;
                AppTracking.sessionStartMillis = new Date().getTime();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
