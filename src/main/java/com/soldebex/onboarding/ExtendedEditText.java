// An EditText that shows a fixed prefix and suffix around its text (e.g. "http://" and ".storefront.example"),
// drawn as AffixDrawables in the compound-drawable slots.
package com.soldebex.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ExtendedEditText extends EditText {
    int textColor;

    public ExtendedEditText(Context context) {
        super(context);
        // The text colour is read once here, so later setTextColor calls do not change this value.
        textColor = getCurrentTextColor();
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getCurrentTextColor();
    }

    public void setAffixes(String prefix, String suffix) {
        // The prefix goes in the left slot and the suffix in the right. Top and bottom stay empty.
        setCompoundDrawables(new AffixDrawable(this, prefix, AffixType.PREFIX), null,
                new AffixDrawable(this, suffix, AffixType.SUFFIX), null);
    }
}
