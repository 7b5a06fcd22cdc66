/*
 * Forwards a tap on a row's view/edit action to the adapter's listener. It passes the image index
 * fixed when the row was bound, and does nothing without a listener.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class EditImageClickListener implements View.OnClickListener {
    final ImageRowAdapter adapter;
    final int position;

    EditImageClickListener(ImageRowAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        if(adapter.listener!=null)
            adapter.listener.onEditClick(view, position);
    }
}
