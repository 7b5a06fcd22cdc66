/*
 * Adds the tip as an overlay window at the bottom of the screen as soon as the service is created.
 * It also schedules TipClickRunnable to run eight seconds later, and sends taps to
 * TipCloseListener.
 */
package com.soldebex.head;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.soldebex.R;

/**
 * Shows a tip over the accessibility settings; a tap or a timeout removes it.
 */
public class AccessibilityTipService extends Service {
    boolean isTipShown = false;
    View tipView;
    WindowManager windowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflated with no parent because the view goes straight to the window manager.
        tipView = LayoutInflater.from(this).inflate(R.layout.accessibility_tip, null, false);
        tipView.setOnClickListener(new TipCloseListener(this));
        // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, while earlier versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the screen underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        windowManager.addView(tipView, params);
        // Stays true from adding the window until onDestroy.
        isTipShown = true;
        // The 8000 ms timeout runs on the main thread, because onCreate runs there and the Handler
        // binds to that looper.
        new Handler().postDelayed(new TipClickRunnable(this), 8000);
    }

    @Override
    public void onDestroy() {
        isTipShown = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Cannot be bound, so the service only runs when it is started.
        return null;
    }
}
