// Stand-in for com.netease.nimlib.sdk.msg.MsgService of the NetEase IM SDK: sending, storing and reading messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /** Stores the message in its session only; notify passes it to the receive observers too. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify);

    /** Up to limit messages of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Takes a sent message back from both sessions; the other party is told by a RevokeMsgNotification. */
    InvocationFuture<Void> revokeMessage(IMMessage msg);
}
