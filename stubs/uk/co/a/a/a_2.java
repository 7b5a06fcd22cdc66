// Stand-in for MaterialTapTargetPrompt, named only obfuscated in the code (uk.co.a.a.a_2): an overlay on the activity's
// window with the prompt's texts; a touch hides it as its builder (m) says and tells the listener (n).
package uk.co.a.a;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends FrameLayout {
    private final m builder;

    a_2(m b) {
        super(b.activity);
        builder = b;
        setBackgroundColor(b.backgroundColour);
        LinearLayout texts = new LinearLayout(b.activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        texts.setPadding(pad, pad, pad, pad);
        TextView primary = text(texts, b.primaryText, b.primaryFont);
        primary.setTextSize(20);
        if (b.primaryTextSize > 0) {
            primary.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.primaryTextSize);
        }
        text(texts, b.secondaryText, b.secondaryFont);
        int[] at = targetCentre();
        boolean targetLow = at[1] > b.activity.getResources().getDisplayMetrics().heightPixels / 2;
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                targetLow ? Gravity.TOP : Gravity.BOTTOM));
    }

    private TextView text(LinearLayout parent, String s, android.graphics.Typeface font) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextColor(0xFFFFFFFF);
        view.setVisibility(s == null ? View.GONE : View.VISIBLE);
        if (font != null) {
            view.setTypeface(font);
        }
        parent.addView(view);
        return view;
    }

    private int[] targetCentre() {
        int[] at = new int[2];
        if (builder.target != null) {
            builder.target.getLocationInWindow(at);
            at[0] += builder.target.getWidth() / 2;
            at[1] += builder.target.getHeight() / 2;
        }
        return at;
    }

    void show() {
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        View t = builder.target;
        int[] at = targetCentre();
        float radius = builder.focalRadius > 0 || t == null ? builder.focalRadius : Math.max(t.getWidth(), t.getHeight()) / 2f;
        boolean inside = t != null && Math.hypot(event.getX() - at[0], event.getY() - at[1]) <= radius;
        if (inside && !builder.captureTouchOnFocal) {
            return false;
        }
        if (inside || builder.autoDismiss) {
            if (builder.listener != null) {
                builder.listener.a(event, inside);
            }
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (builder.listener != null) {
                builder.listener.a();
            }
        }
    }
}
