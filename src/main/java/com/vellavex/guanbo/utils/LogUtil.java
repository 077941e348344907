/*
 * Wraps android.util.Log so that each level checks the static isDebug flag before writing.
 */
package com.vellavex.guanbo.utils;

import android.util.Log;

/**
 * 日志工具类，isDebug为false时不输出
 */
public class LogUtil {
    /**
     * Public and non-final, so it can be switched at run time. It starts true, so logs are written
     * until something sets it to false.
     */
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }
}
