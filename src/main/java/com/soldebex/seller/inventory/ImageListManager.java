package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageViewManager;

import java.util.ArrayList;

class ImageListManager {
    final EditCatalogueActivity activity;
    public boolean changed;
    public ArrayList<ImageViewManager> images;

    public ImageListManager(EditCatalogueActivity activity) {
        this.activity = activity;

        this.changed = false;
        this.images = new ArrayList();
    }

    public boolean addUploadedImage(String imageId, String imagePath) {
        if (this.images.size() >= 30) {
            return false;

        } else {
            ImageViewManager imageViewManager = new ImageViewManager(imagePath, true);
            imageViewManager.title = imageId;
            this.images.add(imageViewManager);
            activity.imageAdapter.refresh();
            return true;
        }
    }

    public boolean addImage(String path, boolean isClicked) {
        if (this.images.size() >= 30) {
            return false;

        } else {
            if (!isClicked) {
                this.changed = true;
            }
            this.images.add(new ImageViewManager(path, isClicked));
            activity.imageAdapter.refresh();
            return true;
        }
    }

    public boolean removeImage(int index) {
        if (index >= 0 && index < this.images.size()) {
            ImageViewManager removed = this.images.remove(index);
            activity.imageAdapter.refresh();
            this.changed = true;

            // Images already stored on the server are queued for deletion
            if (!removed.title.isEmpty()) {
                activity.productIdsToDelete.add(removed.title);
            }

            return true;

        } else {
            return false;
        }
    }
}
