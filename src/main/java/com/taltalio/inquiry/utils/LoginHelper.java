/*
 * Drives login in two stages. accountLogin, or the session-id overload, posts to a backend
 * endpoint chosen by role and by whether an external system is involved. request then casts the
 * reply to UserDoctor or UserPatient and passes it to login(doctor, patient, callback), which logs
 * into the IM SDK with that user's UserIm. UserHelper receives the user and its session id only
 * after IM succeeds; the session-id overload is the exception, because it stores its id before
 * posting. logout clears UserHelper, then the IM session.
 */
package com.taltalio.inquiry.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.taltalio.inquiry.bean.UserDoctor;
import com.taltalio.inquiry.bean.UserIm;
import com.taltalio.inquiry.bean.UserPatient;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;

import java.util.TreeMap;

/**
 * 登录：向后台取得患者 UserPatient 或医生 UserDoctor，再用其 IM 账号登录 IM，两步都成功后写入 UserHelper
 * 并回调 onSuccess；后台或 IM 的失败码与信息交给 onFailure
 */
public class LoginHelper {
    /**
     * Lazily created; it holds no per-login state, so calls share only what UserHelper stores.
     */
    private static LoginHelper instance;

    public interface LoginCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * 患者用户编码 / 医生用户名登录
     */
    public void login(String userCode, boolean isDoctor, LoginCallback callback) {
        // With credential and external both null, only the user key carries a value and the plain
        // login endpoint is chosen.
        accountLogin(userCode, null, null, isDoctor, callback);
    }

    /**
     * 患者用户编码 + token / 医生用户名 + 密码登录
     */
    public void login(String userCode, String token, boolean isDoctor, LoginCallback callback) {
        accountLogin(userCode, token, null, isDoctor, callback);
    }

    /**
     * 外部账号登录：患者 (用户编码, 系统编码, token)，医生 (用户名, 密码, 来源)
     */
    public void login(String userCode, String sysCode, String token, boolean isDoctor, LoginCallback callback) {
        // Arguments are reordered per role. For a doctor, login("name", "pw", "src", true) sends
        // userName=name, password=pw, resourse=src. For a patient, login("code", "sys", "tk",
        // false) sends userCode=code, token=tk, sysCode=sys.
        accountLogin(userCode, isDoctor ? sysCode : token, isDoctor ? token : sysCode, isDoctor, callback);
    }

    /**
     * 按会话 id 登录：会话 id 随请求发出，取得当前用户
     */
    public void login(String sessionId, LoginCallback callback, boolean isDoctor) {
        // Stored before posting; success later replaces it with the returned user's session id,
        // while failure leaves this id in place.
        UserHelper.getInstance().setSessionId(sessionId);
        request(isDoctor ? UrlConstant.REQUEST_DOCTOR_DETAIL : UrlConstant.REQUEST_PATIENT_DETAIL, null, isDoctor, callback);
    }

    /**
     * 已取得的用户（医生不为 null 时为医生）登录 IM
     */
    public void login(UserDoctor doctor, UserPatient patient, LoginCallback callback) {
        // When doctor is null, patient must be non-null, and the chosen user must carry a UserIm.
        UserIm im = doctor != null ? doctor.getUserIm() : patient.getUserIm();
        // The IM account and token come from the backend's user object, not from the credentials
        // the caller passed.
        NIMClient.getService(AuthService.class).login(new LoginInfo(im.getImUserId(), im.getToken())).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The role written to UserHelper follows whichever argument is non-null.
                if (doctor != null) {
                    UserHelper.getInstance().setDoctor(doctor);
                    UserHelper.getInstance().setSessionId(doctor.getSessionId());
                } else {
                    UserHelper.getInstance().setPatient(patient);
                    UserHelper.getInstance().setSessionId(patient.getSessionId());
                }
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                // IM failure codes are passed through with a fixed message; exceptions are
                // reported with code -1.
                callback.onFailure(code, "IM登录失败");
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailure(-1, exception.toString());
            }
        });
    }

    public void logout() {
        // UserHelper is cleared before the IM logout call.
        UserHelper.getInstance().clear();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * 带外部系统（系统编码 / 来源）的走外部账号登录接口，其余走普通登录接口；为 null 的参数不发送
     */
    private void accountLogin(String user, String credential, String external, boolean isDoctor, LoginCallback callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(isDoctor ? "userName" : "userCode", user);
        params.put(isDoctor ? "password" : "token", credential);
        params.put(isDoctor ? "resourse" : "sysCode", external);
        // Doctor with source → DOCTOR_LOGIN_ACCOUNT, doctor without → LOGIN_DOCTOR, patient with
        // sysCode → LOGIN_ACCOUNT, patient without → LOGIN.
        String path = isDoctor ? (external == null ? UrlConstant.LOGIN_DOCTOR : UrlConstant.DOCTOR_LOGIN_ACCOUNT)
                : (external == null ? UrlConstant.LOGIN : UrlConstant.LOGIN_ACCOUNT);
        request(path, params, isDoctor, callback);
    }

    private void request(String path, TreeMap<String, Object> params, boolean isDoctor, LoginCallback callback) {
        NetRequest.doPostRequest(path, params, new Callback() {
            @Override
            public void onResponse(XBaseResponse response) {
                if (isDoctor) {
                    // The response class passed below matches isDoctor, which is what makes this
                    // cast agree with the parsed type.
                    login((UserDoctor) response.getParam(), null, callback);
                } else {
                    login(null, (UserPatient) response.getParam(), callback);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The backend's string code is turned into an int so that backend and IM failures
                // share one onFailure signature.
                callback.onFailure(Integer.parseInt(code), msg);
            }
        }, false, isDoctor ? UserDoctor.class : UserPatient.class);
    }
}
