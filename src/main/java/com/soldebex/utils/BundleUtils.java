// Own class (missing from the first commit): checks a screen's extras before it reads them.
package com.soldebex.utils;

import android.os.Bundle;

import java.util.Arrays;

public class BundleUtils {
    // Callers pass alternatives (an id or the item itself): the bundle must hold at least one of the keys.
    public static void validate(Bundle bundle, String[] keys) {
        if (bundle != null) {
            for (String key : keys) {
                if (bundle.containsKey(key)) return;
            }
        }
        throw new IllegalArgumentException("Extras need one of " + Arrays.toString(keys));
    }
}
