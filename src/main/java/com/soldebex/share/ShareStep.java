package com.soldebex.share;

// Steps of the WhatsApp share flow
enum ShareStep {
    /**
     * processShareStep switches on these. NOT_STARTED and IMAGE_DOWNLOADED both fetch the next
     * pending image.
     */
    NOT_STARTED,
    IMAGE_DOWNLOADED,
    DOWNLOAD_FINISHED,
    PRODUCT_SHARED,
    ERROR
}
