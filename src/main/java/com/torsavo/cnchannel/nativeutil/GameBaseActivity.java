/*
 * Base activity that relays each lifecycle and result callback to the pay agent from
 * PayAgentHolder and to up to two ad objects. onCreate first initialises the agent and builds the
 * ad list, then forwards onCreate, so both exist before any later callback. Every forward runs
 * after the superclass call, with the agent before the ads and the ads in list order. State
 * saving, restore, configuration and permission results go to the agent only.
 */
package com.torsavo.cnchannel.nativeutil;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.torsavo.cnchannel.base.ad.IAd;
import com.torsavo.cnchannel.channel.ad.AdsFactory;
import com.torsavo.cnchannel.channel.pay.PayAgentHolder;

import java.util.ArrayList;
import java.util.List;

public class GameBaseActivity extends Activity {

    /**
     * Filled once in onCreate and never cleared, so it holds zero, one or two ads for the
     * activity's lifetime.
     */
    private List<IAd> mAdsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init must come before the agent's onCreate below, and initAd must fill the list before
        // the loop, or no ad would receive onCreate.
        initPayAgent();

        initAd();

        PayAgentHolder.createInstance().onCreate(this);
        for (IAd ad : mAdsList) {
            ad.onCreate(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        PayAgentHolder.createInstance().onStart(this);
        for (IAd ad : mAdsList) {
            ad.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        PayAgentHolder.createInstance().onRestart(this);
        for (IAd ad : mAdsList) {
            ad.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        PayAgentHolder.createInstance().onResume(this);
        for (IAd ad : mAdsList) {
            ad.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        PayAgentHolder.createInstance().onPause(this);
        for (IAd ad : mAdsList) {
            ad.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        PayAgentHolder.createInstance().onStop(this);
        for (IAd ad : mAdsList) {
            ad.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PayAgentHolder.createInstance().onDestroy(this);
        for (IAd ad : mAdsList) {
            ad.onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from any request code go to the agent and to every ad, so each must ignore codes
        // it did not start.
        PayAgentHolder.createInstance().onActivityResult(this, requestCode, resultCode, data);
        for (IAd ad : mAdsList) {
            ad.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is passed as given, and the activity's own stored intent stays unchanged.
        PayAgentHolder.createInstance().onNewIntent(this, intent);
        for (IAd ad : mAdsList) {
            ad.onNewIntent(this, intent);
        }
    }

    /**
     * 在Activity的onCreate调用后触发
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Android calls this two-argument form only for activities whose persistable mode is
        // persistAcrossReboots.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        PayAgentHolder.createInstance().onRestoreInstanceState(this, savedInstanceState, persistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PayAgentHolder.createInstance().onSaveInstanceState(this, outState);
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PayAgentHolder.createInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PayAgentHolder.createInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void initPayAgent() {
        PayAgentHolder.createInstance().init();
    }

    private void initAd() {
        // Codes 1 and 2 go to the factory with a null argument, and a null result means that ad is
        // absent and is simply left out.
        IAd firstAd = AdsFactory.getInstance().getAdInstance(1, null);
        IAd secondAd = AdsFactory.getInstance().getAdInstance(2, null);
        if (firstAd != null) {
            mAdsList.add(firstAd);
        }

        if (secondAd != null) {
            mAdsList.add(secondAd);
        }
    }
}
