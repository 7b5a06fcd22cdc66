package com.soldebex.seller.inventory;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final CatalogsAdapter adapter;
    final int position;

    ShareClickListener(CatalogsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemStatusChanged(this.position, ShareType2.SHARE_TYPE_COPY_LINK);
        }
    }
}
