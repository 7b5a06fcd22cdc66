/*
 * Click handler for a catalogue row's share control. It reports the row's fixed position with the
 * common share type to the adapter's listener, if one is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class PositionShareClickListener implements View.OnClickListener {


    final CatalogsAdapter adapter;

    final int position;

    PositionShareClickListener(CatalogsAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemStatusChanged(position, ShareType2.SHARE_TYPE_COMMON);
        }
    }
}
