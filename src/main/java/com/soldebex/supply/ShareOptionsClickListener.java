/*
 * Click handler that tracks the catalog share click and switches the products adapter into
 * SHARE_OPTIONS mode.
 */
package com.soldebex.supply;

import android.view.View;

class ShareOptionsClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    ShareOptionsClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.trackCatalogShareClicked();
        adapter.setMode(SelectionMode.SHARE_OPTIONS);
    }
}
