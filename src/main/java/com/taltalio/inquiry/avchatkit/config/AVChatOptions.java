package com.taltalio.inquiry.avchatkit.config;

import android.content.Context;

/**
 * 音视频通话组件的配置
 */
public class AVChatOptions {

    /**
     * 来电通知的图标
     */
    public int notificationIconRes;

    /**
     * 在通话界面被踢下线时，由使用者登出
     */
    public void logout(Context context) {
    }
}
