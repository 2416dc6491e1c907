/*
 * Resolves a group member's display name from a team id and an account, in two variants.
 */
package com.taltalio.inquiry.avchatkit.model;

/**
 * 多人通话界面用到的群成员名称
 */
public interface ITeamDataProvider {

    String getDisplayNameWithoutMe(String teamId, String account);

    String getTeamMemberDisplayName(String teamId, String account);
}
