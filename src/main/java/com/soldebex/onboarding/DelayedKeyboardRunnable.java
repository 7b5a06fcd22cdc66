/*
 * Runnable that opens the soft keyboard on the activity's subdomain field when it is run.
 */
package com.soldebex.onboarding;

import com.soldebex.utils.AppHelper;

class DelayedKeyboardRunnable implements Runnable {
    final CreateShopActivity activity;

    DelayedKeyboardRunnable(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.showKeyboard(activity.context, activity.subdomainField);
    }
}
