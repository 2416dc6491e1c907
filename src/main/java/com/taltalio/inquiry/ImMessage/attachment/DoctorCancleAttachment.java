/*
 * Holds the notice sent when a doctor ends a consultation early, as six strings: title, doctor
 * name and title, text, url and reason. packData and parseData map these to and from a flat JSON
 * object using the same keys, so a round trip restores each field. The constructor sets the type
 * to IM_DOCTOR_CANCLE.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送主动取消信息
 */
public class DoctorCancleAttachment extends CustomAttachment {

    private String title;//标题 【医生主动结束消息】
    private String doctorName;//医生姓名
    private String doctorTitle;//医生职称
    private String text; //文案
    private String url; //跳转链接
    /**
     * The reason sits in the JSON beside text, so a reader can show why the consultation ended
     * apart from the display text.
     */
    private String reason; //结束原因

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("doctorName", doctorName);
        data.put("doctorTitle", doctorTitle);
        data.put("text", text);
        data.put("url", url);
        data.put("reason", reason);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each field is reassigned from data, so a key absent from the JSON leaves that field null
        // rather than keeping an earlier value.
        title = data.getString("title");
        doctorName = data.getString("doctorName");
        doctorTitle = data.getString("doctorTitle");
        text =  data.getString("text");
        url = data.getString("url");
        reason =  data.getString("reason");

    }

    public DoctorCancleAttachment() {
        // Gives CustomAttachment the type for this notice at construction.
        super(CustomAttachmentType.IM_DOCTOR_CANCLE);
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
