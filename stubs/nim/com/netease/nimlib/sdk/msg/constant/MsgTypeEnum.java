// Stand-in for com.netease.nimlib.sdk.msg.constant.MsgTypeEnum of the NetEase IM SDK: the kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, avchat, tip, custom
}
