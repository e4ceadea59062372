package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's result base (see YSDKApi): what every notice carries.
 */
public class BaseRet {
    public int flag;
    public String msg;
    public ePlatform platform;
}
