/*
 * Carries the patient's name, the one field read from the basic information.
 */
package com.taltalio.inquiry.bean;

/**
 * 患者基本信息
 */
public class UserBase {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
