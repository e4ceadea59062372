/*
 * Writes an info-level Android log line under the tag the caller gives.
 */
package com.torsavo.cnchannel.base.util;

import android.util.Log;

public class LogUtil {

    public static void LogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
