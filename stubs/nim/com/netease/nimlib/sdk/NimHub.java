// PLACEHOLDER: replaced by the nim stand-in at merge
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NimHub {
    public static IMMessage injectCustomMessage(String fromAccount, String toAccount, String json) {
        return null;
    }

    public static IMMessage injectTextMessage(String fromAccount, String toAccount, String text) {
        return null;
    }

    public static void injectCustomNotification(String fromAccount, String toAccount, String content) {
    }
}
