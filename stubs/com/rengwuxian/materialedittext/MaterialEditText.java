// Stand-in for MaterialEditText (com.rengwuxian.materialedittext.MaterialEditText): an EditText that draws a floating label
// (its hint unless set) above the text, in a settable colour; the app writes field errors into that label.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence label;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        labelPaint.setTextSize(getTextSize() * 0.75f);
        labelPaint.setColor(getCurrentHintTextColor());
        setPadding(getPaddingLeft(), getPaddingTop() + (int) labelPaint.getTextSize(), getPaddingRight(), getPaddingBottom());
    }

    public CharSequence getFloatingLabelText() {
        return label != null ? label : getHint() == null ? null : getHint().toString();
    }

    public void setFloatingLabelText(CharSequence text) {
        label = text;
        invalidate();
    }

    public void setFloatingLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = getFloatingLabelText();
        // Drawn always here, even over empty text; the real MaterialEditText shows its floating
        // label only once text is entered, animating it in.
        if (text != null) {
            canvas.drawText(text.toString(), getScrollX() + getPaddingLeft(), getScrollY() + labelPaint.getTextSize(), labelPaint);
        }
    }
}
