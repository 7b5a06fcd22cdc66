/*
 * Callbacks for product image tile actions: open, delete, choose as cover, and add a cover.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductImageActionListener3 {
    void onItemClicked(View view, int position);
    void onItemDeleted(View view, int position);
    void onItemChooseCover(View view, int position);
    void onAddCoverClicked(View view);
}
