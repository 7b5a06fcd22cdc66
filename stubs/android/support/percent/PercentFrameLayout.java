// Stand-in for the Android percent library's PercentFrameLayout (android.support.percent.PercentFrameLayout): a FrameLayout
// (the code sets no percent on its children).
package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's, this applies no percent sizes to children.
 */
public class PercentFrameLayout extends FrameLayout {
    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
