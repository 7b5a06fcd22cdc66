/*
 * Forwards a view click to the adapter's imageActionListener2 as onAddCoverClicked; clicks are
 * dropped while that listener is null.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class AddImageClickListener2 implements View.OnClickListener{

    final ProductImageAdapter adapter;

    AddImageClickListener2(ProductImageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        if (adapter.imageActionListener2 != null) {
            adapter.imageActionListener2.onAddCoverClicked(view);
        }
    }
}
