// Stand-in for com.netease.nimlib.sdk.msg.MessageBuilder of the NetEase IM SDK: makes the messages a session sends or stores.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Every builder hands its fields to InProcessIm.message, so the messages belong to the in-process
 * IM, not to the NetEase SDK's own message objects.
 */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return InProcessIm.message(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        return InProcessIm.message(sessionId, sessionType, MsgTypeEnum.image, null, new ImageAttachment(file.getPath()));
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return InProcessIm.message(sessionId, sessionType, MsgTypeEnum.tip, null, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return InProcessIm.message(sessionId, sessionType, MsgTypeEnum.custom, null, attachment);
    }

    /** An anchor for queryMessageListEx: time 0 reads from the newest message of the session. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        InProcessIm.Message anchor = InProcessIm.message(sessionId, sessionType, null, null, null);
        anchor.time = time;
        return anchor;
    }
}
