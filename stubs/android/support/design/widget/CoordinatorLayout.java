// Stand-in for the Android design library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout):
// a FrameLayout whose children may carry a Behavior (in their LayoutParams, from the XML attribute layout_behavior); a Behavior hears when
// a view it depends on is added to or removed from the layout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    // FrameLayout params plus a Behavior; the XML attribute layout_behavior names the Behavior class.
    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof FrameLayout.LayoutParams) {
                gravity = ((FrameLayout.LayoutParams) source).gravity;
            }
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    String name = attrs.getAttributeValue(i);
                    // Only a leading dot gets the app package here; the library also gives a name
                    // with no dot its own widget package, which this stub cannot load.
                    if (name.startsWith(".")) {
                        name = context.getPackageName() + name;
                    }
                    try {
                        behavior = (Behavior) Class.forName(name)
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (Exception e) {
                        throw new RuntimeException("Could not make Behavior " + name, e);
                    }
                }
            }
        }

        public Behavior getBehavior() {
            return behavior;
        }
    }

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
        return new CoordinatorLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CoordinatorLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CoordinatorLayout.LayoutParams;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAdded(View dependency) {
        super.onViewAdded(dependency);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
            if (child != dependency && behavior != null && behavior.layoutDependsOn(this, child, dependency)) {
                // The stub tells a Behavior about a dependency only when that view is added; the
                // library calls onDependentViewChanged whenever a dependency changes size or
                // position.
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
            Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
            if (behavior != null && behavior.layoutDependsOn(this, child, dependency)) {
                behavior.onDependentViewRemoved(this, child, dependency);
            }
        }
    }
}
