package com.taltalio.inquiry.uikit.api.model.robot;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 机器人资料提供者
 */
public interface RobotInfoProvider {
    /**
     * 账号对应的机器人，不是机器人时为 null
     */
    UserInfo getRobotByAccount(String account);
}
