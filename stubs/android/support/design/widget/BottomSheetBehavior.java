// Stand-in for the Android design library's BottomSheetBehavior (android.support.design.widget.BottomSheetBehavior):
// holds the sheet's state and tells its BottomSheetCallback when the state changes.
package android.support.design.widget;

import android.view.View;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private BottomSheetCallback callback;
    /**
     * Starts at 0 here, unlike the library, which starts collapsed.
     */
    private int state;

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    void setState(View sheet, int newState) {
        if (newState != state) {
            state = newState;
            if (callback != null) {
                callback.onStateChanged(sheet, newState);
            }
        }
    }
}
