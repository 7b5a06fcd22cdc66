/*
 * Receives a product action with a share flag and type, or a chosen batch's data.
 */
package com.soldebex.supply;

import com.soldebex.model.Product;

public interface ProductActionListener {
    void onProductAction(Product product, boolean share, ShareType type);
    void onBatchSelected(String data, int shareType);
}
