/*
 * Wraps Logcat so that debug, error, info and verbose output is written only while the static
 * EnableLog switch, off by default, is true.
 */
package com.jalbero.base.utils;

import android.util.Log;

/**
 * 日志工具：只有 EnableLog 为 true 时才输出到 Logcat
 */
public class LYLog {

    public static boolean EnableLog = false;

    public static void d(String tag, String msg) {
        if (EnableLog) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (EnableLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (EnableLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (EnableLog) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
