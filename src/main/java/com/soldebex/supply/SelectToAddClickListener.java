/*
 * Click handler that tracks the add-catalog click and switches the products adapter into
 * SELECT_TO_ADD mode.
 */
package com.soldebex.supply;

import android.view.View;

class SelectToAddClickListener implements View.OnClickListener {
    final ProductsAdapter adapter;

    SelectToAddClickListener(ProductsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.trackAddCatalogClicked();
        adapter.setMode(SelectionMode.SELECT_TO_ADD);
    }
}
