/*
 * Bundles the activity, peer account, session type and ModuleProxy that InputPanel and each
 * BaseAction read. All fields are final, so changing any of them needs a new Container.
 */
package com.taltalio.inquiry.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 聊天界面各模块共用的信息：所在界面、对方账号、会话类型和界面接口
 */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;
    public final boolean proxySend;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
        this.proxySend = proxySend;
    }
}
