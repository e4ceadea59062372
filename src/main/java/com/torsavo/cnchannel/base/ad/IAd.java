/*
 * Declares the lifecycle, result and new-intent callbacks an ad module receives. Each callback
 * carries the game activity it concerns.
 */
package com.torsavo.cnchannel.base.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * An ad module. GameBaseActivity hands each of these callbacks to every ad, after the pay agent.
 */
public interface IAd {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
