/*
 * Callbacks from an update row: most take the row position, while onProductClicked receives the
 * product itself.
 */
package com.soldebex.updates;

import com.soldebex.model.Product;

public interface UpdateItemListener {
    void onCallClicked(int position);

    void onCopyPhoneClicked(int position);

    void onWhatsAppClicked(int position);

    void onProductClicked(Product product);

    void onMoreProductsClicked(int position);
}
