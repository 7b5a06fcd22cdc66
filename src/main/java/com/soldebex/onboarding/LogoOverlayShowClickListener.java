/*
 * Click handler that makes the activity's logo overlay visible, looking the view up by id on each
 * click.
 */
package com.soldebex.onboarding;

import android.view.View;

import com.soldebex.R;

class LogoOverlayShowClickListener implements View.OnClickListener {
    final CreateShopActivity activity;

    LogoOverlayShowClickListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.logoOverlay).setVisibility(View.VISIBLE);
    }
}
