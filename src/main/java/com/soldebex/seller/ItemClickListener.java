/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package com.soldebex.seller;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int position);
}
