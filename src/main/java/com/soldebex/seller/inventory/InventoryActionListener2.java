/*
 * These are the callbacks the inventory adapter raises for a row tap and for the edit and status
 * actions on flipped rows.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface InventoryActionListener2 {
    void onRowClick(View v, int position);

    void onAddClick(View v, int position);

    void onActivateClick(View v, int position);

    void onOutOfStockClick(View v, int position);
}
