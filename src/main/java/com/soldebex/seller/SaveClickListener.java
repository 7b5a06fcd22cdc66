/*
 * On save, validates the inputs first; if anything changed, restarts the save flow from
 * NOT_STARTED and advances it, otherwise closes the screen.
 */
package com.soldebex.seller;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
  final EditShopActivity activity;

  SaveClickListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.validateInputs()) {
      if (activity.hasUnsavedChanges()) {
        // Resetting here makes every save pass through the stages from the first one.
        activity.state = EditStage.NOT_STARTED;
        activity.advanceState();
      } else {
        activity.finish();
      }
    }
  }
}
