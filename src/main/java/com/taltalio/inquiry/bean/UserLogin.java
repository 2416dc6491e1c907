package com.taltalio.inquiry.bean;

/**
 * 患者登录信息（客户端不读取其中的字段）
 */
public class UserLogin {
}
