/*
 * Holds one row of a grouped conversation list: either a header title or a MessageEntity
 * conversation.
 */
package com.taltalio.inquiry.bean;

/**
 * 会话列表的分组项：isHeader 为 true 时是标题 header，否则是会话 t
 */
public class MessageSection {
    public boolean isHeader;
    public String header;
    public MessageEntity t;

    public MessageSection(MessageEntity t) {
        this.t = t;
    }
}
