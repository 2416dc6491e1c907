/*
 * Holds one string status read as text. A null or any other value is simply not "01".
 */
package com.taltalio.inquiry.bean;

/**
 * 电子病历状态：statues 为 "01" 时打开病历
 */
public class EmrResponseEntity {
    private String statues;

    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = statues;
    }
}
