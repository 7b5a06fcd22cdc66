/*
 * Picks WhatsApp as the multi-share target, which also turns on the ten-product cap in
 * ProductSelectTouchListener. It then tracks the choice and starts share selection; setMode keeps
 * the type for SELECT_TO_SHARE.
 */
package com.soldebex.supply;

import android.view.View;

class WhatsappClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    WhatsappClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedShareType = ShareType.SHARE_TYPE_WHATSAPP;

        adapter.activity.trackShareOptionChosen("WhatsApp");
        adapter.setMode(SelectionMode.SELECT_TO_SHARE);
    }
}
