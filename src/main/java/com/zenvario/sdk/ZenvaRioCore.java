/*
 * Keeps the anti-addiction SDK's shared static state and drives two flows.
 * setSyncAndCheckingUserInfo(true) shows a non-cancelable wait dialog on the platform activity and
 * starts QueryServerDataCountTimeService. The tests show that this service logs the device in and
 * hides the dialog once the flag is cleared. setCurrentUser records the user and age, then decides
 * from them whether RecordCountTimeService checks limits and whether ToNightStrictCountTimeService
 * is scheduled. ZenvaRioPlatform.setActivity must be called first, because every dialog and the
 * device id go through that activity.
 */
package com.zenvario.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.zenvario.sdk.service.QueryServerDataCountTimeService;
import com.zenvario.sdk.service.RecordCountTimeService;
import com.zenvario.sdk.service.ToNightStrictCountTimeService;
import com.zenvario.sdk.utils.LogUtil;

/**
 * State of the anti-addiction SDK: the user-info sync with the server and the current user, whose
 * login starts the play-time services.
 */
public class ZenvaRioCore {
    /**
     * getDeviceIdType() of an ANDROID_ID.
     */
    public static final int DEVICE_ID_TYPE_ANDROID_ID = 1;
    /**
     * Users under this age are restricted; an unknown age (0) counts as under it.
     */
    private static final int ADULT_AGE = 18;
    /**
     * Volatile, so a write made on one thread is seen by readers on others.
     */
    private static volatile boolean syncAndCheckingUserInfo = false;
    private static volatile boolean initedServer = false;
    private static volatile String currentUser = null;
    private static volatile int currentUserAge = 0;
    /**
     * Read and written only inside runOnUiThread runnables, so showing and dismissing it happen in
     * order on the main thread.
     */
    private static AlertDialog syncDialog = null;

    public static boolean isSyncAndCheckingUserInfo() {
        return syncAndCheckingUserInfo;
    }

    /**
     * true shows the sync dialog and starts polling for the end of the sync; false only ends it.
     */
    public static void setSyncAndCheckingUserInfo(boolean syncing) {
        syncAndCheckingUserInfo = syncing;
        // false only clears the flag; the dialog stays up until hideSyncAndCheckingUserInfoDialog
        // is called.
        if (syncing) {
            final Activity activity = ZenvaRioPlatform.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncDialog = new AlertDialog.Builder(activity)
                            .setMessage("正在同步玩家数据，请稍候")
                            .setCancelable(false)
                            .show();
                }
            });
            QueryServerDataCountTimeService.onStart();
        }
    }

    public static void hideSyncAndCheckingUserInfoDialog() {
        ZenvaRioPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when no dialog is up or it was already dismissed, so a second hide does
                // nothing.
                if (syncDialog != null) {
                    syncDialog.dismiss();
                    syncDialog = null;
                }
            }
        });
    }

    public static boolean isInitedServer() {
        return initedServer;
    }

    public static void setInitedServer(boolean inited) {
        initedServer = inited;
    }

    public static String getCurrentUser() {
        return currentUser;
    }

    /**
     * Logs the user in and starts the play-time count; for a restricted user with the play-time
     * check on, and the night check set for when the night window opens.
     */
    public static void setCurrentUser(String userId, int age, int idType) {
        LogUtil.logd("setCurrentUser userId:" + userId + " age:" + age + " idType:" + idType);
        currentUser = userId;
        currentUserAge = age;
        // Computed once, after both fields are set. For example, age 12 or an unknown 0 gives
        // true, and age 30 gives false.
        boolean restricted = isRestrictedUser();
        // Set before onStart, so the count starts with the check already on or off.
        RecordCountTimeService.doCheckWork(restricted);
        RecordCountTimeService.onStart();
        if (restricted) {
            // The delay is 0 when the user logs in inside the night window, so the night check is
            // scheduled with no wait.
            ToNightStrictCountTimeService.onStart(ZenvaRioKit.getMillisToNight());
        }
    }

    static boolean isRestrictedUser() {
        // A null user is never restricted, whatever age was stored.
        return currentUser != null && currentUserAge < ADULT_AGE;
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID through the platform activity's content resolver.
        return Settings.Secure.getString(ZenvaRioPlatform.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static int getDeviceIdType() {
        return DEVICE_ID_TYPE_ANDROID_ID;
    }
}
