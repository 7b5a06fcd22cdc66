// Stand-in for material-dialogs' TypefaceHelper, named only obfuscated in the code (com.afollestad.materialdialogs.a.e):
// loads a font from assets/fonts/.
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;

public class e {
    public static Typeface a(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException missing) {
            return Typeface.DEFAULT;
        }
    }
}
