/*
 * Callbacks for selection changes, taps blocked by the limit, and select-all from the product
 * adapter.
 */
package com.soldebex.seller;

import android.view.View;

public interface SelectionListener {
    void onItemToggled(View v, boolean checked, int pos);
    void onItemClick(View v);
    void onSelectAllToggled(boolean checked);
}
