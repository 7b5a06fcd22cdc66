/*
 * Closes the accessibility tip: removes its overlay view from the window manager, then stops the
 * tip service.
 */
package com.soldebex.head;

import android.view.View;

import logging.core.AppLogger;

class TipCloseListener implements View.OnClickListener {
  private final AccessibilityTipService service;

  TipCloseListener(AccessibilityTipService service) {
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    service.windowManager.removeView(service.tipView);
    service.stopSelf();
    AppLogger.log("ondestroy tip");
  }
}
