/*
 * Holds an IM account id and its login token. It is Serializable, so the pair can be passed whole
 * between screens as an extra.
 */
package com.taltalio.inquiry.bean;

import java.io.Serializable;

/**
 * IM 用户：imUserId 为 IM 账号，token 用于 IM 登录
 */
public class UserIm implements Serializable {
    private String imUserId;
    private String token;

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
