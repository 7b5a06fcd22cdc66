/*
 * Runs once, just before the next draw after it is registered. It hides the optional-details
 * layout, unregisters itself and stores that layout's natural height in optionalHeight.
 */
package com.soldebex.seller.inventory;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawMeasureListener implements ViewTreeObserver.OnPreDrawListener{
    final AddProductActivity activity;

    PreDrawMeasureListener(AddProductActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onPreDraw() {
        activity.optionalLayout.setVisibility(View.GONE);
        activity.optionalLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Unspecified specs let the layout measure to its full content size regardless of parent
        // limits, even while it is GONE.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity.optionalLayout.measure(widthSpec, heightSpec);
        activity.optionalHeight = activity.optionalLayout.getMeasuredHeight();
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
