// Stand-in for com.netease.nimlib.sdk.msg.attachment.MsgAttachment of the NetEase IM SDK: the payload of a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
