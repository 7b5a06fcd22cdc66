package com.soldebex.onboarding;

import android.widget.CompoundButton;

// Keeps the seller's choice to put the shop link on the Facebook page (read once the page is set).
class UpdateFbShopUrlCtaCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateShopActivity activity;

    UpdateFbShopUrlCtaCheckedListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved on every toggle; apply() writes asynchronously.
        activity.prefs.edit().putBoolean("UPDATE_FB_SHOP_URL_CTA", isChecked).apply();
    }
}
