// Stand-in for the NetEase IM cloud and the SDK's local message store, in process (no NetEase class of this name):
// the logged-in account, each account's sessions with their messages in time order, delivery from one account
// to another, and the observers of the logged-in account, called on the main thread. NIMClient and NimHub reach it.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InProcessIm {
    /** NIM's code for a refused account or token. */
    private static final int CODE_AUTH_FAILED = 302;

    private static boolean ready;
    private static String account;
    private static MsgAttachmentParser parser;
    /** Messages in time order, keyed by owning account, session id and session type. */
    private static final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private static final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private static final Services SERVICES = new Services();

    private InProcessIm() {
    }

    public static void initSDK() {
        ready = true;
    }

    public static String account() {
        return account;
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        return clazz.isInstance(SERVICES) ? (T) SERVICES : null;
    }

    /** The server's side: a message from one account arrives at another (text, or custom from its JSON envelope). */
    public static IMMessage inject(String from, String to, String text, String json) {
        Message msg = message(to, SessionTypeEnum.P2P, json == null ? MsgTypeEnum.text : MsgTypeEnum.custom, text, null);
        if (json != null) {
            msg.attachment = parse(json);
            try {
                JSONObject envelope = new JSONObject(json);
                if (!envelope.isNull("orderNo")) {
                    msg.remoteExtension = new HashMap<>();
                    msg.remoteExtension.put("orderNo", envelope.getString("orderNo"));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return deliver(from, msg, json, true);
    }

    /** The server's side: a custom notification from one account reaches another. */
    public static void notify(String from, String to, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(from);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        if (to.equals(account)) {
            post(notificationObservers, notification);
        }
    }

    static Message message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        Message msg = new Message();
        msg.sessionId = sessionId;
        msg.sessionType = sessionType;
        msg.msgType = msgType;
        msg.content = content;
        msg.attachment = attachment;
        msg.fromAccount = account;
        return msg;
    }

    private static MsgAttachment parse(String json) {
        return parser == null ? null : parser.parse(json);
    }

    /**
     * Stores msg in the sender's session and the receiver's copy (direction In, session id = sender) in the
     * receiver's. A custom attachment reaches the receiver through the parser, from json or else from the
     * attachment's own toJson. Observers see the receiver's copy when the receiver is logged in here, and the
     * sender's when notifySender is set and the sender is logged in here.
     */
    private static Message deliver(String from, Message sent, String json, boolean notifySender) {
        sent.uuid = UUID.randomUUID().toString();
        sent.time = System.currentTimeMillis();
        sent.fromAccount = from;
        sent.direct = MsgDirectionEnum.Out;
        sent.status = MsgStatusEnum.success;
        Message got = copy(sent);
        got.sessionId = from;
        got.direct = MsgDirectionEnum.In;
        if (sent.msgType == MsgTypeEnum.custom) {
            got.attachment = parse(json != null ? json : sent.attachment.toJson(false));
        }
        store(from, sent);
        store(sent.sessionId, got);
        if (notifySender && from.equals(account)) {
            post(receiveObservers, list(sent));
        }
        if (sent.sessionId.equals(account)) {
            post(receiveObservers, list(got));
        }
        return got;
    }

    private static Message copy(Message msg) {
        Message copy = message(msg.sessionId, msg.sessionType, msg.msgType, msg.content, msg.attachment);
        copy.uuid = msg.uuid;
        copy.time = msg.time;
        copy.fromAccount = msg.fromAccount;
        copy.status = msg.status;
        copy.remoteExtension = msg.remoteExtension == null ? null : new HashMap<>(msg.remoteExtension);
        return copy;
    }

    private static List<IMMessage> session(String owner, String sessionId, SessionTypeEnum sessionType) {
        String key = owner + "\n" + sessionId + "\n" + sessionType;
        List<IMMessage> list = sessions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(key, list);
        }
        return list;
    }

    private static synchronized void store(String owner, IMMessage msg) {
        List<IMMessage> list = session(owner, msg.getSessionId(), msg.getSessionType());
        int i = list.size();
        while (i > 0 && list.get(i - 1).getTime() > msg.getTime()) {
            i--;
        }
        list.add(i, msg);
    }

    private static synchronized IMMessage remove(String owner, String sessionId, SessionTypeEnum sessionType, String uuid) {
        List<IMMessage> list = session(owner, sessionId, sessionType);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUuid().equals(uuid)) {
                return list.remove(i);
            }
        }
        return null;
    }

    private static synchronized List<IMMessage> query(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = session(account, anchor.getSessionId(), anchor.getSessionType());
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getUuid().equals(anchor.getUuid())) {
                at = i;
            }
        }
        List<IMMessage> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            IMMessage m = all.get(i);
            boolean old = at >= 0 ? i < at : anchor.getTime() == 0 || m.getTime() < anchor.getTime();
            boolean young = at >= 0 ? i > at : m.getTime() > anchor.getTime();
            if (direction == QueryDirectionEnum.QUERY_OLD ? old : young) {
                found.add(m);
            }
        }
        // The messages nearest the anchor are kept.
        found = direction == QueryDirectionEnum.QUERY_OLD
                ? found.subList(Math.max(0, found.size() - limit), found.size())
                : found.subList(0, Math.min(limit, found.size()));
        List<IMMessage> result = new ArrayList<>(found);
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    private static List<IMMessage> list(IMMessage msg) {
        List<IMMessage> list = new ArrayList<>();
        list.add(msg);
        return list;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void post(final List<Observer<T>> observers, final T event) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /** One message; the fields are filled by MessageBuilder and by delivery. */
    static final class Message implements IMMessage {
        String uuid;
        String sessionId;
        SessionTypeEnum sessionType;
        String fromAccount;
        MsgTypeEnum msgType;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        MsgStatusEnum status = MsgStatusEnum.sending;
        long time;
        String content;
        MsgAttachment attachment;
        Map<String, Object> remoteExtension;

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }
    }

    /** The answer of a call, handed to its callback on the main thread. */
    private static final class Result<T> implements AbortableFuture<T> {
        private final T value;
        private final int code;
        private final Throwable error;

        Result(T value, int code, Throwable error) {
            this.value = value;
            this.code = code;
            this.error = error;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        callback.onException(error);
                    } else if (code != 200) {
                        callback.onFailed(code);
                    } else {
                        callback.onSuccess(value);
                    }
                }
            });
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    private static final class Services implements AuthService, MsgService, MsgServiceObserve {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (!ready) {
                return new Result<>(null, 0, new IllegalStateException("NIMClient.initSDK has not run"));
            }
            // Any non-empty account logs in here and the token is never checked, whereas the SDK
            // has the server verify the token and fails with 302 on a wrong one.
            if (TextUtils.isEmpty(info.getAccount())) {
                return new Result<>(null, CODE_AUTH_FAILED, null);
            }
            account = info.getAccount();
            return new Result<>(info, 200, null);
        }

        @Override
        public void logout() {
            account = null;
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser customParser) {
            parser = customParser;
        }

        @Override
        public Result<Void> sendMessage(IMMessage msg, boolean resend) {
            deliver(account, (Message) msg, null, false);
            return new Result<>(null, 200, null);
        }

        @Override
        public Result<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
            Message local = (Message) msg;
            if (local.uuid == null) {
                local.uuid = UUID.randomUUID().toString();
                local.time = System.currentTimeMillis();
            }
            local.status = MsgStatusEnum.success;
            store(account, local);
            if (notify) {
                post(receiveObservers, list(local));
            }
            return new Result<>(null, 200, null);
        }

        @Override
        public Result<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            return new Result<>(query(anchor, direction, limit, asc), 200, null);
        }

        @Override
        public Result<Void> revokeMessage(IMMessage msg) {
            // Any message is revoked here whatever its age, whereas the SDK refuses a revoke once
            // the message is past its time limit.
            remove(account, msg.getSessionId(), msg.getSessionType(), msg.getUuid());
            IMMessage theirs = remove(msg.getSessionId(), account, msg.getSessionType(), msg.getUuid());
            if (theirs != null && msg.getSessionId().equals(account)) {
                post(revokeObservers, new RevokeMsgNotification(theirs));
            }
            return new Result<>(null, 200, null);
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe(receiveObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            observe(notificationObservers, observer, register);
        }

        @Override
        public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
            // No receipt ever reaches these observers, since nothing here posts to
            // receiptObservers, whereas the SDK calls them when the peer marks messages read.
            observe(receiptObservers, observer, register);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
            observe(revokeObservers, observer, register);
        }
    }
}
