/*
 * Holds one row of a doctor's conversation list and sorts rows by push time, newest first.
 */
package com.taltalio.inquiry.bean;

/**
 * 医生端会话列表的分组项：isHeader 为 true 时是标题 header，否则是会话 t。
 * 排序按推送时间倒序，最新的会话在前。
 */
public class MessageSectionPatient implements Comparable<MessageSectionPatient> {
    public boolean isHeader;
    public String header;
    public MessageEntityPatient t;

    public MessageSectionPatient(MessageEntityPatient t) {
        this.t = t;
    }

    @Override
    public int compareTo(MessageSectionPatient o) {
        // The arguments are swapped so sorting runs newest first; both rows need a t with a push
        // time set.
        return o.t.getPushTime().compareTo(t.getPushTime());
    }
}
