package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

/**
 * Stand-in for Tencent YSDK, a sign-in service that no registry serves. It keeps the activity and
 * listeners, answers platform checks from the PackageManager, reports every login as successful to
 * the user listener and logs the rest.
 */
public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static Activity sActivity;
    private static UserListener sUserListener;

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
        sActivity = activity;
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void setUserListener(UserListener listener) {
        sUserListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.d(TAG, "setBuglyListener " + listener);
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        String pkg = platform == ePlatform.WX ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            sActivity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void login(ePlatform platform) {
        Log.d(TAG, "login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform;
        sUserListener.OnLoginNotify(ret);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long fight, long level, long regTime, HashMap<String, String> ext) {
        Log.d(TAG, "reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName
                + " " + fight + " " + level + " " + regTime + " " + ext);
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }
}
