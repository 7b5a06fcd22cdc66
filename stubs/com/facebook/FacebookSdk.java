// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk): the stand-ins need no set-up, so
// sdkInitialize does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
