// Stand-in for the NetEase IM server's side of a session (no NetEase class of this name): lets the backend
// stand-in put messages and notifications into sessions of the in-process IM as the server would.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.InProcessIm;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class NimHub {
    private NimHub() {
    }

    /** Puts a custom message from fromAccount to toAccount into both accounts' P2P sessions, as the server would.
     *  json is the envelope {"type":int,"orderNo":"...","body":{...}}: it goes through the registered parser;
     *  the message's remote extension carries {"orderNo": <top-level orderNo>} when present. */
    public static IMMessage injectCustomMessage(String fromAccount, String toAccount, String json) {
        return InProcessIm.inject(fromAccount, toAccount, null, json);
    }

    /** A text message from fromAccount arrives at toAccount (the peer's side of a chat). */
    public static IMMessage injectTextMessage(String fromAccount, String toAccount, String text) {
        return InProcessIm.inject(fromAccount, toAccount, text, null);
    }

    /** A custom notification with this content reaches toAccount's observers (session id = fromAccount, P2P). */
    public static void injectCustomNotification(String fromAccount, String toAccount, String content) {
        InProcessIm.notify(fromAccount, toAccount, content);
    }
}
