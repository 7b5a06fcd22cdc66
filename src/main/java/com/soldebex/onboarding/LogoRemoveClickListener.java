/*
 * Clears the chosen logo and swaps the logo frame and overlay for the photo chooser.
 */
package com.soldebex.onboarding;

import android.view.View;

import com.soldebex.R;

class LogoRemoveClickListener implements View.OnClickListener {

    final CreateShopActivity activity;

    LogoRemoveClickListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logoPath = null;
        // logoSelected becomes true here too, so after removal the activity holds logoSelected
        // true with a null logoPath.
        activity.logoSelected = true;
        activity.findViewById(R.id.logoOverlay).setVisibility(View.GONE);
        activity.shopLogoFrame.setVisibility(View.GONE);
        activity.photoChooserLayout.setVisibility(View.VISIBLE);
    }
}
