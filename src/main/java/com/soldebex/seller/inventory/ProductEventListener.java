/*
 * Callbacks that ProductAdapter sends for row select, edit, activate and restock taps, each with
 * the tapped view and the adapter position.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ProductEventListener {
    void onItemSelected(View v, int position);
    void onItemEdit(View v, int position);
    void onItemActivate(View v, int position);
    void onItemStockOut(View v, int position);
}
