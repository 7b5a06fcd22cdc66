/*
 * Callbacks an item list uses to report clicks, long clicks, per-item actions and status changes,
 * each tied to the item's position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductItemListener {

    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);

    public void onItemAction(View view, ShareType3 type, int position);

    public void onItemStatusChanged(int position, ShareType2 status);
}
