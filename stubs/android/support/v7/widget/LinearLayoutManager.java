// Stand-in for the support recyclerview library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager):
// stacks every item view of its RecyclerView in one vertical or horizontal line (or, for GridLayoutManager, in lines
// of spans), reports which items the viewport shows, and scrolls to an item at once.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    // reverseLayout: the app always passes false.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is dropped here, while the support class lays items out from the end when
        // it is true.
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        // Any value other than VERTICAL counts as horizontal here, while the support class throws
        // for values other than the two constants.
        this.orientation = orientation;
        if (recyclerView != null) recyclerView.requestLayout();
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    // Measures the children and records where each goes; fills lines of spanCount() spans across the orientation.
    @Override
    int[] measure(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean v = vertical();
        int padMain = v ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int padCross = v ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainSpec = v ? heightSpec : widthSpec, crossSpec = v ? widthSpec : heightSpec;
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cross = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);
        int spans = spanCount();
        int main = 0, line = 0, used = 0, maxCross = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            rv.itemOffsets(i, lp.decor);
            // A span size larger than spanCount is clamped here, while the support
            // GridLayoutManager throws for it.
            int span = Math.min(spans, spanSize(i));
            if (used + span > spans) {
                main += line;
                line = 0;
                used = 0;
            }
            int cellStart = cross * used / spans, cellSize = cross * (used + span) / spans - cellStart;
            int insetsH = lp.leftMargin + lp.rightMargin + lp.decor.left + lp.decor.right;
            int insetsV = lp.topMargin + lp.bottomMargin + lp.decor.top + lp.decor.bottom;
            int crossChild = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellSize, crossMode),
                    v ? insetsH : insetsV, v ? lp.width : lp.height);
            int mainChild = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    v ? insetsV : insetsH, v ? lp.height : lp.width);
            child.measure(v ? crossChild : mainChild, v ? mainChild : crossChild);
            int w = child.getMeasuredWidth() + insetsH, h = child.getMeasuredHeight() + insetsV;
            lp.x = rv.getPaddingLeft() + lp.leftMargin + lp.decor.left + (v ? cellStart : main);
            lp.y = rv.getPaddingTop() + lp.topMargin + lp.decor.top + (v ? main : cellStart);
            line = Math.max(line, v ? h : w);
            maxCross = Math.max(maxCross, cellStart + (v ? w : h));
            used += span;
        }
        main += line;
        rv.contentSize = main;
        int mainSize = View.resolveSize(main + padMain, mainSpec);
        int crossSize = crossMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec) : View.resolveSize(maxCross + padCross, crossSpec);
        return v ? new int[]{crossSize, mainSize} : new int[]{mainSize, crossSize};
    }

    // Number of item views the viewport shows.
    public int getChildCount() {
        int count = 0;
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            if (recyclerView.shows(recyclerView.getChildAt(i), false)) count++;
        }
        return count;
    }

    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        return find(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(false, true);
    }

    public int findLastVisibleItemPosition() {
        return find(true, false);
    }

    private int find(boolean last, boolean completely) {
        int n = recyclerView == null ? 0 : recyclerView.getChildCount();
        for (int k = 0; k < n; k++) {
            int i = last ? n - 1 - k : k;
            if (recyclerView.shows(recyclerView.getChildAt(i), completely)) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    public View findViewByPosition(int position) {
        if (recyclerView == null || position < 0 || position >= recyclerView.holders.size()) return null;
        // Every item has a view here, so any position in range returns one, while the support
        // class returns null for items that are not laid out.
        return recyclerView.holders.get(position).itemView;
    }

    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (recyclerView == null || recyclerView.getChildCount() == 0) return null;
        int direction = targetPosition < findFirstVisibleItemPosition() ? -1 : 1;
        return vertical() ? new PointF(0, direction) : new PointF(direction, 0);
    }

    // Scrolls at once (settling, then idle) so that the scroller's target item is in view.
    public void startSmoothScroll(LinearSmoothScroller scroller) {
        View target = findViewByPosition(scroller.targetPosition);
        if (target == null) return;
        scroller.recyclerView = recyclerView;
        PointF vector = scroller.computeScrollVectorForPosition(scroller.targetPosition);
        int snap = vector == null ? 0 : (int) Math.signum(vertical() ? vector.y : vector.x);
        recyclerView.setScrollState(RecyclerView.SCROLL_STATE_SETTLING);
        if (vertical()) recyclerView.scrollBy(0, -scroller.offsetToMakeVisible(target, snap, true));
        else recyclerView.scrollBy(-scroller.calculateDxToMakeVisible(target, snap), 0);
        recyclerView.setScrollState(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
