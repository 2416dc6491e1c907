package com.taltalio.inquiry.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天界面各模块（消息列表、输入框）与所在界面之间的接口
 */
public interface ModuleProxy {
    /**
     * 发送消息
     */
    boolean sendMessage(IMMessage msg);

    /**
     * 点击了消息条目
     */
    void onItemClick(IMMessage message);

    /**
     * 患者在医生结束问诊的消息上选择继续问诊
     */
    void onPatientContinueInquiry();

    /**
     * 患者在医生结束问诊的消息上选择结束问诊
     */
    void onPatientEndInquiry();
}
