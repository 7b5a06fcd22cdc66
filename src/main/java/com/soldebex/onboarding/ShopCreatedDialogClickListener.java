/*
 * Validates the subdomain, then branches on the link state. State 2 dismisses the dialog and
 * advances. State 0 asks the user to wait. Any other value, including 1 after a failed request, is
 * reported as not available.
 */
package com.soldebex.onboarding;

import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

// "Confirm link" in the shop-link dialog: goes on once the link was found free (urlCheckState 2).
class ShopCreatedDialogClickListener implements View.OnClickListener {
    final CreateShopActivity activity;
    final MaterialDialog dialog;

    ShopCreatedDialogClickListener(CreateShopActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An invalid subdomain stops here, with the dialog still open.
        if (!activity.validateSubdomain()) return;
        if (activity.urlCheckState == 2) {
            dialog.dismiss();
            activity.advanceFlow();
        } else if (activity.urlCheckState == 0) {
            Toast.makeText(activity.context, "Checking your shop link. Please wait.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.context, "This shop link is not available. Please try another one.", Toast.LENGTH_SHORT).show();
        }
    }
}
