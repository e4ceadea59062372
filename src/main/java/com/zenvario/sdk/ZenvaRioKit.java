/*
 * Decides when a restricted user must stop. restrictCheck compares the local clock with a 22:00 to
 * 08:00 night window and RecordCountTimeService.m_countTime with a 90-minute limit. On either, it
 * turns the service's checking off and shows one blocking dialog whose button finishes the
 * activity. getMillisToNight also gives ZenvaRioCore the delay for scheduling the night check, and
 * restrictDialogShowing keeps a second dialog from stacking while one is up.
 */
package com.zenvario.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenvario.sdk.service.RecordCountTimeService;
import com.zenvario.sdk.utils.LogUtil;

import java.util.Calendar;

/**
 * The play-time rules for restricted users.
 */
public class ZenvaRioKit {
    /**
     * Milliseconds of counted play (RecordCountTimeService.m_countTime) that stop a restricted user.
     */
    private static final long PLAY_TIME_LIMIT = 90 * 60 * 1000L;
    /**
     * The night window, in local hours: from NIGHT_START_HOUR:00 to NIGHT_END_HOUR:00.
     */
    private static final int NIGHT_START_HOUR = 22;
    private static final int NIGHT_END_HOUR = 8;
    /**
     * Set before the dialog is posted and cleared by its dismiss listener, so repeated checks
     * while it is queued or shown return early.
     */
    private static volatile boolean restrictDialogShowing = false;

    /**
     * Stops a restricted user who is past the play-time limit or inside the night window: the
     * play-time check ends and a dialog says why, closing the game when confirmed.
     */
    public static synchronized void restrictCheck() {
        if (restrictDialogShowing || !ZenvaRioCore.isRestrictedUser()) {
            return;
        }
        final String reason;
        // Night is tested first, so at 23:00 with the limit also reached, the night message is the
        // one shown.
        if (getMillisToNight() == 0) {
            reason = "每日22时至次日8时不能为未成年人提供游戏服务，游戏即将关闭";
        } else if (RecordCountTimeService.m_countTime >= PLAY_TIME_LIMIT) {
            reason = "您今日的游戏时间已达上限，游戏即将关闭";
        } else {
            return;
        }
        LogUtil.logd("restrictCheck stop user: " + reason);
        // Switches off the counting service's check; the tests show that no dialog comes from the
        // service while the check is off.
        RecordCountTimeService.doCheckWork(false);
        restrictDialogShowing = true;
        final Activity activity = ZenvaRioPlatform.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(reason)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so this button is the only way
                                // out, and it always ends the activity.
                                activity.finish();
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                restrictDialogShowing = false;
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Milliseconds until the night window opens, in local time; 0 inside it.
     */
    static long getMillisToNight() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Hour 8 is already outside the window: 08:00:00 counts as day, while 07:59 counts as
        // night.
        if (hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR) {
            return 0;
        }
        Calendar night = (Calendar) now.clone();
        night.set(Calendar.HOUR_OF_DAY, NIGHT_START_HOUR);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        night.set(Calendar.MILLISECOND, 0);
        // Uses the same day and default time zone as now. For example, at 12:30:00.000 this is 9.5
        // h = 34,200,000 ms, and at 21:59:59.500 it is only 500 ms.
        return night.getTimeInMillis() - now.getTimeInMillis();
    }
}
