/*
 * Input filter that rejects any edit inserting a character other than a letter or digit, and tells
 * the user through the upload screen's snackbar.
 */
package com.soldebex.seller;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter implements InputFilter {
    final PanUploadActivity activity;

    AlphanumericInputFilter(PanUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for(int i = start; i < end; i++){
            if(!Character.isLetterOrDigit(source.charAt(i))){
                activity.showSnackbar("Only letters and numbers are allowed!");
                // An empty result drops the whole insertion, so pasting "AB-1" inserts nothing;
                // the null return below keeps the typed text unchanged.
                return "";
            }
        }
        return null;
    }
}
