/*
 * Holds only the session id string of a health record session. It is null until set.
 */
package com.taltalio.inquiry.bean;

/**
 * 健康档案会话
 */
public class HealthRecordEntity {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
