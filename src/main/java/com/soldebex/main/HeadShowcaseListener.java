package com.soldebex.main;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

class HeadShowcaseListener implements uk.co.a.a.n {
    final GlobalLayoutListener layoutListener;

    HeadShowcaseListener(GlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void a(MotionEvent e, boolean insideTarget) {
        PreferenceManager.getDefaultSharedPreferences(layoutListener.activity.context).edit()
                .putBoolean("HEAD_SHOWCASE_SHOWN", true)
                .apply();
        layoutListener.activity.rowBubble.performClick();
    }

    @Override
    public void a() {

    }
}
