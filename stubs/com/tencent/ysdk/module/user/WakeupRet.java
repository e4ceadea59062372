package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * Stand-in for YSDK's wake-up result (see YSDKApi).
 */
public class WakeupRet extends BaseRet {
}
