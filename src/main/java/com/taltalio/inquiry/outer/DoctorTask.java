/*
 * Serves as the public entry point for a host app: it forwards login and logout to LoginHelper,
 * reads login state from UserHelper, and opens doctor screens and chat sessions. Each
 * screen-opening method requires a logged-in user who is a doctor. The three list screens try to
 * log in again with the stored session id and open the screen from that login callback, while the
 * chat methods refuse at once. The host also registers an InquiryListener here. Shared state lives
 * in this lazily created instance and in UserHelper.
 */
package com.taltalio.inquiry.outer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.activity.DoctorOrderListActivity;
import com.taltalio.inquiry.activity.DoctorWaitInquiry2Activity;
import com.taltalio.inquiry.activity.MsgTemplateListActivity;
import com.taltalio.inquiry.bean.UserDoctor;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.InquiryLogs;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.ToastUtils;

/**
 * 对外暴露使用接口
 */
public class DoctorTask {
    private static DoctorTask instance = null;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static DoctorTask getInstance() {
        if (instance == null) {
            instance = new DoctorTask();
        }
        return instance;
    }

    /**
     * Each login overload delegates to the LoginHelper.login variant matching its arguments,
     * passes the caller's callback through, and adds the literal true, except the UserDoctor form,
     * which passes null.
     */
    public void login(String userName, String pwd, LoginHelper.LoginCallback callback) {
        LoginHelper.getInstance().login(userName, pwd, true, callback);
    }

    public void login(String userName, LoginHelper.LoginCallback callback) {
        LoginHelper.getInstance().login(userName, true, callback);
    }

    public void login(String userName, String pwd, String resourse, LoginHelper.LoginCallback callback) {
        LoginHelper.getInstance().login(userName, pwd, resourse, true, callback);
    }

    /**
     * Stores the id as both the session id and the IM session id before logging in, so
     * getSessionId and later retryLogin calls see it even while that login is still running.
     */
    public void loginBySessionId(String sessionId, LoginHelper.LoginCallback callback) {
        UserHelper.getInstance().setSessionId(sessionId);
        UserHelper.getInstance().setImSessionId(sessionId);
        LoginHelper.getInstance().login(sessionId, callback, true);
    }

    public void login(UserDoctor userDoctor, LoginHelper.LoginCallback callback) {
        LoginHelper.getInstance().login(userDoctor, null, callback);
    }

    public void logout() {
        LoginHelper.getInstance().logout();
    }

    public String getSessionId() {
        return UserHelper.getInstance().getSessionId();
    }

    public boolean isLogin() {
        return UserHelper.getInstance().isLogin();
    }

