/*
 * Keeps the call component's shared settings in static fields. init stores the options, and the
 * three setters store the context and the user and team data providers. Each call overwrites its
 * field, so the last value set wins, and a field stays null until its setter has run.
 */
package com.taltalio.inquiry.avchatkit;

import android.content.Context;

import com.taltalio.inquiry.avchatkit.config.AVChatOptions;
import com.taltalio.inquiry.avchatkit.model.ITeamDataProvider;
import com.taltalio.inquiry.avchatkit.model.IUserInfoProvider;

/**
 * 音视频通话组件的全局设置：上下文、配置、用户和群资料提供者
 */
public class AVChatKit {

    private static Context context;

    private static AVChatOptions avChatOptions;

    private static IUserInfoProvider userInfoProvider;

    private static ITeamDataProvider teamDataProvider;

    public static void init(AVChatOptions avChatOptions) {
        AVChatKit.avChatOptions = avChatOptions;
    }

    public static void setContext(Context context) {
        AVChatKit.context = context;
    }

    public static void setUserInfoProvider(IUserInfoProvider userInfoProvider) {
        AVChatKit.userInfoProvider = userInfoProvider;
    }

    public static void setTeamDataProvider(ITeamDataProvider teamDataProvider) {
        AVChatKit.teamDataProvider = teamDataProvider;
    }
}
