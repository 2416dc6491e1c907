/*
 * Base for platform-configured buttons: it keeps the MessageAction for subclasses, whose onClick
 * decides the behaviour.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import com.taltalio.inquiry.bean.MessageAction;

/**
 * 平台配置的更多操作（getPlatImResourceList），点击由使用者实现
 */
public abstract class CustomAction extends BaseAction {

    private final MessageAction messageAction;

    /**
     * messageAction must be non-null, since the super call already reads its id.
     */
    public CustomAction(MessageAction messageAction) {
        // 平台按钮只带 id，按 id 显示
        super(0, messageAction.getId());
        this.messageAction = messageAction;
    }

    public MessageAction getMessageAction() {
        return messageAction;
    }
}
