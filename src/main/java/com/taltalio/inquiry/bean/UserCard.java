/*
 * Carries the number of the patient's visit card, set on decode and read through the getter.
 */
package com.taltalio.inquiry.bean;

/**
 * 患者就诊卡
 */
public class UserCard {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
