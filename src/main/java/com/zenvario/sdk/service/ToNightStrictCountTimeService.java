package com.zenvario.sdk.service;

import android.content.Context;

import com.zenvario.sdk.ZenvaRioKit;
import com.zenvario.sdk.ZenvaRioPlatform;
import com.zenvario.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ToNightStrictCountTimeService {
    private static final String TAG = "ToNightStrictCountTime";
    private static Timer timer;
    private static TimerTask timerTask;
    private static boolean timerHasStarted = false;

    /**
     * Ignored while a check is still pending. To apply a new delay, call onStop first.
     */
    public static synchronized void onStart(long dateTime) {
        logInfo(" onStart");
        if (!timerHasStarted) {
            startTimer(dateTime);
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
            timer = null;
        } catch (Exception e) {
            logInfo(" onStop has exception = " + e.getMessage());
        }

    }


    /**
     * One-shot delay in milliseconds. A negative value makes schedule throw; the error is logged,
     * and timerHasStarted stays true until onStop.
     */
    public static void startTimer(long delayTime) {
        logInfo(" start timer  delayTime:" + delayTime);
        if (timer == null) {
            timer = new Timer();
        }
        initTimeTask();
        try {
            timerHasStarted = true;
            // Unlike the other services, this schedules a single run with no period.
            timer.schedule(timerTask, delayTime);
        } catch (Exception e) {
            logInfo(" startTimer error = " + e.getMessage());
        }
    }

    private static void initTimeTask() {
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    logInfo("TimerTask call ZenvaRioKit.restrictCheck() ");
                    ZenvaRioKit.restrictCheck();
                } catch (Exception e) {
                    logInfo("timerTask get error = " + e);
                    e.printStackTrace();
                } finally {
                    // After its single run, failed or not, the task tears the timer down so a
                    // later onStart creates a new one.
                    onStop();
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
