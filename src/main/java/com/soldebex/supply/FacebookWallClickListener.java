/*
 * Picks Facebook Wall as the multi-share target, tracks the choice, then starts share selection.
 * setMode keeps the stored type because it does not reset it for SELECT_TO_SHARE.
 */
package com.soldebex.supply;

import android.view.View;

class FacebookWallClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    FacebookWallClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedShareType = ShareType.SHARE_TYPE_FACEBOOK_WALL;

        adapter.activity.trackShareOptionChosen("FB Wall");
        adapter.setMode(SelectionMode.SELECT_TO_SHARE);
    }
}
