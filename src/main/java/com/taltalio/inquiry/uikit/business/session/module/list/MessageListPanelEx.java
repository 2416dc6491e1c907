/*
 * Shows one chat session as a RecyclerView list of IMMessage items and keeps that list up to date.
 * The items list is handed to MsgAdapter by reference, so every change here is followed by an
 * adapter notify and, when rows were added, a scroll to the last row. The constructor wires the
 * view and adapter, then starts an asynchronous local query. reload replaces the container and
 * anchor and queries again. Incoming and sent messages are appended only when their session
 * matches the container, and item events go back through MsgItemEventListener to container.proxy.
 */
package com.taltalio.inquiry.uikit.business.session.module.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.module.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于RecyclerView的消息收发模块：会话的历史消息，本会话收到的消息和自己发出的消息依次追加
 */
public class MessageListPanelEx {

    // 每次载入的历史消息条数
    private static final int LOAD_MESSAGE_COUNT = 100;

    /**
     * Replaced by reload; isMyMessage reads the session type and account from whichever container
     * is current, so filtering always follows the latest session.
     */
    private Container container;

    private final View rootView;

    private final RecyclerView messageListView;

    /**
     * The same list instance the adapter renders and getMessageList returns; loadMessages clears
     * and refills it instead of replacing it, which keeps the adapter's reference valid.
     */
    private final List<IMMessage> items = new ArrayList<>();

    private final MsgAdapter adapter;

    /**
     * Null means load the newest messages; otherwise loading starts at this message, and it
     * becomes the first row.
     */
    private IMMessage anchor;

    private OnMessageLoadListener onMessageLoadListener;

    /**
     * @param recordOnly 仅显示消息记录（聊天界面都传 false）
     * @param remote     从服务器拉取记录（聊天界面都传 false，消息在本地会话中）
     * @param orderId    本会话的问诊订单号，消息卡片据此判断是否为当前订单
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote, String orderId) {
        this.container = container;
        this.rootView = rootView;
        this.anchor = anchor;

        messageListView = rootView.findViewById(R.id.messageListView);
        // The layout manager and adapter are set before loadMessages runs, so the query callback
        // always has an adapter to notify.
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = new MsgAdapter(messageListView, items, container);
        // Set before the first bind so card holders can compare their order against this number.
        adapter.setOrderId(orderId);
        adapter.setEventListener(new MsgItemEventListener());
        messageListView.setAdapter(adapter);

        // The query answers later; onMessageLoadListener is called only if it has been set by the
        // time the result arrives.
        loadMessages();
    }

    public interface OnMessageLoadListener {
        void onMessageList(List<IMMessage> messages);
    }

    public void setOnMessageLoadListener(OnMessageLoadListener onMessageLoadListener) {
        this.onMessageLoadListener = onMessageLoadListener;
    }

    /**
     * 重新载入会话的消息
     */
    public void reload(Container container, IMMessage anchor) {
        // Both fields change before loading, so the query and the session filter both use the new
        // session.
        this.container = container;
        this.anchor = anchor;
        loadMessages();
    }

    public List<IMMessage> getMessageList() {
        return items;
    }

    public void setCurrentOrderStatus(String status) {
        // A full refresh, because any visible card may depend on the order status.
        adapter.setCurrentOrderStatus(status);
        adapter.notifyDataSetChanged();
    }

    public void setChattingBackground(String uriString, int color) {
        // A readable image path takes precedence over the color. If the path cannot be decoded,
        // the background stays as it was and the color is not used. A color of 0 also leaves the
        // background unchanged.
        if (!TextUtils.isEmpty(uriString)) {
            Drawable drawable = Drawable.createFromPath(uriString);
            if (drawable != null) {
                messageListView.setBackground(drawable);
            }
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    /**
     * 收到消息：只追加本会话的
     */
    public void onIncomingMessage(List<IMMessage> messages) {
        // Messages from other sessions, and ones whose uuid is already listed, are skipped. For a
        // batch of three where one belongs to another session and one is already shown, only one
        // is appended. The list is refreshed and scrolled once per batch, and not at all when
        // nothing was added.
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && !contains(message)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * 发送消息后，追加到列表
     */
    public void onMsgSend(IMMessage message) {
        // Messages for another session are ignored, the same rule onIncomingMessage applies.
        if (!isMyMessage(message)) {
            return;
        }
        items.add(message);
        // The new message is the last row, so only that one position is announced to the adapter.
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
    }

    /**
     * 发送已读回执；只在 UIKitOptions.shouldHandleReceipt 时注册回执，进程内的IM不回执
     */
    public void sendReceipt() {
    }

    /**
     * 收到已读回执：刷新列表
     */
    public void receiveReceipt() {
        // Redraws every row so holders can reflect the receipt state.
        adapter.notifyDataSetChanged();
    }

    private boolean isMyMessage(IMMessage message) {
        // Both session type and session id must equal the container's; a message with a null
        // session id never matches.
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    private boolean contains(IMMessage message) {
        // A linear scan by uuid. Listed items with a null uuid never count as matches, and a
        // message with a null uuid matches nothing.
        for (IMMessage item : items) {
            if (item.getUuid() != null && item.getUuid().equals(message.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void scrollToBottom() {
        // Skipped on an empty list, where the last index would be -1.
        if (items.size() > 0) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    /**
     * 载入本地的会话消息：没有锚点时取最新的，有锚点时从锚点开始
     */
    private void loadMessages() {
        // The anchor is captured when the call is made, so the callback uses this request's anchor
        // even if reload changes the field before the query returns.
        final IMMessage from = anchor;
        // Without an anchor, an empty message of the current session with time 0 is the query
        // start and the direction is QUERY_OLD. With an anchor, messages newer than it are
        // queried. Either way at most LOAD_MESSAGE_COUNT messages come back.
        IMMessage queryAnchor = from == null
                ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : from;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(queryAnchor, from == null ? QueryDirectionEnum.QUERY_OLD : QueryDirectionEnum.QUERY_NEW,
                        LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        // The list is rebuilt from scratch, so a reload never leaves rows from the
                        // previous session; the anchor, when there is one, is placed ahead of the
                        // query result.
                        items.clear();
                        if (from != null) {
                            items.add(from);
                        }
                        items.addAll(messages);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                        if (onMessageLoadListener != null) {
                            // The listener receives the live items list, so later appends also
                            // show up in the list it holds.
                            onMessageLoadListener.onMessageList(items);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * 消息条目上的操作交给聊天界面
     */
    private class MsgItemEventListener implements MsgAdapter.ViewHolderEventListener {
        @Override
        public void onItemClick(IMMessage message) {
            // Each event goes straight to the container's proxy; container is read at click time,
            // so after a reload the new container is used.
            container.proxy.onItemClick(message);
        }

        @Override
        public void onPatientContinueInquiry() {
            container.proxy.onPatientContinueInquiry();
        }

        @Override
        public void onPatientEndInquiry() {
            container.proxy.onPatientEndInquiry();
        }
    }
}
