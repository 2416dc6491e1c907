/*
 * Public entry point for opening an inquiry chat. startChatting passes every argument, including
 * the order number, straight to NimUIKitImpl, which does the work. Callers supply the peer
 * account, the session type and a customization; a null anchor opens the chat at the newest
 * message.
 */
package com.taltalio.inquiry.uikit.api;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;

/**
 * 云信UIKit接口
 */
public class NimUIKit {

    /**
     * 打开问诊聊天界面
     *
     * @param context       上下文
     * @param account       对方账号
     * @param sessionType   会话类型
     * @param customization 定制化信息，针对不同的聊天对象，可提供不同的定制化
     * @param anchor        跳转到指定消息，为空则显示最新消息
     * @param orderNo       问诊订单号
     */
    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor, String orderNo) {
        NimUIKitImpl.startChatting(context, account, sessionType, customization, anchor, orderNo);
    }
}
