/*
 * The single callback a row holder uses to report a click along with its adapter position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(View v, int position);
}
