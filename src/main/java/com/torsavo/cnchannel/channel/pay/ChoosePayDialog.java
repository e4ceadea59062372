/*
 * Builds a two-button dialog on the given activity. Both buttons share one listener, which starts
 * a YSDK login.
 */
package com.torsavo.cnchannel.channel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Account choice shown when both WeChat and QQ are installed. A choice logs in with that platform
 * and closes the dialog.
 */
public class ChoosePayDialog extends AlertDialog {

    public ChoosePayDialog(Activity activity) {
        super(activity);
        setTitle("请选择登录方式");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button maps to WeChat, and the negative one, like any other
                // value of which, picks QQ. AlertDialog closes itself after a button click, so no
                // dismiss call is needed.
                YSDKApi.login(which == BUTTON_POSITIVE ? ePlatform.WX : ePlatform.QQ);
            }
        };
        setButton(BUTTON_POSITIVE, "微信", listener);
        setButton(BUTTON_NEGATIVE, "QQ", listener);
    }
}
