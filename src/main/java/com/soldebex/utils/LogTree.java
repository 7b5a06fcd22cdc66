/*
 * Timber tree that forwards only info, warning and error logs and drops debug and verbose calls.
 * Each kept message goes to logcat at its own level and into the Crashlytics log. Any attached
 * throwable is also reported to Crashlytics as a non-fatal exception.
 */
package com.soldebex.utils;

import android.util.Log;

public class LogTree extends timber.log.Timber.Tree {
    @Override
    protected void log(int type, String tag, String msg, Throwable e) {
        if (type == Log.ERROR || type == Log.WARN
                || type == Log.INFO) {
            if (e != null) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            switch (type) {
                case Log.INFO:
                    Log.i(tag, msg, e);
                    com.crashlytics.android.Crashlytics.log(Log.INFO, tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg, e);
                    com.crashlytics.android.Crashlytics.log(Log.WARN, tag, msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg, e);
                    com.crashlytics.android.Crashlytics.log(Log.ERROR, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }
}
