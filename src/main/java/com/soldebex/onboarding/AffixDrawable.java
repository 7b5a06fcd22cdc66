/*
 * Drawable that paints a fixed text string with the edit text's own paint and colour, sized to fit
 * the measured text. Its bounds are fixed at construction from the text width and the field's text
 * size, while each draw reads the field's paint, colour and first-line baseline again.
 */
package com.soldebex.onboarding;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

class AffixDrawable extends Drawable {
    private String text = "";


    final ExtendedEditText editText;
    AffixType affixType;

    public AffixDrawable(ExtendedEditText editText, String text, AffixType affixType) {
        super();
        this.editText = editText;
        this.text = text;
        this.affixType = affixType;
        Paint p = editText.getPaint();
        // Bounds are the measured width plus two pixels by the text size; e.g. a string measuring
        // 40.6 px gives width 42.
        final int width = (int) p.measureText(text) + 2;
        setBounds(0, 0, width, (int) editText.getTextSize());
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = editText.getPaint();
        paint.setColor(editText.textColor);
        int nnn = editText.getLineBounds(0, null);
    /* cheating here, assuming line 0 is correct. This is true whether or not the text field is
    * multi-line
    */

        if (this.affixType == AffixType.PREFIX)
            canvas.drawText(this.text, 0, nnn + canvas.getClipBounds().top, paint);
        else if (this.affixType == AffixType.SUFFIX) {
            int strLength = (int) paint.measureText(editText.getText().toString());
            canvas.drawText(this.text, 0, nnn + canvas.getClipBounds().top, paint);
        }
    }

    /**
     * Alpha and colour filters are ignored; the colour comes from the field's textColor on every
     * draw.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 1;
    }
}
