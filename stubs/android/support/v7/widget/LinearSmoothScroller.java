// Stand-in for the support recyclerview library's LinearSmoothScroller (android.support.v7.widget.LinearSmoothScroller):
// holds a target position; LinearLayoutManager.startSmoothScroll asks it how far to move the target view into view.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public abstract class LinearSmoothScroller {
    int targetPosition = RecyclerView.NO_POSITION;
    RecyclerView recyclerView; // set when started

    /**
     * The context is ignored here; the library reads display metrics from it to set the scroll
     * speed.
     */
    public LinearSmoothScroller(Context context) {
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public abstract PointF computeScrollVectorForPosition(int targetPosition);

    // snapPreference: -1 align to the start, 1 to the end, 0 the least move that shows the view.
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        return offsetToMakeVisible(view, snapPreference, false);
    }

    int offsetToMakeVisible(View view, int snapPreference, boolean vertical) {
        RecyclerView rv = recyclerView;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int s = vertical ? view.getTop() - lp.topMargin - lp.decor.top - rv.getScrollY()
                : view.getLeft() - lp.leftMargin - lp.decor.left - rv.getScrollX();
        int e = vertical ? view.getBottom() + lp.bottomMargin + lp.decor.bottom - rv.getScrollY()
                : view.getRight() + lp.rightMargin + lp.decor.right - rv.getScrollX();
        int start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int end = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
        if (snapPreference < 0) return start - s;
        if (snapPreference > 0) return end - e;
        return s < start ? start - s : e > end ? end - e : 0;
    }
}
