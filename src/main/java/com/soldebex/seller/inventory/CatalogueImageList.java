/*
 * Holds the catalogue's images, capped at 30, and after each successful add or remove refreshes
 * the activity's adapter and product counter.
 */
package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageViewManager;

import java.util.ArrayList;

class CatalogueImageList {
    public ArrayList<ImageViewManager> images;
    final AddCatalogueActivity activity;

    public CatalogueImageList(AddCatalogueActivity activity) {
        this.activity = activity;
        images = new ArrayList<ImageViewManager>();
    }

    public boolean addImage(String file) {
        // At 30 images the add is refused and false is returned, with no refresh.
        if (images.size() < 30) {
            images.add(new ImageViewManager(file, false));
            activity.productAdapter.refresh();
            activity.updateProductCounter();
            return true;
        }
        else {
            return false;
        }
    }

    public boolean removeImage(int index) {
        // Out-of-range indexes, including negative ones, return false and change nothing.
        if (index >= 0 && index < images.size()) {
            images.remove(index);
            activity.productAdapter.refresh();
            activity.updateProductCounter();
            return true;
        }
        else {
            return false;
        }
    }
}
