/*
 * Routes each log call through one process-wide static switch, which starts on, and forwards it to
 * android.util.Log at the matching level.
 */
package com.netease.antihijack.safe.guard;

import android.util.Log;

/**
 * SDK 日志，默认开启。
 */
public class Logger {

    private static boolean enabled = true;

    /**
     * Takes effect for every tag at once; the tests switch it back on in tearDown because it is
     * shared static state.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }
}
