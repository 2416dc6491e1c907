// Stand-in for com.netease.nimlib.sdk.avchat.model.AVChatAttachment of the NetEase AVChat SDK: the record of a call in a chat.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface AVChatAttachment extends MsgAttachment {
    AVChatType getType();
}
