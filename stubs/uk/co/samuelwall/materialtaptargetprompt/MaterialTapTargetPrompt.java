// Stand-in for MaterialTapTargetPrompt (uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt): an overlay on
// the activity's window with the prompt's texts; a touch hides it as its Builder says and tells its OnHidePromptListener.
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialTapTargetPrompt extends FrameLayout {
    // sets up a prompt over an activity; show() shows it
    public static class Builder {
        final Activity activity;
        View target;
        Typeface primaryFont, secondaryFont;
        String primaryText, secondaryText;
        boolean captureTouchOnFocal, autoDismiss = true;
        int backgroundColour = 0xCC000000;
        float primaryTextSize, focalRadius;
        OnHidePromptListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setPrimaryTextTypeface(Typeface primaryFont) {
            this.primaryFont = primaryFont;
            return this;
        }

        public Builder setSecondaryTextTypeface(Typeface secondaryFont) {
            this.secondaryFont = secondaryFont;
            return this;
        }

        public Builder setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public Builder setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /** captureTouchEventOnFocal: a tap on the target goes to the prompt's listener instead of the target */
        public Builder setCaptureTouchEventOnFocal(boolean captureTouchOnFocal) {
            this.captureTouchOnFocal = captureTouchOnFocal;
            return this;
        }

        /** autoDismiss: a tap outside the target hides the prompt */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setBackgroundColour(int colour) {
            this.backgroundColour = colour;
            return this;
        }

        /** primaryTextSize in pixels */
        public Builder setPrimaryTextSize(float size) {
            this.primaryTextSize = size;
            return this;
        }

        /** focalRadius in pixels */
        public Builder setFocalRadius(float radius) {
            this.focalRadius = radius;
            return this;
        }

        public Builder setOnHidePromptListener(OnHidePromptListener listener) {
            this.listener = listener;
            return this;
        }

        public MaterialTapTargetPrompt show() {
            MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt(this);
            prompt.show();
            return prompt;
        }
    }

    public interface OnHidePromptListener {
        /** the prompt is being hidden by a touch; tappedTarget says whether it hit the target */
        void onHidePrompt(MotionEvent event, boolean tappedTarget);

        /** the prompt is gone */
        void onHidePromptComplete();
    }

    private final Builder builder;

    MaterialTapTargetPrompt(Builder b) {
        super(b.activity);
        builder = b;
        // Fills the whole window with this colour, whereas the library paints it only in a circle
        // around the target and leaves the rest visible.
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

    /**
     * Adds the overlay at once with no reveal animation, unlike the library, which animates the
     * prompt in.
     */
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
        // With no radius set, this stub takes half the target's larger side, and zero when there
        // is no target; the library uses its own default focal radius instead.
        float radius = builder.focalRadius > 0 || t == null ? builder.focalRadius : Math.max(t.getWidth(), t.getHeight()) / 2f;
        boolean inside = t != null && Math.hypot(event.getX() - at[0], event.getY() - at[1]) <= radius;
        if (inside && !builder.captureTouchOnFocal) {
            return false;
        }
        if (inside || builder.autoDismiss) {
            if (builder.listener != null) {
                builder.listener.onHidePrompt(event, inside);
            }
            dismiss();
        }
        return true;
    }

    /**
     * Removes the overlay and reports completion at once; the library first plays a hide animation
     * and calls onHidePromptComplete after it ends.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (builder.listener != null) {
                builder.listener.onHidePromptComplete();
            }
        }
    }
}
