/*
 * On the settings screen's call-to-action, records a Mixpanel event carrying the switch property
 * and opens the accessibility intro screen, where IntroClickListener sends the user on to system
 * settings.
 */
package com.soldebex.head;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

class SettingsShopClickListener implements View.OnClickListener {

  private final MeeshoHeadSettingsActivity activity;

  SettingsShopClickListener(MeeshoHeadSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Mixpanel: CTA Click
    Map<String, Object> eventProperties = new HashMap<>();
    eventProperties.put("CTA Click", true);
    eventProperties.put("MH Switch", true);
    activity.mixpanel.trackMap("MH Bubble Setting Activity", eventProperties);
    activity.startActivity(new Intent(activity.context, AccessibilityIntroActivity.class));
  }
}
