/*
 * Handles the call-to-action on the accessibility intro screen. It records a Mixpanel event and
 * opens the system accessibility settings in a fresh task. If drawing over other apps is
 * permitted, it also starts the tip service alongside the settings screen.
 */
package com.soldebex.head;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.soldebex.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

class IntroClickListener implements View.OnClickListener {
  private final AccessibilityIntroActivity activity;

  IntroClickListener(AccessibilityIntroActivity aty) {
    activity = aty;
  }

  @Override
  public void onClick(View v) {
    // Mixpanel: CTA Click
    Map<String, Object> eventProperties = new HashMap<String, Object>();
    eventProperties.put("CTA Click", true);
    activity.mixpanel.trackMap("MH Access Intro Activity", eventProperties);

    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    // CLEAR_TASK together with NEW_TASK starts settings in a task of its own instead of on top of
    // this app's back stack.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
        Intent.FLAG_ACTIVITY_NEW_TASK);

    activity.startActivity(intent);
    if (AppHelper.canDrawOverlays(activity.context)) {
      Intent i = new Intent(activity.context, AccessibilityTipService.class);
      activity.startService(i);
    }
  }
}
