// Stand-in for material-dialogs' TypefaceHelper (com.afollestad.materialdialogs.util.TypefaceHelper):
// loads a font from assets/fonts/.
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {
    /**
     * A missing font gives Typeface.DEFAULT here, where the library gives null; nothing is cached.
     */
    public static Typeface get(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException missing) {
            return Typeface.DEFAULT;
        }
    }
}
