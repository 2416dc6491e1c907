/*
 * Fixes the title for a voice-call button and leaves onClick to a subclass.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

/**
 * 语音通话，点击由聊天界面实现（发起呼叫）
 */
public abstract class AudioChatAction extends BaseAction {

    public AudioChatAction() {
        super(0, "语音通话");
    }
}
