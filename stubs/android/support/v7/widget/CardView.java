// Stand-in for the support cardview library's CardView (android.support.v7.widget.CardView): a FrameLayout whose
// card elevation is the view's elevation.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Called by name through ObjectAnimator "cardElevation" (updates.CardHighlightRunnable).
    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
