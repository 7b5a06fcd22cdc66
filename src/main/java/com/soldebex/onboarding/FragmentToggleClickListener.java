package com.soldebex.onboarding;

import android.view.View;

// WhatsApp card: sends the shop link to WhatsApp.
class FragmentToggleClickListener implements View.OnClickListener {
    final ShareShopDialog dialog;

    FragmentToggleClickListener(ShareShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The shop's logo url is passed along with the share.
        dialog.shareViaWhatsapp(dialog.logoUrl);
    }
}
