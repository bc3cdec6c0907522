/*
 * Thin wrappers over the Logger library that log only while showLog is true. i and e prefix
 * messages with "====", d, w and json pass them unchanged, and init does nothing.
 */
package com.ixnevik.aidou.utils;

import com.orhanobut.logger.Logger;

public class AppLogger {

    private static boolean showLog = true;

    public static void init() {
    }

    public static void d(String msg) {
        if (showLog)
            Logger.d(msg);
    }

    public static void i(String msg) {
        if (showLog)
            Logger.i("====" + msg);
    }

    public static void w(String msg) {
        if (showLog)
            Logger.w(msg);
    }

    public static void e(String msg) {
        if (showLog)
            Logger.e("====" + msg);
    }

    public static void json(String jsonStr) {
        if (showLog)
            Logger.json(jsonStr);
    }

}
