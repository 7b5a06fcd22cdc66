// Stand-in for Calligraphy's CalligraphyContextWrapper (uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper): the real one
// injects fonts into inflated views; here wrap hands back the context unchanged (views keep the platform font).
package uk.co.chrisjenx.calligraphy;

import android.content.Context;

public class CalligraphyContextWrapper {
    public static Context wrap(Context base) {
        return base;
    }
}
