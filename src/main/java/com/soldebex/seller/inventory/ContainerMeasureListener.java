package com.soldebex.seller.inventory;

import android.view.View;
import android.view.ViewTreeObserver;

class ContainerMeasureListener implements ViewTreeObserver.OnPreDrawListener {
    final EditCatalogueActivity activity;

    ContainerMeasureListener(EditCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.toggleLayout.setVisibility(View.GONE);

        // Runs once: hide the layout and remember its natural height for later animation
        activity.toggleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        int wms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        activity.toggleLayout.measure(wms, hms);
        activity.collapsedHeight = activity.toggleLayout.getMeasuredHeight();

        return true;
    }
}
