/*
 * Click handler with no row position that reports a WhatsApp share target, together with the
 * clicked view, to the owning adapter's listener when one is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class WhatsappClickListener implements View.OnClickListener {

    final ProductShareAdapter owner;

    WhatsappClickListener(ProductShareAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener!=null)
            owner.listener.onShareTarget(v, ShareTarget.WHATSAPP);
    }


}
