/*
 * Gives a host app one entry object for the patient side of the inquiry module: login and logout
 * calls, screens for hospitals, doctors, follow-ups, orders and chats, and the host's event
 * listener. Most screen methods check login first. When logged out, they start a login with the
 * stored session id, show a wait hint and return. The screen opens only from that login's success
 * callback. Doctor accounts get a warning instead of the screen. Each screen call sets
 * FLAG_ACTIVITY_NEW_TASK. Login state lives in UserHelper and LoginHelper, not in this class.
 */
package com.taltalio.inquiry.outer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.activity.DepartListActivity;
import com.taltalio.inquiry.activity.DoctorDetailActivity;
import com.taltalio.inquiry.activity.DoctorFollowListActivity;
import com.taltalio.inquiry.activity.DoctorListActivity;
import com.taltalio.inquiry.activity.HospitalListActivity;
import com.taltalio.inquiry.activity.OrderDetailActivity;
import com.taltalio.inquiry.activity.OrderListActivity;
import com.taltalio.inquiry.bean.Doctor;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.UserPatient;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.ConsultTypeUtil;
import com.taltalio.inquiry.utils.InquiryLogs;
import com.taltalio.inquiry.utils.LoginHelper;
import com.taltalio.inquiry.utils.UserHelper;
import com.taltalio.inquiry.weight.ToastUtils;

import com.alibaba.fastjson.JSON;

/**
 * 病患端接口类
 */
public class PatientTask {
    /**
     * Created on the first getInstance call and reused afterwards; the class declares no other
     * constructor.
     */
    private static PatientTask instance;

    public static PatientTask getInstance() {
        if (instance == null) {
            instance = new PatientTask();
        }
        return instance;
    }

    /**
     * Login is retried only when a session id was stored before, as loginBySessionId does. With a
     * null or empty id no login starts and the callback is never called, so a waiting screen call
     * never opens anything.
     */
    private void retryLogin(LoginHelper.LoginCallback callback) {
        if (!TextUtils.isEmpty(UserHelper.getInstance().getSessionId())) {
            loginBySessionId(UserHelper.getInstance().getSessionId(), callback);
        }
    }

