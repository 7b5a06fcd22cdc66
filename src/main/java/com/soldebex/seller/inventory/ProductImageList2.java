/*
 * Holds the ordered images of a product being edited, up to four, and records whether any images
 * were added, removed or reordered. Every successful change asks the activity's adapter to reset
 * its view types, so the image grid matches the list.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageViewManager;

import java.util.ArrayList;
import java.util.List;

class ProductImageList2 {
    final private EditProductActivity activity;

    /**
     * These flags start false and can only be set to true by this class.
     */
    public boolean imagesRemoved, imagesReordered, hasNewImages;

    public List<ImageViewManager> images;

    public ProductImageList2(EditProductActivity activity) {
        this.activity = activity;

        imagesRemoved = false;
        imagesReordered = false;
        hasNewImages = false;

        images = new ArrayList<ImageViewManager>();
    }

    public boolean addImage(String imageName) {
        return addImage(imageName, true);
    }

    public boolean addImage(String imageName, boolean local) {
        // A fifth image is refused by returning false, with no flag or adapter change.
        if (images.size() < 4) {
            if (!local) {
                // Only a non-local image sets hasNewImages; the one-argument overload adds local
                // images.
                hasNewImages = true;
            }
            images.add(new ImageViewManager(imageName, local));
            activity.adapter.resetViewTypes();
            return true;
        } else {
            return false;
        }
    }

    public boolean removeImage(int index) {
        // An out-of-range index returns false and leaves the list and the flags unchanged.
        if (index >= 0 && index < images.size()) {
            images.remove(index);
            activity.adapter.resetViewTypes();
            imagesRemoved = true;
            return true;
        } else {
            return false;
        }
    }

    public void moveImageToFront(int index) {
        // This works on activity.imageList, and an invalid index throws. Example: moving index 2
        // in [a, b, c] gives [c, a, b].
        ImageViewManager holder = activity.imageList.images.remove(index);
        activity.imageList.images.add(0, holder);
        activity.adapter.resetViewTypes();
        imagesReordered = true;
    }

}
