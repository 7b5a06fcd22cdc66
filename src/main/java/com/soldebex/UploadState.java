package com.soldebex;

/**
 * Enum for uploading state.
 */

enum UploadState {
    /**
     * The states advance in declaration order.
     */
    NOT_STARTED,
    IMAGE_UPLOADING,
    IMAGES_UPLOADED,
    INVENTORY_ITEM_UPLOADED
}
