// Stand-in for the Android percent library's PercentLayoutHelper (android.support.percent.PercentLayoutHelper): the percent
// sizes of a child (PercentLayoutInfo), read from the XML attributes layout_widthPercent, layout_heightPercent and
// layout_marginLeftPercent ("62%" or 0.62), and applied to its layout params before measuring.
package android.support.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    // Percents as fractions of the parent's size; negative means unset.
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;

        void apply(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {
            if (widthPercent >= 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(parentHeight * heightPercent);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(parentWidth * leftMarginPercent);
            }
        }
    }

    /**
     * Reads only three attributes; the library also reads the other margins and the aspect ratio.
     */
    static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("layout_widthPercent".equals(name)) {
                info.widthPercent = parsePercent(attrs.getAttributeValue(i));
            } else if ("layout_heightPercent".equals(name)) {
                info.heightPercent = parsePercent(attrs.getAttributeValue(i));
            } else if ("layout_marginLeftPercent".equals(name)) {
                info.leftMarginPercent = parsePercent(attrs.getAttributeValue(i));
            }
        }
        return info;
    }

    private static float parsePercent(String value) {
        if (value.endsWith("%")) {
            return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
        }
        return Float.parseFloat(value);
    }

    // Sets the children's sizes from their percents; call before the layout's own measuring.
    static void adjustChildren(ViewGroup layout, int widthMeasureSpec, int heightMeasureSpec) {
        int width = ViewGroup.MeasureSpec.getSize(widthMeasureSpec) - layout.getPaddingLeft() - layout.getPaddingRight();
        int height = ViewGroup.MeasureSpec.getSize(heightMeasureSpec) - layout.getPaddingTop() - layout.getPaddingBottom();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ViewGroup.LayoutParams params = layout.getChildAt(i).getLayoutParams();
            // These sizes stay set; the library restores the original params after layout.
            if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).getPercentLayoutInfo()
                        .apply((ViewGroup.MarginLayoutParams) params, width, height);
            }
        }
    }
}
