/*
 * Fixes the title for a video-call button and leaves onClick to a subclass.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

/**
 * 视频通话，点击由聊天界面实现（发起呼叫）
 */
public abstract class AvChatAction extends BaseAction {

    public AvChatAction() {
        super(0, "视频通话");
    }
}
