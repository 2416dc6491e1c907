// Stand-in for com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum of the NetEase IM SDK: whether a message was sent or received.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
