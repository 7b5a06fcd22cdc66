/*
 * Appends a blank variation row, with empty name and quantity, to the activity's list and
 * refreshes the adapter so the new row shows up for editing.
 */
package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class CustomerDialogCallback extends ButtonCallback {

    final CustomerListActivity activity;

    CustomerDialogCallback(final CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.shareOnWhatsapp();
        super.onPositive(dialog);
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        activity.mixpanel.track("Subscriber Message Share Skipped");
        // Stores 3 under the intro view count key. apply() writes it asynchronously.
        activity.preferences.edit()
                .putInt("SUBSCRIBERS_INTRO_VIEW_COUNT", 3)
                .apply();
    }
}
