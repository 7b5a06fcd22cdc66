// Stand-in for the Android design library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout):
// a FrameLayout whose children may carry a Behavior (layout param ar, XML attribute layout_behavior); a Behavior hears when
// a view it depends on is added to or removed from the layout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ar(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new ar(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ar(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ar;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAdded(View dependency) {
        super.onViewAdded(dependency);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((ar) child.getLayoutParams()).b();
            if (child != dependency && behavior != null && behavior.layoutDependsOn(this, child, dependency)) {
                behavior.onDependentViewChanged(this, child, dependency);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRemoved(View dependency) {
        super.onViewRemoved(dependency);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((ar) child.getLayoutParams()).b();
            if (behavior != null && behavior.layoutDependsOn(this, child, dependency)) {
                behavior.onDependentViewRemoved(this, child, dependency);
            }
        }
    }
}
