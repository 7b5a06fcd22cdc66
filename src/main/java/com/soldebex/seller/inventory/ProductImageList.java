/*
 * Holds up to four picked product images and calls the activity image adapter's resetViewTypes
 * after each change.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageViewManager;

import java.util.ArrayList;
import java.util.List;

class ProductImageList {
    public List<ImageViewManager> images;
    final AddProductActivity activity;

    public ProductImageList(AddProductActivity activity) {
        this.activity = activity;
        images = new ArrayList<>();
    }

    public boolean addImage(String path) {
        // Sizes 0 to 3 accept a new image; at 4 the call returns false and nothing changes.
        if (images.size() < 4) {
            ImageViewManager viewManager = new ImageViewManager(path, false);
            images.add(viewManager);
            activity.imageAdapter.resetViewTypes();
            return true;
        }
        return false;
    }

    public boolean removeImage(int position) {
        if (position >= 0 && position < images.size()) {
            images.remove(position);
            activity.imageAdapter.resetViewTypes();
            return true;
        } else
            return false;
    }

    public void moveImageToTop(int position) {
        // Works on activity.imageList, not this object's own field; an out-of-range position
        // throws. Example: [A, B, C] with position 2 becomes [C, A, B].
        ImageViewManager toMove = activity.imageList.images.remove(position);
        activity.imageList.images.add(0, toMove);
        activity.imageAdapter.resetViewTypes();
    }
}
