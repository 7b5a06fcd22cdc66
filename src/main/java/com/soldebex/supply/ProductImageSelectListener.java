/*
 * Callback for a tap on an image row, given that row's adapter position.
 */
package com.soldebex.supply;

interface ProductImageSelectListener {
    void onImageClick(int refId);
}
