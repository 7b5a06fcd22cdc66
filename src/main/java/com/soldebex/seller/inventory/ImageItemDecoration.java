/*
 * Adds left padding to one item so that, when the list holds exactly one image, that image sits
 * near the center of the row.
 */
package com.soldebex.seller.inventory;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.soldebex.R;

class ImageItemDecoration extends RecyclerView.ItemDecoration {

    final AddCatalogueActivity activity;

    ImageItemDecoration(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition == 1 && activity.imageManager.images.size() == 1) {
            // second item, i.e. the first product image, place at center in view
            int width = parent.getWidth();
            int elementWidth = activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_catalogue_image_width_height);
            int addIconWidth = activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_product_add_icon_image_width);
            int margin = activity.getResources().getDimensionPixelOffset(R.dimen.inventory_add_catalogue_margin_left);
            // Takes half the free width, minus the add icon and the margin, clamped at zero. A
            // 1080 px row with 300, 100 and 20 px values gives 390 - 120 = 270 px. A row narrow
            // enough to go negative gets 0.
            int leftPadding = Math.max(0, ((width - elementWidth) / 2) - addIconWidth - margin);
            outRect.set(leftPadding, 0, 0, 0);
        }
    }
}
