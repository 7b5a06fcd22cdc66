// Stand-in for the Android support library's ViewPager (android.support.v4.view.ViewPager): shows the current page of its adapter
// (pages within the offscreen limit are made and kept, only the current one is visible) and reports page changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no touch handling here, so pages change only through setCurrentItem and never by
 * swiping as in the support class.
 */
public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private final Map<Integer, Object> items = new HashMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        items.clear();
        currentItem = 0;
        populate();
    }

    // Read by the PagerSlidingTabStrip stand-in (com.astuetz) for its tab titles.
    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            // The jump here is immediate, while the support class by default scrolls there with an
            // animation and reports the settling state along the way.
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
                l.onPageScrolled(item, 0f, 0);
                l.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    // No side-by-side pages here, so the margin is not drawn.
    public void setPageMargin(int marginPixels) {
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int from = Math.max(0, currentItem - offscreenPageLimit);
        int to = Math.min(count - 1, currentItem + offscreenPageLimit);
        for (int i = from; i <= to; i++) {
            // Pages once made are kept here, while the support class destroys pages that move
            // outside the offscreen limit.
            if (!items.containsKey(i)) {
                items.put(i, adapter.instantiateItem(this, i));
            }
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void showIfCurrent(View child) {
        Object current = items.get(currentItem);
        child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? VISIBLE : GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (adapter != null) {
            showIfCurrent(child);
        }
    }
}
