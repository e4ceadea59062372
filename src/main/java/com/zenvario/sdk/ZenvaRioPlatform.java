/*
 * Keeps one static reference to the game activity. getActivity returns null until setActivity is
 * called, and every SDK dialog and the device-id lookup go through it.
 */
package com.zenvario.sdk;

import android.app.Activity;

/**
 * Holds the game activity that the SDK shows its dialogs on.
 */
public class ZenvaRioPlatform {
    private static Activity activity = null;

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
