// Stand-in for FloatingView's FloatingViewManager (jp.co.recruit_lifestyle.android.floatingview), named f as the
// code calls it: a(view, options) shows the view as a draggable overlay head (field a), c(int)/d(int) set the trash
// icon (idle / head over it), a() removes everything; dropping the head on the trash removes it and calls e.b().
package a.a.a.a.a;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class f {
    public FloatingView a;

    private final Context context;
    private final e listener;
    private final WindowManager windowManager;
    private int trashIcon, trashActionIcon;
    private ImageView trash;

    public f(Context context, e listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void c(int trashIcon) {
        this.trashIcon = trashIcon;
    }

    public void d(int trashActionIcon) {
        this.trashActionIcon = trashActionIcon;
    }

    public void a(View view, h options) {
        a = new FloatingView(context, this, windowManager, overlayParams(options.c, options.d, Gravity.BOTTOM | Gravity.LEFT));
        a.addView(view);
        windowManager.addView(a, a.params);
    }

    public void a() {
        hideTrash();
        if (a != null) {
            windowManager.removeViewImmediate(a);
            a = null;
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
            a();
            listener.b();
        }
    }

    private void hideTrash() {
        if (trash != null) {
            windowManager.removeViewImmediate(trash);
            trash = null;
        }
    }
}
