package com.zenvario.sdk.service;

import android.content.Context;

import com.zenvario.sdk.ZenvaRioCore;
import com.zenvario.sdk.ZenvaRioPlatform;
import com.zenvario.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QueryServerDataCountTimeService {
    private static final String TAG = "QueryDataCountTime";
    private static Timer timer;
    private static TimerTask timerTask;
    private static boolean timerHasStarted = false;
    /**
     * The task polls every 500 ms (twice a second).
     */
    private static long TIMER_TASK_PERIOD_MILLIS = 500;

    public static synchronized void onStart() {
        logInfo(" onStart");
        if (!timerHasStarted) {
            startTimer();
        }
    }

    public static synchronized void onStop() {
        logInfo(" onStop");
        try {
            if (timerHasStarted) {
                stopTimer();
            }

            if(timer != null){
                timer.cancel();
            }
            // A cancelled Timer rejects further schedule calls, so dropping it here makes the next
            // startTimer build a new one.
            timer = null;
        } catch (Exception e) {
            logInfo(" onStop has exception = " + e.getMessage());
        }

    }


    public static void startTimer() {
        logInfo(" start timer");
        if (timer == null) {
            timer = new Timer();
        }
        initTimeTask();
        try {
            timerHasStarted = true;
            // The flag is set before scheduling. If schedule throws, the flag stays true and
            // onStart will not retry until onStop runs.
            timer.schedule(timerTask, 0, TIMER_TASK_PERIOD_MILLIS);
        } catch (Exception e) {
            logInfo(" startTimer error = " + e.getMessage());
        }
    }

    private static void initTimeTask() {
        // A TimerTask can be scheduled only once, so every start needs a fresh instance.
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    logInfo("TimerTask call isSyncAndCheckingUserInfo ");
                    if (!ZenvaRioCore.isSyncAndCheckingUserInfo()) {
                        logInfo("TimerTask  从服务端获得玩家数据完成 ！！");
                        ZenvaRioCore.hideSyncAndCheckingUserInfoDialog();
                        // Once the server is initialised and no user is set yet, login continues
                        // with the device id.
                        if (ZenvaRioCore.isInitedServer() && ZenvaRioCore.getCurrentUser() == null) {
                            logInfo("TimerTask AntiCallBack  还没登录初始化完成，继续登录流程");
                            ZenvaRioCore.setCurrentUser(ZenvaRioCore.getDeviceId(), 0, ZenvaRioCore.getDeviceIdType());
                        }
                        // The task stops itself after the sync finishes. Cancelling the Timer from
                        // its own task thread is allowed.
                        QueryServerDataCountTimeService.onStop();
                    }
                } catch (Exception e) {
                    logInfo("timerTask get error = " + e);
                    e.printStackTrace();
                }
            }
        };
    }

    public static void stopTimer() {
        logInfo(" stop timer");
        try {
            timerHasStarted = false;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
            }
        } catch (Exception e) {
            logInfo(" stop timer error = " + e);
        }

    }

    private static Context getContext() {
        return ZenvaRioPlatform.getActivity().getApplicationContext();
    }

    private static void logInfo(String message) {
        LogUtil.logd(TAG + " " + message);
    }
}
