package com.torsavo.cnchannel.channel.ad;

import android.app.Activity;
import android.content.Intent;

import com.torsavo.cnchannel.base.ad.IAd;
import com.torsavo.cnchannel.base.util.LogUtil;

/**
 * Stand-in for this build's ad module: ad services are not rebuilt. It only logs each callback
 * with its slot.
 */
public class StubAd implements IAd {
    private static final String LOG_TAG = "StubAd";
    private final int mSlot;

    StubAd(int slot) {
        mSlot = slot;
    }

    private void log(String callback) {
        LogUtil.LogInfo(LOG_TAG, "slot " + mSlot + " " + callback);
    }

    @Override
    public void onCreate(Activity activity) {
        log("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        log("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        log("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        log("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        log("onPause");
    }

    @Override
    public void onStop(Activity activity) {
        log("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }
}
