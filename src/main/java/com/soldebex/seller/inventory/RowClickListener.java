/*
 * Receives a tap on a row, given the tapped view and the row's position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface RowClickListener {

    void onItemClick(View v, int position);
}
