package com.soldebex.share;

// Steps of the batch share flow
enum BatchShareState {
    /**
     * The batch listeners set this before each call to advanceShareState.
     */
    NOT_STARTED,
    IMAGE_DOWNLOADED,
    DOWNLOAD_FINISHED,
    PRODUCT_SHARED,
    BATCH_MODE,
    ERROR
}
