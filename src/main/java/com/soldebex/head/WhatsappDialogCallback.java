/*
 * Positive-button handler for the activation dialog: it launches WhatsApp through its launch
 * intent, or shows a toast when the package manager returns no launch intent, as happens when the
 * app is not installed.
 */
package com.soldebex.head;

import android.content.Intent;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.R;

class WhatsappDialogCallback extends MaterialDialog.ButtonCallback {
  private final WhatsappAccessibilityService service;

  WhatsappDialogCallback(WhatsappAccessibilityService s) {
    this.service = s;
  }

  @Override
  public void onPositive(MaterialDialog dialog) {
    Intent LaunchIntent = service.getPackageManager().getLaunchIntentForPackage
        (service.getString(R.string.whatsapp_pkg));
    if (LaunchIntent != null) {
      service.startActivity(LaunchIntent);
    } else {
      Toast.makeText(service.getBaseContext(), "WhatsApp is not installed", Toast.LENGTH_LONG).show();
    }
  }
}
