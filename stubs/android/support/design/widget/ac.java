// Stand-in for the Android design library's BottomSheetBehavior.BottomSheetCallback, which the code names only obfuscated
// (android.support.design.widget.ac): a(View, int) is onStateChanged, a(View, float) is onSlide.
package android.support.design.widget;

import android.view.View;

public abstract class ac {
    public abstract void a(View bottomSheet, int newState);

    public abstract void a(View bottomSheet, float slideOffset);
}
