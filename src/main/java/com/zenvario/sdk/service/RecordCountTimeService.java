package com.zenvario.sdk.service;

import android.content.Context;

import com.zenvario.sdk.ZenvaRioKit;
import com.zenvario.sdk.ZenvaRioPlatform;
import com.zenvario.sdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RecordCountTimeService {
    private static final String TAG = "RecordCountTime";
    private static Timer timer;
    private static TimerTask timerTask;
    private static boolean timerHasStarted = false;
    /**
     * The task adds this amount to m_countTime on every tick.
     */
    private static long TIMER_TASK_PERIOD_MILLIS = 1000;
    /**
     * Accumulated milliseconds. With delay 0 the first tick runs at once, so after five ticks the
     * value is 5000 while only about 4000 ms have passed. Only onStop resets it to 0; stopTimer
     * leaves it unchanged.
     */
    public static long m_countTime = 0;
    /**
     * This gates only restrictCheck. Time keeps accumulating while it is false.
     */
    private static boolean doCheckWork = false;


    public static void doCheckWork(boolean bCheckWork) {
        doCheckWork = bCheckWork;
    }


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
            timer = null;
            // Reset happens after the timer is cancelled and its task dropped, so no tick can add to
            // the count after the reset.
            m_countTime = 0;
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
            timer.schedule(timerTask, 0, TIMER_TASK_PERIOD_MILLIS);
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
                    synchronized (RecordCountTimeService.class) {
                        // A tick still running when onStop drops its task adds nothing.
                        if (timerTask == this) {
                            m_countTime += TIMER_TASK_PERIOD_MILLIS;
                        }
                    }

                    if (doCheckWork == true) {
                             logInfo("TimerTask call ZenvaRioKit.restrictCheck() ");
                             ZenvaRioKit.restrictCheck();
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
