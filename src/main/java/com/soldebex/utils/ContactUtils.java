/*
 * Places a phone call from the given activity with ACTION_CALL, which dials at once and so needs
 * the CALL_PHONE permission.
 */
package com.soldebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ContactUtils {
    final Activity activity;

    public ContactUtils(Activity activity) {
        this.activity = activity;
    }

    public void call(String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
