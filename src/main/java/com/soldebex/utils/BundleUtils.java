package com.soldebex.utils;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Checks a screen's extras before it reads them.
 */
public class BundleUtils {
    // The bundle must hold at least one of the keys.
    public static void validate(Bundle bundle, String[] keys) {
        // A null bundle, or an empty key array, always throws.
        if (bundle != null) {
            for (String key : keys) {
                if (bundle.containsKey(key)) return;
            }
        }
        throw new IllegalArgumentException("Extras need one of " + Arrays.toString(keys));
    }
}
