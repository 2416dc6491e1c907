/*
 * Static entry point for the chat UI kit. It keeps the application context and options, user and
 * robot info providers that return no data, and the observables that UI components subscribe to.
 * startChatting picks the doctor or patient chat screen from UserHelper's role. When only an order
 * number is known, it first posts an order-detail request, takes the peer id from the order
 * record, and calls itself again with that account. startActivityForResult always opens the doctor
 * screen for a fragment result.
 */
package com.taltalio.inquiry.uikit.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.outer.DoctorTask;
import com.taltalio.inquiry.uikit.api.UIKitOptions;
import com.taltalio.inquiry.uikit.api.model.contact.ContactChangedObservable;
import com.taltalio.inquiry.uikit.api.model.main.OnlineStateChangeObservable;
import com.taltalio.inquiry.uikit.api.model.main.OnlineStateContentProvider;
import com.taltalio.inquiry.uikit.api.model.robot.RobotInfoProvider;
import com.taltalio.inquiry.uikit.api.model.session.SessionCustomization;
import com.taltalio.inquiry.uikit.api.model.user.UserInfoObservable;
import com.taltalio.inquiry.uikit.api.model.user.UserInfoProvider;
import com.taltalio.inquiry.uikit.business.session.activity.P2PDoctorMessageActivity;
import com.taltalio.inquiry.uikit.business.session.activity.P2PPatientMessageActivity;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.ToastUtils;

import java.util.TreeMap;

/**
 * UIKit 能力实现类。
 */
public final class NimUIKitImpl {

    /**
     * Set by init; stays null until init runs.
     */
    private static Context context;

    /**
     * Replaced on every init; getOptions creates one lazily if init has not run yet.
     */
    private static UIKitOptions options;

    // 用户资料提供者：进程内的IM没有资料服务，没有资料
    private static UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }
    };

    // 机器人资料提供者：没有机器人
    private static RobotInfoProvider robotInfoProvider = new RobotInfoProvider() {
        @Override
        public UserInfo getRobotByAccount(String account) {
            return null;
        }
    };

    // 在线状态展示，为 null 时不展示在线状态
    private static OnlineStateContentProvider onlineStateContentProvider;

    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    private static final ContactChangedObservable contactChangedObservable = new ContactChangedObservable();

    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    /**
     * 初始化 UIKit，须在 Application 中调用
     */
    public static void init(Context ctx, boolean debug) {
        // The application context is stored instead of the caller's context, so no Activity is
        // held by this static field.
        context = ctx.getApplicationContext();
        options = new UIKitOptions();
    }

    public static UIKitOptions getOptions() {
        if (options == null) {
            options = new UIKitOptions();
        }
        return options;
    }

    /**
     * 当前登录的IM账号
     */
    public static String getAccount() {
        // Read from the IM SDK on every call rather than cached, so it follows logins and logouts.
        return NIMClient.getCurrentAccount();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    /**
     * 打开聊天界面：医生打开医生端的问诊聊天，患者打开患者端的；没有对方账号时按订单查出对方再打开
     */
    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor, String orderNo) {
        // The order lookup runs only when account is empty and orderNo is not. If both are empty,
        // execution falls through and opens the chat with the empty account.
        if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(orderNo)) {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("orderNo", orderNo);
            params.put("userType", "01");
            NetRequest.doPostRequest(UrlConstant.ORDER_DETAIL, params, new Callback() {
                @Override
                public void onError(String code, String msg) {
                    ToastUtils.showWarn(context, msg);
                }

                @Override
                public void onResponse(XBaseResponse response) {
                    // The request below passes InquiryOrderDetail.class as its response type,
                    // which is what makes this cast match.
                    InquiryOrder record = ((InquiryOrderDetail) response.getParam()).getRecord();
                    // A doctor chats with the order's user and a patient with the order's doctor;
                    // the id is lowercased before it is used as the IM account.
                    String peer = UserHelper.getInstance().isDoctor() ? record.getUserId() : record.getDoctorId();
                    // The recursive call now has a non-empty account, so it goes straight to
                    // opening the screen and does not repeat the lookup.
                    startChatting(context, peer.toLowerCase(), sessionType, customization, anchor, orderNo);
                }
            }, false, InquiryOrderDetail.class);
            return;
        }
        // The role is read from UserHelper when this line runs, not when the request was made.
        if (UserHelper.getInstance().isDoctor()) {
            P2PDoctorMessageActivity.start(context, account, customization, anchor, orderNo);
        } else {
            P2PPatientMessageActivity.start(context, account, customization, anchor, orderNo);
        }
    }

    /**
     * 打开聊天界面，打开后回调 openCallback
     */
    public static void startChatting(Context context, String account, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor, String orderNo,
                                     DoctorTask.OpenCallback openCallback) {
        // openSuccess fires as soon as this call returns; on the order-lookup path, that is before
        // the request has answered and before any screen opens.
        startChatting(context, account, sessionType, customization, anchor, orderNo);
        if (openCallback != null) {
            openCallback.openSuccess();
        }
    }

    /**
     * 从 fragment 打开医生端的问诊聊天，关闭后结果回到 fragment 的 onActivityResult
     */
    public static void startActivityForResult(Fragment fragment, String account, SessionTypeEnum sessionType,
                                              SessionCustomization customization, IMMessage anchor, String orderNo,
                                              int requestCode) {
        // orderNo is not passed to getIntent here; it travels as the "inquiry_order" extra
        // instead. The doctor screen is used whatever the current role.
        Intent intent = P2PDoctorMessageActivity.getIntent(fragment.getContext(), account, customization, anchor, null);
        intent.putExtra("inquiry_order", orderNo);
        fragment.startActivityForResult(intent, requestCode);
    }
}
