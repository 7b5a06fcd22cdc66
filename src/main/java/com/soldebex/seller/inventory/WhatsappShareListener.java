/*
 * Click handler that reports a WhatsApp share for its fixed row position through the owning
 * adapter's listener, and does nothing when no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class WhatsappShareListener implements View.OnClickListener {

    final ProductShareAdapter owner;
    final int position;

    WhatsappShareListener(ProductShareAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null)
            owner.listener.onShare(position, ShareType.SHARE_TYPE_WHATSAPP);
    }


}
