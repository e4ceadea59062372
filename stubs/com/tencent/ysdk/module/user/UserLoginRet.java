package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Stand-in for YSDK's login result (see YSDKApi).
 */
public class UserLoginRet extends BaseRet {
    public int loginType;

    public int getLoginType() {
        return loginType;
    }
}
