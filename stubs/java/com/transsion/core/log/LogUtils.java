/*
 * Stand-in for the maker's core library (com.transsion.core), which is not served: logs through
 * android.util.Log.
 */
package com.transsion.core.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "NewsSDK";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
