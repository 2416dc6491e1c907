/*
 * Bundles one InquiryOrder record with an order number, an IM user, a status, a message and a time
 * value. Its plain getters and setters store and return these values unchanged.
 */
package com.taltalio.inquiry.bean;

import java.io.Serializable;

public class InquiryOrderDetail implements Serializable {

    private String orderNo;//订单号
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * without the setter.
     */
    InquiryOrder record;
    private UserIm imUser;

    private String status;
    private String msg;
    /**
     * Boxed Long, so it is null when never set, and unboxing it to long would then throw.
     */
    private Long time;

    public UserIm getImUser() {
        return imUser;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public InquiryOrder getRecord() {
        return record;
    }

    public String getStatus() {
        return status;
    }

    public Long getTime() {
        return time;
    }

    public void setImUser(UserIm imUser) {
        this.imUser = imUser;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRecord(InquiryOrder record) {
        this.record = record;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
