// Stand-in for com.netease.nimlib.sdk.msg.MsgServiceObserve of the NetEase IM SDK: observers of incoming messages
// and notifications. Each is added (register true) or removed (false) and called on the main thread.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

    /** No receipts are sent in process. */
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register);
}
