/*
 * Callback for a tap on a variation row, given its position.
 */
package com.soldebex.seller;

import android.view.View;

public interface VariationClickListener {
    public void onItemClick(View v, int position);
}
