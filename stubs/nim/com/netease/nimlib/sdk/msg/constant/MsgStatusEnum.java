// Stand-in for com.netease.nimlib.sdk.msg.constant.MsgStatusEnum of the NetEase IM SDK: the sending state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail
}
