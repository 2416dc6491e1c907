/*
 * Holds the notice that a doctor did not see the patient, as seven strings including a start time
 * and a reason. packData and parseData map these to and from a flat JSON object under the same
 * keys, so a round trip restores each field. The constructor sets the type to IM_DOCTOR_NOTIME.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送医生未就诊信息
 */
public class DoctorNoTimeAttachment extends CustomAttachment {

    private String title;//标题
    private String doctorName;//医生姓名
    private String doctorTitle;//医生职称
    private String text; //文案
    private String url; //跳转链接
    private String reason; //未就诊原因

    /**
     * Kept as text; nothing here parses it as a date, so its format is whatever the sender put in
     * the JSON.
     */
    private String starDate; //消息开始时间

    @Override
    protected JSONObject packData() {
        // The order in which keys are put does not matter to parseData, which looks up each key by
        // name.
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("doctorName", doctorName);
        data.put("doctorTitle", doctorTitle);
        data.put("starDate", starDate);
        data.put("url", url);
        data.put("reason", reason);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each field is reassigned from data, so a key missing from the JSON sets its field to
        // null.
        title = data.getString("title");
        doctorName = data.getString("doctorName");
        doctorTitle = data.getString("doctorTitle");
        starDate = data.getString("starDate");
        url =  data.getString("url");
        reason =  data.getString("reason");
        text =  data.getString("text");
    }

    public DoctorNoTimeAttachment() {
        // Gives CustomAttachment the type for this notice at construction.
        super(CustomAttachmentType.IM_DOCTOR_NOTIME);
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

    public String getStarDate() {
        return starDate;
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

    public void setStarDate(String starDate) {
        this.starDate = starDate;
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
