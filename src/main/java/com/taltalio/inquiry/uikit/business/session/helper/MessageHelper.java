/*
 * After a message is revoked, stores a local tip message in the same session that says who revoked
 * it. For the user's own message, it also keeps the original text under revokeMsg.
 */
package com.taltalio.inquiry.uikit.business.session.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息辅助：撤回消息后在会话中留一条提示
 */
public class MessageHelper {

    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 消息撤回后，在该会话中存一条本地提示消息；自己撤回的文本放在扩展字段 "revokeMsg" 中，可重新编辑
     */
    public void onRevokeMessage(IMMessage item, String account) {
        if (item == null) {
            return;
        }
        // A null sender counts as the other side.
        boolean mine = item.getFromAccount() != null && item.getFromAccount().equals(account);
        IMMessage message = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
        message.setContent((mine ? "你" : "对方") + "撤回了一条消息");
        // Example: the user's own text hi gives the tip 你撤回了一条消息 with revokeMsg hi, while a peer's
        // gives 对方撤回了一条消息 with no extension.
        if (mine && item.getContent() != null) {
            Map<String, Object> extension = new HashMap<>();
            extension.put("revokeMsg", item.getContent());
            message.setRemoteExtension(extension);
        }
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}
