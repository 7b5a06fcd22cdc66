/*
 * Forwards a tap at a fixed position to the catalogs adapter's listener as a WhatsApp share
 * action; it is ignored while no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ImageRowClickListener implements View.OnClickListener {
    final CatalogsAdapter adapter;
    final int position;

    ImageRowClickListener(CatalogsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemAction(view, ShareType3.SHARE_TYPE_WHATSAPP, position);
    }
}
