/*
 * Click handler that hides the logo overlay when it is visible; a click while it is already hidden
 * does nothing.
 */
package com.soldebex.onboarding;

import android.view.View;

import com.soldebex.R;

class LogoOverlayHideClickListener implements View.OnClickListener {
    final CreateShopActivity activity;

    LogoOverlayHideClickListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.findViewById(R.id.logoOverlay).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.logoOverlay).setVisibility(View.GONE);
        }
    }
}
