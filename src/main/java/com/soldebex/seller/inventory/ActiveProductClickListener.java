/*
 * Callback for a tap on a list row, given the view and its position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ActiveProductClickListener {
    void onItemClicked(View view, int position);
}
