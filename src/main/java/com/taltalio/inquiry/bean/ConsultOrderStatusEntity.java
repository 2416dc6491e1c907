/*
 * Carries an order's consult status code as a string together with a message text. Both stay null
 * until set.
 */
package com.taltalio.inquiry.bean;

/**
 * 咨询订单状态
 */
public class ConsultOrderStatusEntity {
    private String consultStatus;
    private String msg;

    public String getConsultStatus() {
        return consultStatus;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
