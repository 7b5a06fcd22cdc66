package com.soldebex.utils;

import android.util.Log;

public class LogTree extends timber.log.Timber.Tree {
    @Override
    protected void log(int type, String tag, String msg, Throwable e) {
        if (type == Log.ERROR || type == Log.WARN
                || type == Log.INFO) {
            if (e != null) {
                com.a.a.a_2.a(e);
            }
            switch (type) {
                case Log.INFO:
                    Log.i(tag, msg, e);
                    com.a.a.a_2.a(Log.INFO, tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg, e);
                    com.a.a.a_2.a(Log.WARN, tag, msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg, e);
                    com.a.a.a_2.a(Log.ERROR, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }
}
