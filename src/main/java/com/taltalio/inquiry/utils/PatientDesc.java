/*
 * Plain holder for one order number, read and written through its getter and setter.
 */
package com.taltalio.inquiry.utils;

/**
 * 提交症状描述的结果
 */
public class PatientDesc {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
