/*
 * Row-tap hook that ImageRowViewHolder calls with the row's position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ItemClickCallback {
    public void onItemClick(View view, int position);
}
