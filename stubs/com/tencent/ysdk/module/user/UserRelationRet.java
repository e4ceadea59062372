package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/**
 * Stand-in for YSDK's relation result (see YSDKApi).
 */
public class UserRelationRet extends BaseRet {
    public Vector<PersonInfo> persons;
}
