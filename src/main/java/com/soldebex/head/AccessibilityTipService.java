// Own class missing from the first commit, written from its helpers (TipClickRunnable, TipCloseListener) and
// IntroClickListener: shows a tip over the system accessibility settings telling the seller which switch to turn on.
// A tap removes it; it also closes itself after a while.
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

public class AccessibilityTipService extends Service {
    boolean isTipShown = false;
    View tipView;
    WindowManager windowManager;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        tipView = LayoutInflater.from(this).inflate(R.layout.accessibility_tip, null, false);
        tipView.setOnClickListener(new TipCloseListener(this));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        windowManager.addView(tipView, params);
        isTipShown = true;
        new Handler().postDelayed(new TipClickRunnable(this), 8000);
    }

    @Override
    public void onDestroy() {
        isTipShown = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
