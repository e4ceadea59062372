/*
 * Drives the channel layer under Robolectric and checks it only through log lines captured by
 * ShadowLog, read back as "tag message". The tests cover the launch activity relaying lifecycle
 * callbacks to the YybPay agent and then to the stub ads, and the guard against a second game
 * activity. They also cover the login platform choice by installed apps, the YSDKCallback notices
 * and SharePreferenceHelper. shadowOf(Looper.getMainLooper()).idle() is called wherever the code
 * under test posts work to the main thread.
 */
package com.torsavo.cnchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.torsavo.cnchannel.base.net.SharePreferenceHelper;
import com.torsavo.cnchannel.channel.pay.ysdk.YSDKCallback;
import com.torsavo.cnchannel.channel.pay.ysdk.YSDKUtil;
import com.torsavo.cnchannel.nativeutil.GameBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ChannelLayerTest {
    /**
     * Each stub ad's expected log lines, in order, for the drive in the first test. The sequence
     * is create, start, resume, a result for request 7 with RESULT_OK (-1) and a new intent. It
     * then runs pause, stop, restart (which Robolectric follows with onStart), stop and destroy.
     * There is no onResume after the restart because none is driven.
     */
    private static final String[] AD_CALLBACKS = {"onCreate", "onStart", "onResume",
            "onActivityResult 7 -1", "onNewIntent Intent { act=again }", "onPause", "onStop", "onRestart", "onStart", "onStop", "onDestroy"};

    @Before
    public void forgetGameActivity() throws Exception {
        // YSDKUtil keeps a game activity until it finishes; each test starts the game anew.
        Field activity = YSDKUtil.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        // The field is static, so the receiver argument is null.
        activity.set(null, null);
    }

    /** The README's start command runs this test. */
    @Test
    public void appStartSetsUpYsdkAndRelaysCallbacksToPayAgentThenAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent rather than being named, so
        // the test follows whatever activity the app starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).create().start().resume();
        Intent pick = new Intent("pick");
        controller.get().startActivityForResult(pick, 7);
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("again")).pause().stop().restart().stop().destroy();

        // Only the YybPay, YSDK and StubAd tags are compared, so YSDKApi lines do not count here.
        // The empty YybPay callbacks add nothing after onCreate, and each callback reaches slot 1
        // before slot 2.
        List<String> expected = new ArrayList<>(Arrays.asList("YybPay init",
                "YybPay onCreate YSDKUtil.onCreate",
                "YSDK onCreate YSDKApi.onCreate   handleIntent",
                "YSDK onCreate finish"));
        for (String callback : AD_CALLBACKS) {
            expected.add("StubAd slot 1 " + callback);
            expected.add("StubAd slot 2 " + callback);
        }
        assertEquals(expected, logs("YybPay", "YSDK", "StubAd"));
        List<String> newIntent = logs("YSDKApi", "StubAd");
        int handled = newIntent.indexOf("YSDKApi handleIntent Intent { act=again }");
        assertEquals("StubAd slot 1 onNewIntent Intent { act=again }", newIntent.get(handled + 1));
    }

    @Test
    public void duplicateGameActivityHandsOnItsIntentAndFinishes() {
        ActivityController<GameBaseActivity> firstRun = Robolectric.buildActivity(GameBaseActivity.class).create();
        Activity first = firstRun.get();
        // Created while the first instance is alive and not finishing.
        Activity second = Robolectric.buildActivity(GameBaseActivity.class, new Intent("second")).create().get();

        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        // The duplicate's own intent, as Intent.toString prints it, must have gone to
        // YSDKApi.handleIntent.
        assertTrue(logs("YSDKApi").contains("YSDKApi handleIntent " + second.getIntent()));

        // The user leaves the game and opens it again while the process lives.
        first.finish();
        firstRun.pause().stop().destroy();
        // Once the first instance is finished and destroyed, a new one stays, so the kept activity
        // no longer blocks a new start.
        assertFalse(Robolectric.buildActivity(GameBaseActivity.class).create().get().isFinishing());
    }

    @Test
    public void loginPicksThePlatformByInstalledApps() {
        Activity activity = Robolectric.buildActivity(GameBaseActivity.class).create().get();

        // With neither app installed, login goes to QQ; with only WeChat, to WX; with both, a
        // choice dialog appears.
        YSDKUtil.doLogin(activity);
        install("com.tencent.mm");
        YSDKUtil.doLogin(activity);
        install("com.tencent.mobileqq");
        AlertDialog choice = null;
        // The first round presses the WeChat button and the second the QQ button, each on a
        // freshly shown dialog.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            YSDKUtil.doLogin(activity);
            choice = (AlertDialog) ShadowDialog.getLatestDialog();
            choice.getButton(button).performClick();
            // Lets main-thread work posted by the click run before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(choice.isShowing());
        // One line per login, in the order QQ (no app), WX (WeChat only), then WX and QQ from the
        // dialog.
        assertEquals(Arrays.asList("YSDKApi login QQ", "YSDKApi login WX", "YSDKApi login WX",
                "YSDKApi login QQ"), logsStartingWith("YSDKApi login"));
        // Each of the four logins also reached YybPay.loginSucess.
        assertEquals(4, logsStartingWith("YybPay loginSucess").size());
    }

    @Test
    public void loginResultReportsRoleAndActsOnItsFlag() {
        Robolectric.buildActivity(GameBaseActivity.class).create();
        YSDKCallback callback = new YSDKCallback();

        // Flag 0 is a success. loginType 0 starts anti-addiction timing once and loginType 2 does
        // not, yet both mark the agent logged in.
        callback.OnLoginNotify(loginRet(0, 0));
        assertEquals(1, logsStartingWith("YSDKApi setAntiAddictGameStart").size());
        callback.OnLoginNotify(loginRet(0, 2));
        assertEquals(1, logsStartingWith("YSDKApi setAntiAddictGameStart").size());
        assertEquals(2, logsStartingWith("YybPay loginSucess").size());

        // Each of these flags shows its toast on the main thread and logs the user out once more;
        // 3101 and 3103 share one text.
        String[][] tips = {{"3101", "您的账号没有进行实名认证，请实名认证后重试"},
                {"3103", "您的账号没有进行实名认证，请实名认证后重试"},
                {"3104", "免登录校验失败，请重启重试"}, {"3105", "您已退出登录，请重新登录"}};
        for (int i = 0; i < tips.length; i++) {
            callback.OnLoginNotify(loginRet(Integer.parseInt(tips[i][0]), 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tips[i][1], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, logsStartingWith("YSDKApi logout").size());
        }

        // Flag 3102 gives no toast, no logout and no loginSucess, so the counts stay at 4, 4 and
        // 2. reportGameRoleInfo was logged for all 7 notices, 2 + 4 + 1.
        callback.OnLoginNotify(loginRet(3102, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(4, logsStartingWith("YSDKApi logout").size());
        assertEquals(2, logsStartingWith("YybPay loginSucess").size());
        assertEquals(7, logsStartingWith("YSDKApi reportGameRoleInfo").size());
    }

    @Test
    public void wakeupNoticeLogsItsCase() {
        YSDKCallback callback = new YSDKCallback();
        // Pairs each wakeup flag with the last YSDKCallback line it must leave: 3303, 3301, 3302
        // (which names the platform) and 0.
        int[] flags = {3303, 3301, 3302, 0};
        String[] lastLines = {"diff account", "need login", "platform:QQ", "logout"};
        for (int i = 0; i < flags.length; i++) {
            WakeupRet ret = new WakeupRet();
            ret.flag = flags[i];
            ret.platform = ePlatform.QQ;
            callback.OnWakeupNotify(ret);
            List<String> lines = logs("YSDKCallback");
            assertEquals("YSDKCallback " + lastLines[i], lines.get(lines.size() - 1));
        }
    }

    @Test
    public void relationNoticeLogsFirstPersonOrBadList() {
        YSDKCallback callback = new YSDKCallback();
        UserRelationRet ret = new UserRelationRet();
        ret.persons = new Vector<>();
        PersonInfo person = new PersonInfo();
        person.nickName = "Ann";
        person.city = "Shenzhen";
        ret.persons.add(person);
        // An empty second person, which must not be logged.
        ret.persons.add(new PersonInfo());
        callback.OnRelationNotify(ret);
        String line = logs("YSDKCallback").get(0);
        assertTrue(line.contains("nick_name: Ann\n") && line.contains("city: Shenzhen\n"));
        // Splitting on nick_name yields one more piece than there are occurrences, so 1 means only
        // the first person was written.
        assertEquals(1, line.split("nick_name").length - 1);

        // Both a null list and an empty one must be reported as bad.
        for (Vector<PersonInfo> bad : Arrays.asList(null, new Vector<PersonInfo>())) {
            ret.persons = bad;
            callback.OnRelationNotify(ret);
            List<String> lines = logs("YSDKCallback");
            assertTrue(lines.get(lines.size() - 1).endsWith("relationRet.persons is bad"));
        }
    }

    @Test
    public void crashReportExtrasAreTimeTextAndNoData() {
        YSDKCallback callback = new YSDKCallback();
        // Today's date in the default time zone, in the same yyyy-MM-dd form the message must
        // carry right after its fixed text.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(callback.OnCrashExtMessageNotify().startsWith(
                "new Upload extra crashing message for bugly on " + today));
        // No binary extra is attached.
        assertNull(callback.OnCrashExtDataNotify());
    }

    @Test
    public void settingsStoreKeepsValuesOnlyAfterInit() {
        // Before init, writes are dropped and reads return the caller's default, with null for the
        // key set.
        SharePreferenceHelper.setString("name", "before");
        assertEquals("none", SharePreferenceHelper.getString("name", "none"));
        assertEquals(-1, SharePreferenceHelper.getInt("count", -1));
        assertEquals(-1L, SharePreferenceHelper.getLong("time", -1L));
        assertNull(SharePreferenceHelper.getAllKey());

        SharePreferenceHelper.init(RuntimeEnvironment.getApplication());
        SharePreferenceHelper.setString("name", "player");
        SharePreferenceHelper.setInt("count", 3);
        // 1L << 40 = 1,099,511,627,776, which is beyond int range, so this proves the long round
        // trip.
        SharePreferenceHelper.setLong("time", 1L << 40);
        assertEquals("player", SharePreferenceHelper.getString("name", "none"));
        assertEquals(3, SharePreferenceHelper.getInt("count", -1));
        assertEquals(1L << 40, SharePreferenceHelper.getLong("time", -1L));
        SharePreferenceHelper.removeKey("count");
        // After removing count, only name and time remain.
        assertEquals(new HashSet<>(Arrays.asList("name", "time")), SharePreferenceHelper.getAllKey());
    }

    private static UserLoginRet loginRet(int flag, int loginType) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.loginType = loginType;
        return ret;
    }

    /**
     * Registers the package with Robolectric's package manager so installed-app checks find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The log lines of the given tags, in order, as "tag message". */
    private static List<String> logs(String... tags) {
        List<String> lines = new ArrayList<>();
        // Walks every captured line in the order logged, keeping only the given tags.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) {
                lines.add(item.tag + " " + item.msg);
            }
        }
        return lines;
    }

    private static List<String> logsStartingWith(String prefix) {
        List<String> lines = new ArrayList<>();
        // Searches only YSDKApi and YybPay lines.
        for (String line : logs("YSDKApi", "YybPay")) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        return lines;
    }
}
