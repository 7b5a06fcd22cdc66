/*
 * Measures the optional section's full height once, just before the first draw, and hides the
 * section.
 */
package com.soldebex.supply;

import android.view.View;
import android.view.ViewTreeObserver;

class ProductPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SupplyProductActivity activity;

    ProductPreDrawListener(SupplyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.optionalLayout.setVisibility(View.GONE);
        // The listener removes itself at once, so this runs only for the first pre-draw pass.
        activity.optionalLayout.getViewTreeObserver().removeOnPreDrawListener(this);

        // UNSPECIFIED specs let the section report its full natural height, kept in
        // optionalHeight, even though it is now GONE.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        activity.optionalLayout.measure(widthSpec, heightSpec);
        activity.optionalHeight = activity.optionalLayout.getMeasuredHeight();
        // Returning true lets the current frame draw.
        return true;
    }
}
