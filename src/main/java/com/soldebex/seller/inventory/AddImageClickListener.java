/*
 * Forwards a tap on the add-image tile to the adapter's listener as an add click; it does nothing
 * while no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
    final ImageRowAdapter adapter;

    AddImageClickListener(ImageRowAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        if(adapter.listener!=null)
            adapter.listener.onAddClick(view);
    }
}
