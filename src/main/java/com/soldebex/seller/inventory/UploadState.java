package com.soldebex.seller.inventory;

/**
 * Upload steps in order. A successful edit response sets PRODUCT_UPLOADED.
 */
enum UploadState {
    /**
     * Ready to upload images
     */
    NOT_STARTED,

    /**
     * Uploading images
     */
    IMAGE_UPLOADING,

    /**
     * Images uploaded, ready to upload product
     */
    IMAGES_UPLOADED,

    /**
     * Product data uploaded
     */
    PRODUCT_UPLOADED;
}
