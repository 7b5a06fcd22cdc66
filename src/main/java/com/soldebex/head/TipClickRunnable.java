/*
 * Posted task that taps the tip overlay for the user, but only while the tip is still shown.
 */
package com.soldebex.head;

class TipClickRunnable implements Runnable {

  private final AccessibilityTipService service;

  TipClickRunnable(AccessibilityTipService s) {
    service = s;
  }

  @Override
  public void run() {
    if (service.isTipShown) service.tipView.performClick();
  }
}
