/*
 * Returns the account unchanged as the user's display name.
 */
package com.taltalio.inquiry.uikit.business.uinfo;

/**
 * 用户显示名。IM里没有用户资料，以账号显示。
 */
public class UserInfoHelper {

    public static String getUserDisplayName(String account) {
        return account;
    }
}
