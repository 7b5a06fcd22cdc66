/*
 * When the watched toggle is switched off, restores the floating labels of the bank name, account
 * and IFSC inputs to their field labels and colours them white.
 */
package com.soldebex.seller;

import android.graphics.Color;
import android.widget.CompoundButton;

class FloatingLabelResetListener implements CompoundButton.OnCheckedChangeListener {
  final EditShopActivity activity;

  FloatingLabelResetListener(EditShopActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // Only the unchecked transition acts; checking the toggle leaves the current label text and
    // colour of all three fields as they are.
    if (!checked) {
      activity.bankNameInput.setFloatingLabelText(activity.getFieldLabel(activity.bankNameInput));
      activity.bankAccountInput
          .setFloatingLabelText(activity.getFieldLabel(activity.bankAccountInput));
      activity.bankIfscInput
          .setFloatingLabelText(activity.getFieldLabel(activity.bankIfscInput));
      activity.bankNameInput.setFloatingLabelTextColor(Color.WHITE);
      activity.bankAccountInput.setFloatingLabelTextColor(Color.WHITE);
      activity.bankIfscInput.setFloatingLabelTextColor(Color.WHITE);
    }
  }
}
