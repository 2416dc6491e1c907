// Stand-in for com.netease.nimlib.sdk.msg.constant.SessionTypeEnum of the NetEase IM SDK: the kind of a session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team
}
