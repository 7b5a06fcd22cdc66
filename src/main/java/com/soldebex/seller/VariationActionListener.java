/*
 * Callbacks for a click on, or the deletion of, a variation row.
 */
package com.soldebex.seller;

import android.view.View;

public interface VariationActionListener {
    void onVariationClick(final View v, final int position);
    void onVariationDelete(final View v, final int position);
}
