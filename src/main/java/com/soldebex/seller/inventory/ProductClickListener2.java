/*
 * Callback for a tap on a product row, given the tapped view and its position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductClickListener2 {

    void onItemClick(View v, int position);


}
