/*
 * Maps an IM account to its NIM SDK UserInfo, and each implementation decides where that comes
 * from.
 */
package com.taltalio.inquiry.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户资料提供者
 */
public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
