/*
 * Receives the YSDK user and Bugly callbacks, which YSDKUtil.onCreate registers using two separate
 * instances. Login results drive YybPay: success marks the login and, for any login type other
 * than 2, starts anti-addiction timing, while four failure flags show a tip and log out. Wakeup
 * and relation results are only logged, and the crash hooks return a timestamped message and no
 * extra data. No state is kept between calls apart from the log tag.
 */
package com.torsavo.cnchannel.channel.pay.ysdk;

import com.torsavo.cnchannel.base.util.LogUtil;
import com.torsavo.cnchannel.channel.pay.YybPay;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, BuglyListener {
    private String LOG_TAG = "YSDKCallback";

    /**
     * 登录回调
     * @param ret ret包含关键信息
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {

        LogUtil.LogInfo(LOG_TAG, "called");
        LogUtil.LogInfo(LOG_TAG,"ret.flag" + ret.flag);
        LogUtil.LogInfo(LOG_TAG,ret.toString());
        // This report runs on every login notification, before the flag is checked, so failed
        // logins report too.
        YSDKApi.reportGameRoleInfo("zoneId","zoneName","roleId","roleName",9L,9L,9L,null);
        // Flags with no case below do nothing beyond the logging and report above.
        switch (ret.flag) {
            case 0:
                // login succeeded
                YybPay.getInstance().loginSucess();
                // Anti-addiction timing starts for every successful login whose type is not 2.
                if (ret.getLoginType() != 2) {

                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            // 3101 and 3103 show the same tip and both end with a logout, so the user must sign in
            // again.
            case 3101:
                YybPay.getInstance().showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                YybPay.getInstance().logout();
                break;
            case 3103:
                YybPay.getInstance().showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                YybPay.getInstance().logout();
                break;
            case 3104:
                YybPay.getInstance().showToastTips("免登录校验失败，请重启重试");
                YybPay.getInstance().logout();
                break;
            case 3105:
                YybPay.getInstance().showToastTips("您已退出登录，请重新登录");
                YybPay.getInstance().logout();
                break;
        }
    }


    /**
     * 拉起回调
     * @param ret ret包含拉起关键信息
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {

        LogUtil.LogInfo(LOG_TAG, "called");
        LogUtil.LogInfo(LOG_TAG,"flag:" + ret.flag);
        LogUtil.LogInfo(LOG_TAG,"msg:" + ret.msg);
        LogUtil.LogInfo(LOG_TAG,"platform:" + ret.platform);
        // These branches only log. A flag of 3302 prints nothing more, and any flag other than
        // 3301, 3302 or 3303 is logged as a logout without acting on it.
        if (ret.flag == 3303) {
            LogUtil.LogInfo(LOG_TAG,"diff account");
        } else if (ret.flag == 3301) {
            LogUtil.LogInfo(LOG_TAG,"need login");
        } else if (ret.flag != 3302) {
            LogUtil.LogInfo(LOG_TAG,"logout");
        }
    }

    /**
     * 关系链查询回调
     * @param ret ret关键信息
     */
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("flag:");
        stringBuilder.append(ret.flag);
        stringBuilder.append("\n");
        stringBuilder.append("msg:");
        stringBuilder.append(ret.msg);
        stringBuilder.append("\n");
        stringBuilder.append("platform:");
        stringBuilder.append(ret.platform);
        stringBuilder.append("\n");
        // Only the first person in the list is logged, and a null or empty list adds a marker line
        // instead.
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo userInfo = ret.persons.firstElement();
            stringBuilder.append("UserInfoResponse json:");
            stringBuilder.append("\n");
            stringBuilder.append("nick_name: ");
            stringBuilder.append(userInfo.nickName);
            stringBuilder.append("\n");
            stringBuilder.append("open_id: ");
            stringBuilder.append(userInfo.openId);
            stringBuilder.append("\n");
            stringBuilder.append("userId: ");
            stringBuilder.append(userInfo.userId);
            stringBuilder.append("\n");
            stringBuilder.append("gender: ");
            stringBuilder.append(userInfo.gender);
            stringBuilder.append("\n");
            stringBuilder.append("picture_small: ");
            stringBuilder.append(userInfo.pictureSmall);
            stringBuilder.append("\n");
            stringBuilder.append("picture_middle: ");
            stringBuilder.append(userInfo.pictureMiddle);
            stringBuilder.append("\n");
            stringBuilder.append("picture_large: ");
            stringBuilder.append(userInfo.pictureLarge);
            stringBuilder.append("\n");
            stringBuilder.append("provice: ");
            stringBuilder.append(userInfo.province);
            stringBuilder.append("\n");
            stringBuilder.append("city: ");
            stringBuilder.append(userInfo.city);
            stringBuilder.append("\n");
            stringBuilder.append("country: ");
            stringBuilder.append(userInfo.country);
            stringBuilder.append("\n");

        } else {
            stringBuilder.append("relationRet.persons is bad");
        }
        // Everything goes out as one log entry, with the fields separated by newlines.
        LogUtil.LogInfo(LOG_TAG, "OnRelationNotify" + stringBuilder.toString());
    }

    @Override
    public String OnCrashExtMessageNotify() {
        LogUtil.LogInfo(LOG_TAG, "OnCrashExtMessageNotify called");
        // A new formatter per call avoids shared SimpleDateFormat state, and the time uses the
        // device's default zone.
        Date current = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The result is the fixed text followed by the time in yyyy-MM-dd HH:mm:ss form.
        return "new Upload extra crashing message for bugly on "
                + formatter.format(current);
    }


    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returning null supplies no extra binary data with a crash.
        return null;
    }
}
