/*
 * Click handler that asks the owning adapter's listener to edit the row at its captured position,
 * passing the clicked view, and does nothing when no listener is set.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final ProductShareAdapter owner;
    final int position;

    ItemClickListener(ProductShareAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(owner.listener!=null)
            owner.listener.onEdit(v, position);
    }


}
