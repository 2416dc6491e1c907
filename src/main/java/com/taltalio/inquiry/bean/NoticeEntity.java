/*
 * Carries the type field of a custom notice's content, read back through its getter.
 */
package com.taltalio.inquiry.bean;

/**
 * 自定义通知内容
 */
public class NoticeEntity {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
