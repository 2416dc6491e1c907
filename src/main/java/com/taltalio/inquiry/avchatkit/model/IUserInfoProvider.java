/*
 * Looks up a UserInfo object and a display name by account for the call screens.
 */
package com.taltalio.inquiry.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 通话界面用到的用户资料
 */
public interface IUserInfoProvider {

    UserInfo getUserInfo(String account);

    String getUserDisplayName(String account);
}
