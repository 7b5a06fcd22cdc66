/*
 * Receives the Facebook share result for the share dialog. Success marks the dialog shared and, if
 * it is still attached, shows the tick and relabels the button. Cancel does nothing, and an error
 * shows a toast.
 */
package com.soldebex.onboarding;

import android.view.View;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

// Result of the Facebook share of the shop link: a done share ticks the Facebook card.
class FacebookLoginCallback implements FacebookCallback<Sharer.Result> {
    final ShareShopDialog dialog;

    FacebookLoginCallback(ShareShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Set before the isAdded check, so the share counts even if the dialog was detached
        // meanwhile.
        dialog.shared = true;
        if (dialog.isAdded()) {
            dialog.facebookTick.setVisibility(View.VISIBLE);
            dialog.doneButton.setText("done".toUpperCase());
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(dialog.context, "Could not share on Facebook. Please try again.", Toast.LENGTH_SHORT).show();
    }
}
