/*
 * Smooth scroller that asks the ItemLayoutManager for the direction toward a target position. Once
 * the target view is found, it snaps it to the start edge whatever snap preference is requested,
 * then adds the manager's scrollTarget offset to the horizontal distance.
 */
package com.soldebex.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.view.View;

class ItemSmoothScroller extends LinearSmoothScroller {
    final ItemLayoutManager manager;

    public ItemSmoothScroller(ItemLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        return super.calculateDxToMakeVisible(view, -1)
                + manager.scrollTarget;
    }
}
