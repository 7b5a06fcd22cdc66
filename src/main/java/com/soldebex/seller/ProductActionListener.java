/*
 * Callbacks for tapping a product row and for asking for the next page.
 */
package com.soldebex.seller;

import android.view.View;

public interface ProductActionListener {
    public void onItemClick(View v, int position);
    public void onLoadMore();
}
