/*
 * Pads the left side of the image list so that a single image sits centred after the add icon;
 * every other item keeps zero offsets.
 */
package com.soldebex.seller.inventory;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.soldebex.R;

class ProductImageItemDecoration extends RecyclerView.ItemDecoration {
    final AddProductActivity activity;

    ProductImageItemDecoration(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // With a single image, shift it so that it sits centered after the add icon
        if (itemPosition == 1 && activity.imageList.images.size() == 1) {
            // The offset is half the space left beside one image, minus the icon width and left
            // margin. For example, width 1080, image 400, icon 100 and margin 20 give 340 - 100 -
            // 20 = 220, and negative results are clamped to 0.
            final int leftOffset = (parent.getWidth()
                    - activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_image_width_height)) / 2
                    - activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_add_icon_image_width)
                    - activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_margin_left);
            outRect.set(Math.max(0, leftOffset), 0, 0, 0);
        }
    }
}
