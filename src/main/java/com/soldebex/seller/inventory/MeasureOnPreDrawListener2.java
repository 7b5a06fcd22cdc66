package com.soldebex.seller.inventory;

import android.view.View;
import android.view.ViewTreeObserver;

class MeasureOnPreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {
    final private EditProductActivity _;

    MeasureOnPreDrawListener2(EditProductActivity _) {
        this._ = _;
    }

    @Override
    public boolean onPreDraw() {
        _.toggleLayout.setVisibility(View.GONE);
        _.toggleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        _.toggleLayout.measure(widthSpec, heightSpec);
        _.expandedHeight = _.toggleLayout.getMeasuredHeight();
        return true;
    }
}
