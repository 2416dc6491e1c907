package com.taltalio.inquiry.uikit.api;

/**
 * UIKit 全局配置
 */
public class UIKitOptions {

    /**
     * 是否开启 @ 功能
     */
    public boolean aitEnable = false;

    /**
     * 群聊中 @ 群成员
     */
    public boolean aitTeamMember = false;

    /**
     * @ 机器人
     */
    public boolean aitIMRobot = false;

    /**
     * 是否处理已读回执
     */
    public boolean shouldHandleReceipt = false;
}
