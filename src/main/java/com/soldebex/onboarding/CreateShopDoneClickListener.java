package com.soldebex.onboarding;

import android.view.View;

// Submit: checks the form, then either lets the seller pick the shop link first (new shop) or goes on with the flow.
class CreateShopDoneClickListener implements View.OnClickListener {
    final CreateShopActivity activity;

    CreateShopDoneClickListener(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateFields()) return;
        activity.mixpanel.track("Create Shop Clicked");
        // Only a new shop that has not started the flow gets the link dialog. Imports and resumed
        // flows go straight on.
        if (!activity.importExisting && activity.flowState == OnboardingStep.NOT_STARTED) {
            // The suggested link is the shop name without any non-ASCII letters or digits,
            // lowercased: "My Shop 2!" gives "myshop2".
            activity.showShopLinkDialog(activity.shopNameField.getText().toString().replaceAll("[^a-zA-Z0-9]", "").toLowerCase());
        } else {
            activity.advanceFlow();
        }
    }
}
