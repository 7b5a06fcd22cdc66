/*
 * Captures the optional section's natural height once, before the first draw, and then hides the
 * section so it can be expanded later.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.view.ViewTreeObserver;

class MeasureOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AddCatalogueActivity activity;

    MeasureOnPreDrawListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.optionalLayout.setVisibility(View.GONE);
        // Unregistering here keeps this listener from running again before every later frame.
        activity.optionalLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // UNSPECIFIED lets the layout report its full content height with no parent limit.
        // Returning true lets the pending draw go ahead.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity.optionalLayout.measure(width, height);
        activity.optionalHeight = activity.optionalLayout.getMeasuredHeight();
        return true;
    }
}
