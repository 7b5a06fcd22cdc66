/*
 * Reacts to the bubble switch on the settings screen, dismissing any earlier snackbar first.
 * Turning it on shows the accessibility hint when the system service is off; otherwise it tells
 * WhatsappAccessibilityService to enable itself. Turning it off tells the service to disable
 * itself and hides the hint.
 */
package com.soldebex.head;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CompoundButton;

import com.soldebex.R;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

  private final MeeshoHeadSettingsActivity activity;

  SwitchCheckedListener(MeeshoHeadSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (activity.snackbar != null) activity.snackbar.dismiss();
    if (isChecked) {
      if (!activity.appHelper.isAccessibilityServiceEnabled()) {
        // User hasn't enabled system function
        activity.accessibilityHint.setTranslationY(0);
        activity.accessibilityHint.setVisibility(View.VISIBLE);
        // Removing the saved switch makes the service's onServiceConnected treat its next
        // connection as a fresh switch-on.
        activity.prefs.edit().remove("BUBBLE_SWITCH").apply();

      } else {
        activity.snackbar = Snackbar.make(activity.rootView,
            activity.getString(R.string.whatsapp_bubble_switch_on),
            Snackbar.LENGTH_SHORT);
        activity.snackbar.show();

        // User has enabled system function
        Intent intent = new Intent(activity.context, WhatsappAccessibilityService.class);
        // onStartCommand reads this extra to save the state and turn event delivery on or off.
        intent.putExtra("ENABLED", true);
        activity.startService(intent);
      }
    } else {
      Intent intent = new Intent(activity.context, WhatsappAccessibilityService.class);
      intent.putExtra("ENABLED", false);
      activity.startService(intent);
      activity.snackbar = Snackbar.make(activity.rootView,
          activity.getString(R.string.whatsapp_bubble_switch_off),
          Snackbar.LENGTH_SHORT);
      activity.accessibilityHint.setVisibility(View.GONE);
      activity.snackbar.show();
    }
  }
}
