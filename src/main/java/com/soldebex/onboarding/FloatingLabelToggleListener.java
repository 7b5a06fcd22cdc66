/*
 * When the toggle is switched off, gives the three bank detail fields their label text from the
 * activity as floating labels and colours those labels white; switching it on changes nothing
 * here.
 */
package com.soldebex.onboarding;

import android.graphics.Color;
import android.widget.CompoundButton;

class FloatingLabelToggleListener implements CompoundButton.OnCheckedChangeListener {

    final CreateShopActivity activity;

    FloatingLabelToggleListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.bankUserNameField.setFloatingLabelText(activity.getLabelText(activity.bankUserNameField));
            activity.bankAccountNumberField.setFloatingLabelText(activity.getLabelText(activity.bankAccountNumberField));
            activity.bankIfscField.setFloatingLabelText(activity.getLabelText(activity.bankIfscField));
            activity.bankUserNameField.setFloatingLabelTextColor(Color.WHITE);
            activity.bankAccountNumberField.setFloatingLabelTextColor(Color.WHITE);
            activity.bankIfscField.setFloatingLabelTextColor(Color.WHITE);
        }
    }
}
