/*
 * Forwards a click on a row's WhatsApp share action to the adapter listener as a share request
 * with the WHATSAPP target and the row position fixed at construction. Without a listener the
 * click is ignored.
 */
package com.soldebex.coupon;

import android.view.View;

class ShareWhatsAppClickListener implements View.OnClickListener {

    final CouponListAdapter adapter;
    final int position;

    ShareWhatsAppClickListener(CouponListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onShareRequested(position, ShareTarget.WHATSAPP);
        }
    }
}
