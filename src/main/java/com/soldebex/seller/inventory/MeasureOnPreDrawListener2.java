/*
 * Measures the optional details section once, before its first draw, and stores its full height in
 * expandedHeight while leaving the section hidden.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.view.ViewTreeObserver;

class MeasureOnPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    final private EditProductActivity activity;

    MeasureOnPreDrawListener2(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.toggleLayout.setVisibility(View.GONE);
        // The listener is removed at once, so the measurement happens only on the first pre-draw.
        activity.toggleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Unspecified specs let the layout report its natural size, whatever the parent allows.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        activity.toggleLayout.measure(widthSpec, heightSpec);
        activity.expandedHeight = activity.toggleLayout.getMeasuredHeight();
        // Returning true lets the current frame draw.
        return true;
    }
}
