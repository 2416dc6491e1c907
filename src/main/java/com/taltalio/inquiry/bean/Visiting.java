/*
 * Carries the answer to sending a command: a status string, a message, and the IM user to chat
 * with.
 */
package com.taltalio.inquiry.bean;

/**
 * 发送指令的结果：status 为 "0" 时可进入聊天
 */
public class Visiting {
    /**
     * The status is a string, so "0" must be compared with equals, not as a number.
     */
    private String status;
    private String msg;
    private UserIm imUser;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserIm getImUser() {
        return imUser;
    }

    public void setImUser(UserIm imUser) {
        this.imUser = imUser;
    }
}
