/*
 * Both lookups ignore teamId and return the account itself as the display name.
 */
package com.taltalio.inquiry.uikit.business.team.helper;

/**
 * 群成员名称。本项目只有单聊，没有群名片，成员以账号显示。
 */
public class TeamHelper {

    public static String getDisplayNameWithoutMe(String teamId, String account) {
        return account;
    }

    public static String getTeamMemberDisplayName(String teamId, String account) {
        return account;
    }
}
