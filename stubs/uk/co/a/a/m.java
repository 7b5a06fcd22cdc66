// Stand-in for MaterialTapTargetPrompt's Builder, named only obfuscated in the code (uk.co.a.a.m): sets up a tap-target
// prompt over an activity; b() shows it.
package uk.co.a.a;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

public class m {
    final Activity activity;
    View target;
    Typeface primaryFont, secondaryFont;
    String primaryText, secondaryText;
    boolean captureTouchOnFocal, autoDismiss = true;
    int backgroundColour = 0xCC000000;
    float primaryTextSize, focalRadius;
    n listener;

    public m(Activity activity) {
        this.activity = activity;
    }

    /** target */
    public m a(View target) {
        this.target = target;
        return this;
    }

    public m a(Typeface primaryFont) {
        this.primaryFont = primaryFont;
        return this;
    }

    public m b(Typeface secondaryFont) {
        this.secondaryFont = secondaryFont;
        return this;
    }

    public m a(String primaryText) {
        this.primaryText = primaryText;
        return this;
    }

    public m b(String secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }

    /** captureTouchEventOnFocal: a tap on the target goes to the prompt's listener instead of the target */
    public m a(boolean captureTouchOnFocal) {
        this.captureTouchOnFocal = captureTouchOnFocal;
        return this;
    }

    /** autoDismiss: a tap outside the target hides the prompt */
    public m b(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** backgroundColour */
    public m a(int colour) {
        this.backgroundColour = colour;
        return this;
    }

    /** primaryTextSize in pixels */
    public m a(float size) {
        this.primaryTextSize = size;
        return this;
    }

    /** focalRadius in pixels */
    public m b(float radius) {
        this.focalRadius = radius;
        return this;
    }

    public m a(n listener) {
        this.listener = listener;
        return this;
    }

    /** show */
    public a_2 b() {
        a_2 prompt = new a_2(this);
        prompt.show();
        return prompt;
    }
}
