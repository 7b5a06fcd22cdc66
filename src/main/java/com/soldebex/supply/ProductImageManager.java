/*
 * Keeps the list of product images, capped at four, and asks the activity's variationAdapter to
 * rebuild its selections after each addition.
 */
package com.soldebex.supply;

import com.soldebex.utils.ImageViewManager;

import java.util.ArrayList;
import java.util.List;

class ProductImageManager {
    final SupplyProductActivity activity;
    public boolean modified;
    public List<ImageViewManager> images;

    public ProductImageManager(SupplyProductActivity activity) {
        this.activity = activity;
        modified = false;
        images = new ArrayList<>();
    }

    public boolean addImage(String img) {
        return addImage(img, true);
    }

    public boolean addImage(String img, boolean isLocal) {
        // Example: with four images already held, a fifth call returns false and neither the list
        // nor the adapter changes.
        if (images.size() >= 4) {
            return false;
        }

        // Only additions with isLocal set to false set modified; the one-argument overload passes
        // true and leaves the flag unchanged.
        if (!isLocal) {
            modified = true;
        }

        images.add(new ImageViewManager(img, isLocal));
        activity.variationAdapter.resetSelections();
        return true;
    }
}