    /**
     * 消息模板列表
     */
    public void msgTemplateList(Context context) {
        // When the user is not logged in, a login is started and a hint toast appears at once. The
        // screen opens later from onSuccess, which repeats the doctor check, and nothing happens
        // on failure.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (!UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "用户不可以使用医生功能");
                        return;
                    }
                    InquiryLogs.d("消息模板");
                    Intent i = MsgTemplateListActivity.getIntent(context);
                    // The context may not be an Activity, for example an Application context, and
                    // starting an activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            // The hint is shown even when retryLogin starts nothing because no session id is
            // stored; in that case the callback never runs and the screen never opens.
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (!UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "用户不可以使用医生功能");
            return;
        }
        InquiryLogs.d("消息模板");
        Intent i = MsgTemplateListActivity.getIntent(context);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 查询咨询订单
     */
    public void orderList(Context context) {
        // Uses the same login-retry and doctor-check sequence as msgTemplateList, but ends at the
        // order list screen.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (!UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "用户不可以使用医生功能");
                        return;
                    }
                    InquiryLogs.d("查询咨询订单");
                    Intent i = DoctorOrderListActivity.getIntent(context);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (!UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "用户不可以使用医生功能");
            return;
        }
        InquiryLogs.d("查询咨询订单");
        Intent i = DoctorOrderListActivity.getIntent(context);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * 等待接诊
     */
    public void waitInquiry(Context context) {
        // Uses the same sequence again, opening the waiting-inquiry screen, without a log line.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (!UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "用户不可以使用医生功能");
                        return;
                    }
                    Intent i = DoctorWaitInquiry2Activity.getIntent(context);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (!UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "用户不可以使用医生功能");
            return;
        }
        Intent i = DoctorWaitInquiry2Activity.getIntent(context);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * This form passes no OpenCallback, so refusals appear as toasts.
     */
    public void startP2PChat(Context context, String account, String inquiryType) {
        startP2PChat(context, account, inquiryType, null);
    }

    /**
     * 开始聊天
     */
    public void startP2PChat(Context context, String account, String inquiryType, OpenCallback openCallback) {

        // No login is retried here; a user who is not logged in is refused straight away. When
        // openCallback is given, each refusal goes to openFail instead of a toast, leaving the
        // host to show it.
        if (!UserHelper.getInstance().isLogin()) {
            if (openCallback != null) {
                openCallback.openFail("初始化中，请稍候");
            } else {
                ToastUtils.showHint(context, "初始化中，请稍候");
            }
            return;
        }
        if (!UserHelper.getInstance().isDoctor()) {
            if (openCallback != null) {
                openCallback.openFail("用户不可以使用医生功能");
            } else {
                ToastUtils.showWarn(context, "用户不可以使用医生功能");
            }
            return;
        }
        // openCallback is handed on to NimUIKitImpl along with the P2P session type, a new
        // DefaultP2PSessionCustomization and the inquiry type.
        NimUIKitImpl.startChatting(context, account, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, inquiryType, openCallback);
    }

    /**
     * No login retry; refusals are shown only as toasts.
     */
    public void startP2PChatForResult(Fragment fragment, String account, String inquiryType, int requestCode) {
        if (!UserHelper.getInstance().isLogin()) {
            ToastUtils.showWarn(fragment.getContext(), "初始化中，请稍后重试");
            return;
        }
        if (!UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(fragment.getContext(), "用户不可以使用医生功能");
            return;
        }
        // requestCode is handed on with the fragment to NimUIKitImpl.startActivityForResult, which
        // receives the same session type and customization as startP2PChat.
        NimUIKitImpl.startActivityForResult(fragment, account, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, inquiryType, requestCode);
    }

    /**
     * Attempts a login only when UserHelper already holds a non-empty session id, reusing
     * loginBySessionId, which writes the same id back. Without a session id, the callback is never
     * invoked.
     */
    private void retryLogin(LoginHelper.LoginCallback callback) {
        if (!TextUtils.isEmpty(UserHelper.getInstance().getSessionId())) {
            loginBySessionId(UserHelper.getInstance().getSessionId(), callback);
        }
    }

    public InquiryListener getInquiryListener() {
        return inquiryListener;
    }

    public void setInquiryListener(InquiryListener inquiryListener) {
        this.inquiryListener = inquiryListener;
    }

    /**
     * Package-private and null until setInquiryListener is called, so code that reads it may see
     * null.
     */
    InquiryListener inquiryListener;

    /**
     * Lists the events the module forwards to the host; DoctorInquiryListenerWrap gives an empty
     * implementation of all of them. isShowCfkd and isShowZzsq are queries whose boolean answer
     * comes from the host.
     */
    public interface InquiryListener {

        void onPatientDocument(String sessionId, String patientId);

        void openH5(String sessionId, String url);

        void onPrescriptionOrder(String sessionId, String patientId, String count);

        void openSurveyWeb(String sessionId, String patientId, String patientName, String url);

        void openPrescriptionWeb(String sessionId, String patientId, String url);

        void switchDeptSuccess(String deptCode);

        void admittedHospital(String sessionId, String hospitalCode);

        void kjcjy(String sessionId, String imId);

        void healthMissions(String sessionId, String imId);

        void feverReport(String sessionId, String imId);

        void outPrescribe(String sessionId, String imId);

        void initUser();

        void outPrescribeDetail(String receiveId);

        void checkPrescriptions();

        void onPushUrl(String url);

        void openMainActivity();

        void openEmr(String content);

        boolean isShowCfkd();

        boolean isShowZzsq();

        void onChangeApplay(String refer);

        /**
         * 待审列表
         */
        void openRenewalToBeAudited(String verifyAuditState);

        void openRenewalDetail(String id);

        /**
         * 未读消息改变
         */
        void updateUnreadMsgCount(int latestUnreadCount);

        void focreLogout();
    }

    /**
     * 暴露监听
     */
    public interface OpenCallback {
        // 成功回调
        void openSuccess();

        // 错误回调
        void openFail(String error);
    }
}
