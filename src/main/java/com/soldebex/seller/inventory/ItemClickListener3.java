/*
 * Callback for a click on a list row, given the clicked view and its position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ItemClickListener3 {
    void onItemClick(View v, int position);
}
