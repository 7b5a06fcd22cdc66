/*
 * Picks Facebook Page as the multi-share target, records the choice and starts share selection.
 * The type is stored before setMode, which leaves selectedShareType in place only when entering
 * SELECT_TO_SHARE.
 */
package com.soldebex.supply;

import android.view.View;

class FacebookPageClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    FacebookPageClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedShareType = ShareType.SHARE_TYPE_FACEBOOK_PAGE;

        adapter.activity.trackShareOptionChosen("FB Page");
        adapter.setMode(SelectionMode.SELECT_TO_SHARE);
    }
}
