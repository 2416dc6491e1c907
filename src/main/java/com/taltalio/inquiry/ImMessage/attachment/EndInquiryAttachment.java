/*
 * Holds a close-consultation notice as four strings (title, patient name, sex and text) and
 * converts it to and from a flat JSON object under keys named after the fields. packData and
 * parseData use the same four keys, so a round trip restores each field. The constructor sets the
 * type to IM_END_INQUARY.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 关闭问诊信息（患者端）
 */
public class EndInquiryAttachment extends CustomAttachment {

    private String title;//标题
    private String patientName;//患者姓名
    private String sex;//患者性别
    private String text; //文案

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("patientName", patientName);
        data.put("sex", sex);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is reassigned from data, so a key missing from the JSON sets its field to
        // null rather than keeping an earlier value.
        title = data.getString("title");
        patientName = data.getString("patientName");
        sex =  data.getString("sex");
        text =  data.getString("text");

    }

    public EndInquiryAttachment() {
        // Gives CustomAttachment the type for this notice at construction.
        super(CustomAttachmentType.IM_END_INQUARY);
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
