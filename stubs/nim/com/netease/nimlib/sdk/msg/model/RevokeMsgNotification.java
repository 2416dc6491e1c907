// Stand-in for com.netease.nimlib.sdk.msg.model.RevokeMsgNotification of the NetEase IM SDK: tells that a message was taken back.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
