/*
 * Holds two counters, the consultations waiting to be accepted and the total of unread messages;
 * both are ints, so Gson leaves them at zero when the JSON lacks them.
 */
package com.taltalio.inquiry.bean;

/**
 * 待接诊数与未读数
 */
public class WaitUnReadEntity {
    private int consultSum;
    private int unreadSum;

    public int getConsultSum() {
        return consultSum;
    }

    public void setConsultSum(int consultSum) {
        this.consultSum = consultSum;
    }

    public int getUnreadSum() {
        return unreadSum;
    }

    public void setUnreadSum(int unreadSum) {
        this.unreadSum = unreadSum;
    }
}
