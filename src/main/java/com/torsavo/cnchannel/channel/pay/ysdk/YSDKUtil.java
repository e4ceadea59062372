package com.torsavo.cnchannel.channel.pay.ysdk;

import android.app.Activity;
import android.util.Log;

import com.torsavo.cnchannel.channel.pay.ChoosePayDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

public class YSDKUtil {

    private static Activity mActivity = null;
    private static boolean loginForPay = false;

    public static void onCreate(Activity activity) {
        // Only one live activity instance sets up YSDK and its listeners. A different instance,
        // while the stored one is neither finishing nor destroyed, only forwards its intent and
        // finishes; a relaunch after it has gone takes its place. Passing the same one again
        // repeats the setup.
        if (mActivity != null && !mActivity.equals(activity) && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            Log.d("YSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately.");

            YSDKApi.handleIntent(activity.getIntent());
            activity.finish();

        } else {
            Log.d("YSDK", "onCreate YSDKApi.onCreate   handleIntent");

            YSDKApi.onCreate(activity);
            YSDKApi.handleIntent(activity.getIntent());
            mActivity = activity;
            YSDKApi.setUserListener(new YSDKCallback());
            YSDKApi.setBuglyListener(new YSDKCallback());

            Log.d("YSDK", "onCreate finish");
        }
    }

    //ysdk相关
    public static void doLogin(Activity activity) {
        final boolean wxInstalled = YSDKApi.isPlatformInstalled(ePlatform.WX);
        final boolean qqInstalled = YSDKApi.isPlatformInstalled(ePlatform.QQ);
        // With both apps installed, the user picks through a dialog, and nothing happens if
        // activity is null. Without WX, QQ login is tried even when QQ is not installed.
        if (wxInstalled && qqInstalled) {
            // 加载账号选择页面
            if (activity != null){
                new ChoosePayDialog(activity).show();
            }
        } else if (wxInstalled) {
            YSDKApi.login(ePlatform.WX);
        } else {
            YSDKApi.login(ePlatform.QQ);
        }
    }

}