    /**
     * Follows the login gate used by most screen methods here. When logged out, it queues a retry
     * and shows the hint right away; the screen opens later from onSuccess, or never. When logged
     * in, it checks the role and opens the screen at once. Both branches build the same intent.
     */
    public void choiceHosp(Context context, boolean isRetreat) {
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    // The role is checked again after login, because the account that just logged
                    // in could be a doctor.
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    // isRetreat is passed through unchanged with the fixed title "选择医院" and false
                    // as the last argument.
                    Intent intent = HospitalListActivity.getIntent(context
                            , isRetreat
                            , "选择医院"
                            , false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                // A failed retry only leaves the hint toast on screen; the user must call again.
                @Override
                public void onFailure(int code, String info) {

                }
            });
            // Shown at once, while the login runs asynchronously; the return keeps the screen from
            // opening before login has finished.
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = HospitalListActivity.getIntent(context
                , isRetreat
                , "选择医院"
                , false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * docId and deptId go to the detail screen unchecked, so null or empty values reach
     * DoctorDetailActivity as given.
     */
    public void doctorDetail(Context context, String docId, String deptId) {
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    Intent intent = DoctorDetailActivity.getIntent(context, docId, deptId, false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = DoctorDetailActivity.getIntent(context, docId, deptId, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same login gate and doctor check as choiceHosp; it logs before opening the list of followed
     * doctors in either branch.
     */
    public void followDoctors(Context context) {
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    InquiryLogs.d("查询关注的医生");
                    Intent intent = DoctorFollowListActivity.getIntent(context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        InquiryLogs.d("查询关注的医生");
        Intent intent = DoctorFollowListActivity.getIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context as well.
     */
    public void inquiry(Context context) {
        // DoctorListActivity takes (context, null, hospital id, flag, title, flag). This call
        // passes "" as the hospital, false and false for the two flags, and the title "医生咨询".
        // retreat passes true in the fourth slot and recent passes true in the last, so the flag
        // pair picks which list appears.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    Intent intent = DoctorListActivity.getIntent(context
                            , null
                            , ""
                            , false
                            , "医生咨询"
                            , false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = DoctorListActivity.getIntent(context
                , null
                , ""
                , false
                , "医生咨询"
                , false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 按医院打开科室列表
     *
     * @param context
     * @param phospId
     * @param title
     */
    public void inquiry(Context context, String phospId, String title) {
        // phospId and title go straight to DepartListActivity after the usual login gate and
        // doctor check; an empty phospId is not rejected here.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    Intent intent = DepartListActivity.getIntent(context, phospId, title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = DepartListActivity.getIntent(context, phospId, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 登陆
     *
     * @param userCode
     * @param loginCallback
     */
    public void login(String userCode, LoginHelper.LoginCallback loginCallback) {
        // Each login overload forwards to LoginHelper, which decides success and calls
        // loginCallback. This one and the next two pass false as their boolean argument.
        LoginHelper.getInstance().login(userCode, false, loginCallback);
    }

    /**
     * 登陆
     *
     * @param userCode
     * @param sysCode
     * @param token
     * @param loginCallback
     */
    public void login(String userCode, String sysCode, String token, LoginHelper.LoginCallback loginCallback) {
        // Same as the one-argument form but also passes sysCode and token to LoginHelper.
        LoginHelper.getInstance().login(userCode, sysCode, token, false, loginCallback);
    }

    public void login(String userCode, String token, LoginHelper.LoginCallback loginCallback) {
        LoginHelper.getInstance().login(userCode, token, false, loginCallback);
    }

    public void login(UserPatient patient, LoginHelper.LoginCallback loginCallback) {
        // Passes null as the first argument and the whole patient object, with no boolean flag.
        LoginHelper.getInstance().login(null, patient, loginCallback);
    }

    /**
     * Stores the id as both the session id and the IM session id before logging in. retryLogin and
     * getSessionId later read this value, even while the login is still running.
     */
    public void loginBySessionId(String sessionId, LoginHelper.LoginCallback loginCallback) {
        UserHelper.getInstance().setSessionId(sessionId);
        UserHelper.getInstance().setImSessionId(sessionId);
        LoginHelper.getInstance().login(sessionId, loginCallback, false);
    }

    /**
     * 注销
     */
    public void logout() {
        // Delegates entirely to LoginHelper; the listener set on this object is not touched.
        LoginHelper.getInstance().logout();
    }

    /**
     * 查询在线复诊
     *
     * @param context
     */
    public void retreat(Context context) {
        // Opens the doctor list with true in the fourth slot and the title "在线复诊"; it logs before
        // opening in both the direct path and the post-login path.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    InquiryLogs.d("启动在线复诊");
                    Intent intent = DoctorListActivity.getIntent(context
                            , null
                            , ""
                            , true
                            , "在线复诊"
                            , false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        InquiryLogs.d("启动在线复诊");
        Intent intent = DoctorListActivity.getIntent(context
                , null
                , ""
                , true
                , "在线复诊"
                , false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 按医院查询在线复诊
     *
     * @param context
     * @param phospId
     * @param title
     */
    public void retreat(Context context, String phospId, String title) {
        // Like retreat(context) but with the caller's hospital id and title, e.g. retreat(ctx,
        // "h1", "Follow-up") passes (null, "h1", true, "Follow-up", false).
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    Intent intent = DoctorListActivity.getIntent(context
                            , null
                            , phospId
                            , true
                            , title
                            , false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = DoctorListActivity.getIntent(context
                , null
                , phospId
                , true
                , title
                , false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 最近咨询
     *
     * @param context
     */
    public void recent(Context context) {
        // The only list call here that passes true as the last argument, with false in the fourth
        // slot and the title "最近咨询".
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    Intent intent = DoctorListActivity.getIntent(context
                            , null
                            , ""
                            , false
                            , "最近咨询"
                            , true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        Intent intent = DoctorListActivity.getIntent(context
                , null
                , ""
                , false
                , "最近咨询"
                , true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 查询咨询订单
     *
     * @param context
     */
    public void orderList(Context context) {
        // Same login gate; logs "查询咨询订单" and then opens the order list.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {

                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    InquiryLogs.d("查询咨询订单");
                    Intent intent = OrderListActivity.getIntent(context);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        InquiryLogs.d("查询咨询订单");
        Intent intent = OrderListActivity.getIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 咨询订单详情
     *
     * @param context
     * @param orderJson
     */
    public void openOrderDetail(Context context, String orderJson) {
        // Has no login or doctor check. A null or empty string returns silently. Any other text is
        // parsed by fastjson, and only the parsed order's id reaches the detail screen. Malformed
        // JSON makes parseObject throw.
        if (TextUtils.isEmpty(orderJson)) {
            return;
        }
        InquiryOrder inquiryOrder = JSON.parseObject(orderJson, InquiryOrder.class);
        Intent intent = OrderDetailActivity.getIntent(context, inquiryOrder.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 咨询
     *
     * @param context
     * @param doctorJson
     */
    public void openInquiry(Context context, String doctorJson) {
        // Has no login gate and no doctor check. After parsing, ConsultTypeUtil receives the
        // consult type, the staff id and the whole Doctor, and decides what happens next.
        if (TextUtils.isEmpty(doctorJson)) {
            return;
        }
        Doctor doctor = JSON.parseObject(doctorJson, Doctor.class);
        ConsultTypeUtil.checkUserConsultInfo(context
                , doctor.getConsultType()
                , doctor.getStaffId()
                , doctor);
    }

    /**
     * 打开IM对话
     * @param context
     * @param imId 医生imId
     * @param orderId 订单id
     */
    public void startP2PChat(Context context, String imId, String orderId) {
        // Same gate as the screen methods; the chat opens with the doctor's imId as a P2P session,
        // the default P2P customization, null and the orderId.
        if (!UserHelper.getInstance().isLogin()) {
            retryLogin(new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (UserHelper.getInstance().isDoctor()) {
                        ToastUtils.showWarn(context, "医生不可以使用用户功能");
                        return;
                    }
                    NimUIKit.startChatting(context, imId, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, orderId);
                }

                @Override
                public void onFailure(int code, String info) {

                }
            });
            ToastUtils.showHint(context, "初始化中，请稍候");
            return;
        }
        if (UserHelper.getInstance().isDoctor()) {
            ToastUtils.showWarn(context, "医生不可以使用用户功能");
            return;
        }
        NimUIKit.startChatting(context, imId, SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null, orderId);
    }

    /**
     * 查询SessionId
     *
     * @return
     */
    public String getSessionId() {
        // Read from UserHelper on each call; after loginBySessionId it returns that id even before
        // login completes.
        return UserHelper.getInstance().getSessionId();
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Asks UserHelper each time, so it reflects login and logout done anywhere in the module.
        return UserHelper.getInstance().isLogin();
    }

    /**
     * Null until setInquiryListener is called, so getInquiryListener can return null and callers
     * must check for it.
     */
    private InquiryListener mInquiryListener;


    /**
     * 咨询事件监听
     */
    public interface InquiryListener {
        void focreLogout();

        void openH5(String content, String title);

        void openEmr(String content);

        void openContinueRecordDetail(String content);

        void openShareDialog(String content);

        void openPrescriptionWeb(String url, String title, String content);

        void openSurveyWeb(String title, String url, String orderNo, String platId);

        void updateNoticeList();

        /**
         * The host receives the new count as an int; this interface does not track earlier values.
         */
        void updateUnreadMsgCount(int unreadMsgCount);
    }

    /**
     * Returns the last listener registered, or null if none was set.
     */
    public InquiryListener getInquiryListener() {
        return mInquiryListener;
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null removes it.
     */
    public void setInquiryListener(InquiryListener inquiryListener) {
        mInquiryListener = inquiryListener;
    }


}
