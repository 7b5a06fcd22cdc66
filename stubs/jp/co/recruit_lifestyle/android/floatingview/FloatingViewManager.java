// Stand-in for FloatingView's FloatingViewManager (jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager):
// addViewToWindow shows the view as a draggable overlay head (field floatingView), the trash icon setters set it idle
// and with the head over it, removeAllViewToWindow removes everything; dropping the head on the trash removes it and
// calls the listener's onFinishFloatingView.
package jp.co.recruit_lifestyle.android.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatingViewManager {
    // shape (1.0f circle), over-margin in px, the head's start x/y (from the screen's left/bottom edge)
    public static class Options {
        public float shape;
        public int overMargin;
        public int floatingViewX;
        public int floatingViewY;
    }

    public FloatingView floatingView;

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private int trashIcon, trashActionIcon;
    private ImageView trash;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFixedTrashIconImage(int trashIcon) {
        this.trashIcon = trashIcon;
    }

    public void setActionTrashIconImage(int trashActionIcon) {
        this.trashActionIcon = trashActionIcon;
    }

    public void addViewToWindow(View view, Options options) {
        // Only one head is tracked: a second call replaces this field, and removeAllViewToWindow
        // then leaves the first one in the window; the library keeps every head. shape and
        // overMargin are ignored here.
        floatingView = new FloatingView(context, this, windowManager, overlayParams(options.floatingViewX, options.floatingViewY, Gravity.BOTTOM | Gravity.LEFT));
        floatingView.addView(view);
        windowManager.addView(floatingView, floatingView.params);
    }

    public void removeAllViewToWindow() {
        hideTrash();
        if (floatingView != null) {
            windowManager.removeViewImmediate(floatingView);
            floatingView = null;
        }
    }

    static WindowManager.LayoutParams overlayParams(int x, int y, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        return params;
    }

    // called by the head while it is dragged: shows the trash and lights it when the head is over it
    void onDrag(boolean overTrash) {
        if (trash == null && trashIcon != 0) {
            trash = new ImageView(context);
            windowManager.addView(trash, overlayParams(0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        if (trash != null) trash.setImageResource(overTrash && trashActionIcon != 0 ? trashActionIcon : trashIcon);
    }

    void onDrop(boolean overTrash) {
        hideTrash();
        if (overTrash) {
            removeAllViewToWindow();
            listener.onFinishFloatingView();
        }
    }

    private void hideTrash() {
        if (trash != null) {
            windowManager.removeViewImmediate(trash);
            trash = null;
        }
    }
}
