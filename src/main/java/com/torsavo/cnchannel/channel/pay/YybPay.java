/*
 * Keeps one process-wide agent that receives the game activity's lifecycle callbacks. onCreate
 * stores the activity and starts YSDK on it, onNewIntent passes the intent to YSDK, and the other
 * callbacks are empty. showToastTips later posts to the stored activity. mIsLogin is set by
 * loginSucess and cleared by logout.
 */
package com.torsavo.cnchannel.channel.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.torsavo.cnchannel.base.util.LogUtil;
import com.torsavo.cnchannel.channel.pay.ysdk.YSDKUtil;
import com.tencent.ysdk.api.YSDKApi;

/**
 * The pay agent of the yyb flavor. It sets up YSDK with the game activity and keeps the login
 * state; callbacks that YSDK has no use for do nothing.
 */
public class YybPay {
    private static final String LOG_TAG = "YybPay";
    /**
     * Created lazily under the class lock by getInstance, so every caller shares one agent.
     */
    private static YybPay sInstance = null;
    /**
     * Set only by onCreate, and showToastTips reads it, so showToastTips must not run before
     * onCreate.
     */
    private Activity mActivity = null;
    /**
     * True after loginSucess and false after logout; the shown code only logs it.
     */
    private boolean mIsLogin = false;

    public static synchronized YybPay getInstance() {
        if (sInstance == null) {
            sInstance = new YybPay();
        }
        return sInstance;
    }

    public void init() {
        LogUtil.LogInfo(LOG_TAG, "init");
    }

    public void onCreate(Activity activity) {
        LogUtil.LogInfo(LOG_TAG, "onCreate YSDKUtil.onCreate");
        mActivity = activity;
        YSDKUtil.onCreate(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // The tests check that this handleIntent is logged before the ads receive the same intent.
        YSDKApi.handleIntent(intent);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void loginSucess() {
        mIsLogin = true;
        LogUtil.LogInfo(LOG_TAG, "loginSucess isLogin:" + mIsLogin);
    }

    public void logout() {
        // YSDK logs out first and then the local flag is cleared, so the log line always shows
        // false.
        YSDKApi.logout();
        mIsLogin = false;
        LogUtil.LogInfo(LOG_TAG, "logout isLogin:" + mIsLogin);
    }

    /**
     * Shows the text as a toast on the kept activity, from any thread.
     */
    public void showToastTips(final String text) {
        final Activity activity = mActivity;
        // runOnUiThread runs the toast at once on the main thread and posts it from any other
        // thread, where Toast.makeText would have no looper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
