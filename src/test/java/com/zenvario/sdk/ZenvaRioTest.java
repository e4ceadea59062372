/*
 * Exercises the anti-addiction SDK under Robolectric with real waits. Each test logs a user in
 * through ZenvaRioCore and moves the default time zone so the local hour is day or night. It then
 * waits with await while idling the main looper, so dialogs posted by background work appear.
 * ShadowDialog tells which restriction dialog was shown, and confirm presses its button. startGame
 * clears the static user and installs a fresh activity, and stopServices stops all three services
 * so none keeps running into the next test.
 */
package com.zenvario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import com.zenvario.sdk.service.QueryServerDataCountTimeService;
import com.zenvario.sdk.service.RecordCountTimeService;
import com.zenvario.sdk.service.ToNightStrictCountTimeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZenvaRioTest {
    /**
     * The same 90-minute value as ZenvaRioKit's private limit, 5,400,000 ms.
     */
    private static final long PLAY_TIME_LIMIT = 90 * 60 * 1000L;
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // The core keeps its user between tests; each test starts with none.
        Field user = ZenvaRioCore.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(null, null);
        // setup drives the activity through create, start and resume, so it is visible like a
        // running game.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvaRioPlatform.setActivity(activity);
        // Noon keeps every test outside the 22:00 to 08:00 window unless the test moves the hour.
        setHour(12);
    }

    @After
    public void stopServices() {
        QueryServerDataCountTimeService.onStop();
        RecordCountTimeService.onStop();
        ToNightStrictCountTimeService.onStop();
    }

    @Test
    public void syncWaitEndsInDeviceIdLogin() throws Exception {
        // The device id that the sync, once ended, must log in with.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        ZenvaRioCore.setInitedServer(true);
        ZenvaRioCore.setSyncAndCheckingUserInfo(true);
        Dialog syncDialog = ShadowDialog.getLatestDialog();
        // 600 ms with the flag still set must leave the dialog up and no user logged in.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(syncDialog.isShowing());
        assertNull(ZenvaRioCore.getCurrentUser());

        ZenvaRioCore.setSyncAndCheckingUserInfo(false);
        // Clearing the flag lets the polling service finish: the device id becomes the user and
        // the dialog closes.
        await(() -> "device-7".equals(ZenvaRioCore.getCurrentUser()) && !syncDialog.isShowing());
    }

    @Test
    public void playTimeCountsEachTickAndChecksOnlyWithCheckWork() throws Exception {
        login("kid", 12);
        RecordCountTimeService.doCheckWork(false);
        // Starting exactly at the limit with checking off, the count keeps rising past it without
        // any dialog.
        RecordCountTimeService.m_countTime = PLAY_TIME_LIMIT;
        RecordCountTimeService.onStart();
        await(() -> RecordCountTimeService.m_countTime >= PLAY_TIME_LIMIT + 1000);
        assertNull(ShadowDialog.getLatestDialog());

        RecordCountTimeService.doCheckWork(true);
        await(() -> ShadowDialog.getLatestDialog() != null);
        RecordCountTimeService.onStop();
        // Stopping the service resets the count to 0.
        assertEquals(0, RecordCountTimeService.m_countTime);
        confirm();
    }

    @Test
    public void curfewCheckRunsOnceAfterItsDelayThenTearsDown() throws Exception {
        login("kid", 12);
        setHour(23);
        // At 23:00 with a 300 ms delay, no dialog appears right after scheduling, and one appears
        // once the delay has passed; a delay of 0 then brings a second.
        ToNightStrictCountTimeService.onStart(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> ShadowDialog.getLatestDialog() != null);
        confirm();

        ToNightStrictCountTimeService.onStart(0);
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        confirm();
    }

    @Test
    public void restrictCheckStopsRestrictedUserPastLimitOrAtNight() throws Exception {
        login("kid", 12);
        // At noon with the count at 0, a kid is not stopped, and an adult is not stopped even at
        // 23:00 past the limit.
        ZenvaRioKit.restrictCheck();
        login("adult", 30);
        RecordCountTimeService.m_countTime = PLAY_TIME_LIMIT;
        setHour(23);
        ZenvaRioKit.restrictCheck();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        login("kid", 12);
        RecordCountTimeService.m_countTime = PLAY_TIME_LIMIT;
        ZenvaRioKit.restrictCheck();
        shadowOf(Looper.getMainLooper()).idle();
        // The second check finds the first dialog still up, so only one is shown.
        ZenvaRioKit.restrictCheck();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("上限"));
        confirm();

        // Age 0 counts as restricted, and at 23:00 the night message wins.
        login("unknown age", 0);
        setHour(23);
        ZenvaRioKit.restrictCheck();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("22时"));
        confirm();
    }

    /** Logs the user in by day and, after the count's first tick, stops the services this starts. */
    private static void login(String userId, int age) throws InterruptedException {
        // Noon, so setCurrentUser schedules the night check hours away instead of at once; onStop
        // first resets the count.
        setHour(12);
        RecordCountTimeService.onStop();
        ZenvaRioCore.setCurrentUser(userId, age, ZenvaRioCore.DEVICE_ID_TYPE_ANDROID_ID);
        // Waits for the first tick, then stops both services, which leaves m_countTime at 0 for
        // the caller.
        await(() -> RecordCountTimeService.m_countTime > 0);
        RecordCountTimeService.onStop();
        ToNightStrictCountTimeService.onStop();
    }

    /** Presses the restriction dialog's button, which must close the game. */
    private void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private static void setHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % keeps the sign, so adding 36 before the second % makes the value non-negative,
        // and the result lies in -12..11. For example, hour 23 at 03 UTC gives (20 + 36) % 24 - 12
        // = -4, and GMT-4 reads 23:00.
        int offset = ((hour - utcHour) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about 5 s, idling the main looper each round so posted
        // dialogs appear; the final assert fails if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
