package com.soldebex.onboarding;

import android.view.View;

// Facebook card: posts the shop link through the Facebook share dialog.
class FragmentShowClickListener implements View.OnClickListener {
    final ShareShopDialog dialog;

    FragmentShowClickListener(ShareShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The shop's logo url is passed along with the share.
        dialog.shareViaFacebook(dialog.logoUrl);
    }
}
