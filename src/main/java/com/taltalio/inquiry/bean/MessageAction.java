/*
 * Holds only the string id of one more-actions entry.
 */
package com.taltalio.inquiry.bean;

/**
 * 聊天页的更多操作
 */
public class MessageAction {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
