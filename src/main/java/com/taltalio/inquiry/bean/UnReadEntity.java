/*
 * Holds the unread IM message count, typed as a string rather than a number.
 */
package com.taltalio.inquiry.bean;

/**
 * 未读消息数
 */
public class UnReadEntity {
    private String imCnt;

    public String getImCnt() {
        return imCnt;
    }

    public void setImCnt(String imCnt) {
        this.imCnt = imCnt;
    }
}
