/*
 * Handles taps on product image tiles according to each tile's current view type in the owning
 * adapter.
 */
package com.soldebex.seller.inventory;

import android.view.View;

class CoverActionHandler implements ProductImageClickListener2 {

    final ProductImageAdapter owner;

    CoverActionHandler(ProductImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClicked(View view, int position) {
        // Type 0 asks the listener to add a cover and type 1 ignores the tap. Type 2 becomes type
        // 3 and is rebound, which shows the choose-cover, view and delete actions. Any other type
        // does nothing.
        if (owner.viewTypes.get(position) == 0) {
            if (owner.imageActionListener2 != null) {
                owner.imageActionListener2.onAddCoverClicked(view);
            }
        } else if (owner.viewTypes.get(position) == 1) {
            // view type 1 takes no action on click
        } else if (owner.viewTypes.get(position) == 2) {
            owner.viewTypes.set(position, 3);
            owner.notifyItemChanged(position);
        }
    }
}
