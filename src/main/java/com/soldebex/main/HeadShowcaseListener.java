/*
 * When the bubble prompt is dismissed, stores the HEAD_SHOWCASE_SHOWN flag in the default
 * preferences, then clicks the bubble row in code, so dismissing the prompt opens the bubble
 * settings just as tapping the row would.
 */
package com.soldebex.main;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

class HeadShowcaseListener implements uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.OnHidePromptListener {
    final GlobalLayoutListener layoutListener;

    HeadShowcaseListener(GlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onHidePrompt(MotionEvent e, boolean insideTarget) {
        // apply() writes in the background, so the click below doesn't wait for the disk.
        PreferenceManager.getDefaultSharedPreferences(layoutListener.activity.context).edit()
                .putBoolean("HEAD_SHOWCASE_SHOWN", true)
                .apply();
        layoutListener.activity.rowBubble.performClick();
    }

    @Override
    public void onHidePromptComplete() {

    }
}
