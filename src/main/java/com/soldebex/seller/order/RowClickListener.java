/*
 * Callback for taps on a whole row, given the row's position.
 */
package com.soldebex.seller.order;

import android.view.View;

public interface RowClickListener {
    void onRowClick(View v, int rowPosition);
}
