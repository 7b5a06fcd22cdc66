// Stand-in for the support recyclerview library's RecyclerView (android.support.v7.widget.RecyclerView) and the inner
// classes the app uses. A ViewGroup that creates and binds one ViewHolder per adapter item (no recycling), has its
// LinearLayoutManager/GridLayoutManager measure and place the item views, scrolls by touch drag or by call, and tells
// its scroll, item-touch and adapter-data listeners.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter adapter;
    LayoutManager layout;
    final ArrayList<ViewHolder> holders = new ArrayList<>(); // index i holds the item at adapter position i
    int contentSize; // along the layout's orientation, padding excluded
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private OnItemTouchListener activeTouchListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastX, lastY;
    private long shownRange = Long.MIN_VALUE;
    private boolean building;
    private final int touchSlop;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebind(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // An insert rebuilds and rebinds every item here, while the support class binds only
            // the new items and shifts the positions of the rest.
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // A removal rebuilds and rebinds every item here, while the support class binds
            // nothing for it and only shifts positions.
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
            for (ViewHolder holder : holders) detached(holder);
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        if (layout != null) layout.recyclerView = this;
        rebuild();
    }

    /**
     * Ignored here, so every adapter change is handled the same way whatever is passed.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Ignored here, so no item animations run, while the support class runs a DefaultItemAnimator
     * by default.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) layout.smoothScrollToPosition(this, new State(), position);
    }

    // Creates (or takes back, by view type) and binds a holder for every item.
    private void rebuild() {
        if (building) return;
        building = true;
        SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();
        for (ViewHolder holder : holders) {
            detached(holder);
            holder.position = NO_POSITION;
            if (pool.get(holder.viewType) == null) pool.put(holder.viewType, new ArrayList<ViewHolder>());
            pool.get(holder.viewType).add(holder);
        }
        holders.clear();
        removeAllViews();
        if (adapter != null && layout != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                int type = adapter.getItemViewType(i);
                ArrayList<ViewHolder> free = pool.get(type);
                ViewHolder holder = free != null && !free.isEmpty() ? free.remove(0) : adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                holder.position = i;
                holders.add(holder);
                adapter.onBindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
        building = false;
    }

    private void rebind(int start, int count) {
        if (building || adapter == null || layout == null) return;
        if (holders.size() != adapter.getItemCount()) {
            rebuild();
            return;
        }
        for (int i = start; i < start + count && i < holders.size(); i++) {
            if (adapter.getItemViewType(i) != holders.get(i).viewType) {
                rebuild();
                return;
            }
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    private void detached(ViewHolder holder) {
        if (isAttachedToWindow()) adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ViewHolder holder : holders) adapter.onViewDetachedFromWindow(holder);
        super.onDetachedFromWindow();
    }

    // Sum of every decoration's offsets for the item at position.
    void itemOffsets(int position, Rect out) {
        out.setEmpty();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, position, this);
            out.set(out.left + one.left, out.top + one.top, out.right + one.right, out.bottom + one.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
            return;
        }
        // As the real list does, a layout pass shows the adapter's items as they are now, notified or not.
        if (adapter != null && holders.size() != adapter.getItemCount()) rebuild();
        int[] size = layout.measure(this, widthSpec, heightSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Decorations may read this view's size, which is only known now.
        if (changed && layout != null && !decorations.isEmpty()) {
            layout.measure(this, MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
        if (layout == null) return;
        int max = maxScroll();
        if (getScrollX() > max || getScrollY() > max) scrollTo(Math.min(getScrollX(), max), Math.min(getScrollY(), max));
        // As the real list does, a change in the range of shown items is reported as a scroll by (0, 0).
        int first = NO_POSITION, last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            if (shows(getChildAt(i), false)) {
                if (first == NO_POSITION) first = i;
                last = i;
            }
        }
        long range = ((long) first << 32) | (last & 0xffffffffL);
        if (range != shownRange) {
            shownRange = range;
            dispatchScrolled(0, 0);
        }
    }

    // Whether the child lies (completely) inside the scrolled viewport along the layout's orientation.
    boolean shows(View child, boolean completely) {
        boolean vertical = layout.vertical();
        int s = vertical ? child.getTop() - getScrollY() : child.getLeft() - getScrollX();
        int e = s + (vertical ? child.getHeight() : child.getWidth());
        int start = vertical ? getPaddingTop() : getPaddingLeft();
        int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        return completely ? s >= start && e <= end : s < end && e > start;
    }

    private int maxScroll() {
        int viewport = layout.vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentSize - viewport);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout == null) return;
        int max = maxScroll();
        int nx = layout.vertical() ? 0 : Math.max(0, Math.min(max, getScrollX() + x));
        int ny = layout.vertical() ? Math.max(0, Math.min(max, getScrollY() + y)) : 0;
        int dx = nx - getScrollX(), dy = ny - getScrollY();
        if (dx == 0 && dy == 0) return;
        ArrayList<ViewHolder> before = new ArrayList<>(holders);
        boolean[] shown = new boolean[before.size()];
        for (int i = 0; i < shown.length; i++) shown[i] = shows(before.get(i).itemView, false);
        scrollTo(nx, ny);
        // As the real list binds the rows it brings into view, a row scrolling into view is bound again.
        for (int i = 0; i < shown.length && i < holders.size() && holders.get(i) == before.get(i); i++) {
            if (!shown[i] && shows(before.get(i).itemView, false)) adapter.onBindViewHolder(before.get(i), i);
        }
        dispatchScrolled(dx, dy);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, dx, dy);
    }

    void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, state);
    }

    // Drag scrolling: past the touch slop the list is dragged, and goes idle when the finger lifts.
    private void track(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = layout.vertical() ? lastY - y : lastX - x;
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(moved) > touchSlop) setScrollState(SCROLL_STATE_DRAGGING);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // The first drag step here includes the slop distance, while the support class
                    // subtracts the slop so the content does not jump.
                    scrollBy((int) (lastX - x), (int) (lastY - y));
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling here, so the list stops where the finger lifts, while the
                // support class keeps settling by the release velocity.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) activeTouchListener = null;
        if (activeTouchListener == null) {
            for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    activeTouchListener = listener;
                    return true;
                }
            }
        }
        if (layout == null) return false;
        track(e);
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeTouchListener = null;
            return true;
        }
        if (layout == null) return false;
        track(e);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : touchListeners) listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect decor = new Rect(); // decoration offsets, set at measure
        int x, y; // where the layout manager placed the child

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        // kind: 0 changed (all), 1 range changed, 2 range inserted, 3 range removed
        private void dispatch(int kind, int start, int count) {
            // Observers run at once, so a notify call rebinds the holders before it returns, while
            // the support RecyclerView applies updates in its next layout pass.
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                if (kind == 0) observer.onChanged();
                else if (kind == 1) observer.onItemRangeChanged(start, count);
                else if (kind == 2) observer.onItemRangeInserted(start, count);
                else observer.onItemRangeRemoved(start, count);
            }
        }

        public void notifyDataSetChanged() {
            dispatch(0, 0, 0);
        }

        public void notifyItemChanged(int position) {
            dispatch(1, position, 1);
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            dispatch(1, positionStart, itemCount);
        }

        public void notifyItemInserted(int position) {
            dispatch(2, position, 1);
        }

        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            dispatch(2, positionStart, itemCount);
        }

        public void notifyItemRemoved(int position) {
            dispatch(3, position, 1);
        }

        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            dispatch(3, positionStart, itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    // Places the item views; LinearLayoutManager is the one kind the app uses.
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        abstract int[] measure(RecyclerView recyclerView, int widthSpec, int heightSpec);

        abstract boolean vertical();

        public abstract void smoothScrollToPosition(RecyclerView recyclerView, State state, int position);
    }

    public static class State {
    }

    /**
     * Decorations here only add offsets and nothing draws them, while the support class also lets
     * a decoration draw below or over the items.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
