// Stand-in for Calligraphy's CalligraphyTypefaceSpan (uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan): a span that
// draws its text in the given typeface.
package uk.co.chrisjenx.calligraphy;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CalligraphyTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CalligraphyTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Unlike Calligraphy, which fakes any bold or italic style of the paint's old typeface
        // that the new one lacks, this stub only swaps the typeface.
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
