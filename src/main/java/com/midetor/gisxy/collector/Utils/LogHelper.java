/*
 * Static wrappers over android.util.Log that log debug, info and error messages under one shared
 * tag. The DEBUG flag gates all three methods.
 */
package com.midetor.gisxy.collector.Utils;

import android.util.Log;

/**
 * 日志
 */

public class LogHelper {
    private static final String TAG = "Doraemon";
    private static final boolean DEBUG = true;

    /**
     * debug输出
     *
     */
    public static void d(String subTag, String msg) {
        if (DEBUG == true) {
            // With subTag "Map" and msg "ready", the logged text is "[Map]: ready".
            Log.d(TAG, "[" + subTag + "]: " + msg);
        }
    }

    public static void i(String subTag, String msg) {
        if (DEBUG == true) {
            Log.i(TAG, "[" + subTag + "]: " + msg);
        }
    }

    /**
     * error输出
     *
     */
    public static void e(String subTag, String msg) {
        if (DEBUG == true) {
            Log.e(TAG, "[" + subTag + "]: " + msg);
        }
    }
}
