/*
 * Round-trips a title and a text through the "title" and "text" keys of a JSONObject, written by
 * packData and read by parseData. The constructor fixes the type to IM_END_CONSULT, and until
 * parsing happens both getters return null.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 结束应诊
 */
public class EndConsultAttachment extends CustomAttachment {

    private String title;//标题
    private String text; //文案

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        text = data.getString("text");
    }

    public EndConsultAttachment() {
        super(CustomAttachmentType.IM_END_CONSULT);
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
