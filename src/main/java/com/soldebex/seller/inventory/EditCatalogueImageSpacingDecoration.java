package com.soldebex.seller.inventory;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.soldebex.R;

class EditCatalogueImageSpacingDecoration extends RecyclerView.ItemDecoration {
    final EditCatalogueActivity activity;

    EditCatalogueImageSpacingDecoration(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // With a single image, shift it so it sits centered in the list
        if (itemPosition == 1 && activity.imageListManager.images.size() == 1) {
            int leftOffset = (parent.getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_image_width_height)) / 2 -
                    activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_add_icon_image_width) -
                    activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_margin_left);
            leftOffset = Math.max(0, leftOffset);
            outRect.set(leftOffset, 0, 0, 0);
        }
    }
}
