/*
 * Opens the head activity when the floating head is tapped, then animates the head to a new spot.
 */
package com.soldebex.head;

import android.content.Intent;
import android.view.View;

class BubbleClickListener implements View.OnClickListener {
  private final WhatsappAccessibilityService service;

  BubbleClickListener(WhatsappAccessibilityService service) {
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    Intent info = new Intent(service.getBaseContext(), MeeshoHeadActivity.class);
    // Starting an activity from a service context needs NEW_TASK.
    info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    service.startActivity(info);
    // Picks one of the two spots computed in the service's onCreate: posX,posY when the flag is
    // set, otherwise the lower alternate spot.
    if (MeeshoHeadActivity.isActive) {
      service.moveHead(service.posX, service.posY);
    } else {
      service.moveHead(service.altPosX, service.altPosY);
    }
  }
}
