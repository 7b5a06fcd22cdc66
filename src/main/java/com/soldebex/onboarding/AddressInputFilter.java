/*
 * Input filter for the shop address field that rejects any typed or pasted text containing
 * characters other than ASCII letters and digits, and warns through a toast.
 */
package com.soldebex.onboarding;

import android.text.InputFilter;
import android.text.Spanned;

import com.soldebex.R;
import timber.log.Timber;

import java.util.regex.Pattern;

class AddressInputFilter implements InputFilter {

    final CreateShopActivity activity;

    AddressInputFilter(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
        // end is the inserted length and dend - dstart is the replaced length, so a negative
        // result means text is being removed; e.g. backspace gives 0 - 1 = -1.
        final boolean isCharDelete = (end - (dend - dstart)) < 0;
        final boolean isEmptyString = s.length() == 0;
        Timber.d("isCharDelete %s", isCharDelete);
        // An insertion with even one other character, such as a space or comma, is dropped whole
        // by returning empty, while null keeps the edit as typed.
        if (!isCharDelete && !isEmptyString && !Pattern.matches("[a-zA-Z0-9]+", s.toString())) {
            activity.showToast(R.string.shop_creation_address_specialChar_error);
            return "";
        }
        return null;
    }
}
