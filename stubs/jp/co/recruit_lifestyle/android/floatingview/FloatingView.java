// Stand-in for FloatingView's FloatingView (jp.co.recruit_lifestyle.android.floatingview.FloatingView): the head's
// overlay frame, which the code reaches as the manager's field floatingView.
// A tap reaches the head's own click listener; a drag moves the head and tells the manager about the trash.
// moveTo(x0, y0, x1, y1, animate) moves the head; x/y count from the screen's left/bottom edge.
package jp.co.recruit_lifestyle.android.floatingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {
    final WindowManager.LayoutParams params;
    private final FloatingViewManager manager;
    private final WindowManager windowManager;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    FloatingView(Context context, FloatingViewManager manager, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        this.manager = manager;
        this.windowManager = windowManager;
        this.params = params;
    }

    public void moveTo(int fromX, int fromY, final int toX, final int toY, boolean animate) {
        if (!animate) {
            moveTo(toX, toY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final int x0 = fromX, y0 = fromY;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                moveTo(Math.round(x0 + (toX - x0) * t), Math.round(y0 + (toY - y0) * t));
            }
        });
        animator.start();
    }

    private void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        if (isAttachedToWindow()) windowManager.updateViewLayout(this, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveTo(startX + Math.round(dx), startY - Math.round(dy));
                    manager.onDrag(overTrash(event));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag ends where the finger lifts here; the real FloatingView then moves the
                // head to the nearest left or right screen edge.
                if (dragging) {
                    dragging = false;
                    manager.onDrop(overTrash(event));
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    // the trash sits at the bottom centre of the screen
    private boolean overTrash(MotionEvent event) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The trash area is a fixed part of the screen here; the real library tests the head
        // against the trash icon's own position.
        return event.getRawY() > metrics.heightPixels * 0.85f
                && Math.abs(event.getRawX() - metrics.widthPixels / 2f) < metrics.widthPixels * 0.15f;
    }
}
