/*
 * Handles variation row actions for the selector screen. A click is only logged, while a delete
 * removes the row from the shared list and refreshes the adapter.
 */
package com.soldebex.seller;

import android.util.Log;
import android.view.View;

class VariationActionHandler implements VariationActionListener {

    final VariationSelectorActivity activity;

    VariationActionHandler(final VariationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVariationClick(View v, int position) {
        Log.d("LOCAL_WIZARD", "position:" + position);
    }

    @Override
    public void onVariationDelete(View v, int position) {
        // A stale position past the end of the list is ignored.
        if (position < activity.variations.size()) {
            activity.variations.remove(position);
            activity.variationAdapter.notifyDataSetChanged();
        }
    }
}
