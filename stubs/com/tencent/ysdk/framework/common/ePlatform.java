package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's login platforms (see YSDKApi).
 */
public enum ePlatform {
    WX, QQ
}
