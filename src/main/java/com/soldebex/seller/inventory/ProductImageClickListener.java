/*
 * Forwards a click on a catalogue item's image to the adapter's listener as a Facebook-page share
 * action for that position; with no listener set, the click is ignored.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final CatalogsAdapter adapter;
    final int position;

    ProductImageClickListener(CatalogsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(v, ShareType3.SHARE_TYPE_FACEBOOK_PAGE, position);
        }
    }
}
