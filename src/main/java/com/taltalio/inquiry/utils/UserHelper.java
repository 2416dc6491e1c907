// PLACEHOLDER: replaced at merge
package com.taltalio.inquiry.utils;

public class UserHelper {
    private static final UserHelper INSTANCE = new UserHelper();
    private String sessionId;

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
