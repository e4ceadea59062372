/*
 * Writes debug-level Android log lines under the fixed tag ZenvaRio.
 */
package com.zenvario.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ZenvaRio";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
