package com.taltalio.inquiry.bean;

/**
 * IM 消息列表项（客户端不读取其中的字段）
 */
public class MessageIm {
}
