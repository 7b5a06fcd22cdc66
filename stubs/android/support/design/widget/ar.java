// Stand-in for the Android design library's CoordinatorLayout.LayoutParams, which the code names only obfuscated (android.support.design.widget.ar):
// FrameLayout params plus a Behavior; b() is the obfuscated getBehavior(). The XML attribute layout_behavior names the Behavior class.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ar extends FrameLayout.LayoutParams {
    CoordinatorLayout.Behavior behavior;

    public ar(int width, int height) {
        super(width, height);
    }

    public ar(ViewGroup.LayoutParams source) {
        super(source);
        if (source instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) source).gravity;
        }
    }

    public ar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                String name = attrs.getAttributeValue(i);
                if (name.startsWith(".")) {
                    name = context.getPackageName() + name;
                }
                try {
                    behavior = (CoordinatorLayout.Behavior) Class.forName(name)
                            .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                } catch (Exception e) {
                    throw new RuntimeException("Could not make Behavior " + name, e);
                }
            }
        }
    }

    public CoordinatorLayout.Behavior b() {
        return behavior;
    }
}
