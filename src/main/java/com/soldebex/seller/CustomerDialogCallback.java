package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class CustomerDialogCallback extends ButtonCallback {

    final CustomerListActivity activity;

    CustomerDialogCallback(final CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        activity.shareOnWhatsapp();
        super.b(dialog);
    }

    @Override
    public void c(MaterialDialog dialog) {
        activity.mixpanel.b("Subscriber Message Share Skipped");
        activity.preferences.edit()
                .putInt("SUBSCRIBERS_INTRO_VIEW_COUNT", 3)
                .apply();
    }
}
