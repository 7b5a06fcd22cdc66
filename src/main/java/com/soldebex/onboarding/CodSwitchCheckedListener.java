/*
 * Shows the cash-on-delivery charges field while the switch is on and hides it when the switch is
 * off.
 */
package com.soldebex.onboarding;

import android.view.View;
import android.widget.CompoundButton;

class CodSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateShopActivity activity;

    CodSwitchCheckedListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.codChargesField.setVisibility(View.VISIBLE);
        } else {
            activity.codChargesField.setVisibility(View.GONE);
            // Clearing on hide means a charge typed earlier is not kept once cash on delivery is
            // turned off.
            activity.codChargesField.getText().clear();
        }
    }
}
