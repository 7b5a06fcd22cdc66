/*
 * Callback for a tap on a product image tile, given its position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductImageClickListener2 {
    void onItemClicked(View view, int position);
}
