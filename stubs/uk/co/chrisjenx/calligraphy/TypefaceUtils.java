// Stand-in for Calligraphy's TypefaceUtils (uk.co.chrisjenx.calligraphy.TypefaceUtils): loads a font file from assets,
// falling back to Typeface.DEFAULT when the asset is missing.
package uk.co.chrisjenx.calligraphy;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceUtils {
    public static Typeface load(AssetManager assets, String path) {
        try {
            return Typeface.createFromAsset(assets, path);
        } catch (RuntimeException missing) {
            // Calligraphy returns null for a font that fails to load; this stub returns
            // Typeface.DEFAULT instead.
            return Typeface.DEFAULT;
        }
    }
}
