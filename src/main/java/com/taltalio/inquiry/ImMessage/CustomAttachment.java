/*
 * Base for custom attachments, holding the numeric type and order number. Serialization is split
 * so that CustomAttachParser owns the outer envelope with type and body or data, while each
 * subclass packs and parses only its own inner fields object.
 */
package com.taltalio.inquiry.ImMessage;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件的数据存储和解析结构。
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;
    protected String orderNo;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * Filters out null so subclasses' parseData never receives a null object.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);
}
