/*
 * Bundles what a doctor login yields: a session id, the doctor's profile in user, and the IM
 * account in userIm, whose id and token are what an IM login needs.
 */
package com.taltalio.inquiry.bean;

/**
 * 医生登录信息：user 为医生资料，userIm 为 IM 账号
 */
public class UserDoctor {
    private String sessionId;
    private UserDoctorBase user;
    private UserIm userIm;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public UserDoctorBase getUser() {
        return user;
    }

    public void setUser(UserDoctorBase user) {
        this.user = user;
    }

    public UserIm getUserIm() {
        return userIm;
    }

    public void setUserIm(UserIm userIm) {
        this.userIm = userIm;
    }
}
