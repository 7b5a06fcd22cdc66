// Stand-in for materialish-progress' ProgressWheel (com.pnikosis.materialishprogress.ProgressWheel): a View that draws a
// turning arc while spinning and nothing when stopped.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        // Colour and width are fixed here and XML attributes are ignored; the real ProgressWheel
        // reads its bar colour and width from them.
        paint.setColor(Color.GRAY);
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }
    public void hide() {
        stopSpinning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spinning) {
            float inset = paint.getStrokeWidth();
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, start, 270, false, paint);
            postInvalidateOnAnimation();
        }
    }
}
