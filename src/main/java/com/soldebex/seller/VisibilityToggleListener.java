/*
 * Shows the cash-on-delivery charges input when the toggle is checked and hides it when unchecked.
 */
package com.soldebex.seller;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
  final EditShopActivity activity;

  VisibilityToggleListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if (checked) {
      activity.codChargesInput.setVisibility(View.VISIBLE);
    } else {
      activity.codChargesInput.setVisibility(View.GONE);
      // Clearing the text on hide means a hidden field keeps no old charge value that a later save
      // could pick up.
      activity.codChargesInput.getText().clear();
    }
  }
}
