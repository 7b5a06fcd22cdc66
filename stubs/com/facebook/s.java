// Stand-in for the Facebook SDK's FacebookSdk (named only obfuscated, com.facebook.s): a(Context) is
// sdkInitialize; the stand-ins need no set-up, so it does nothing.
package com.facebook;

import android.content.Context;

public final class s {
    public static void a(Context context) {
    }
}
