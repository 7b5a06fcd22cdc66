package com.soldebex.seller.inventory;

/**
 * Four stages of a product upload, from not started to product uploaded.
 */
enum ProductUploadState {
    NOT_STARTED,
    IMAGE_UPLOADING,
    IMAGES_UPLOADED,
    PRODUCT_UPLOADED
}
