/*
 * A horizontal, non-reversed LinearLayoutManager whose smooth scrolls run through
 * ItemSmoothScroller instead of the default scroller. Within this class, scrollTarget is only
 * written, through setScrollTarget.
 */
package com.soldebex.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ItemLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    int scrollTarget;
    public ItemLayoutManager(RecyclerView recyclerView, Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView = recyclerView;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        // Each call builds a new scroller from this manager and the RecyclerView's context and
        // aims it at the requested position.
        LinearSmoothScroller smoothScroller = new ItemSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setScrollTarget(int target) {
        this.scrollTarget = target;
    }
}
