/*
 * Holds the prompt that a doctor should start a video call, as eight strings including hospital,
 * department, a link and the channel ID. packData writes them into a flat JSON object under keys
 * named after the fields, and parseData reads the same eight keys back. A round trip therefore
 * restores every field. The constructor sets the type to IM_DOCTOR_VIDEO_TIP.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 提示医生发起视频提醒
 */
public class DoctorStartVideoAttachment extends CustomAttachment {

    private String title;//标题
    private String doctorName;//医生姓名
    private String doctorTitle;//医生职称
    private String hospital;//医院
    /**
     * Carried in the JSON as a plain string and returned as is by getChannelId; this class does
     * not check its format.
     */
    private String channelId;//值班医生所在频道ID（云信ID）
    private String dept;//科室
    private String text; //文案
    private String url; //跳转链接

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("doctorName", doctorName);
        data.put("url", url);
        data.put("channelId", channelId);
        data.put("doctorTitle", doctorTitle);
        data.put("hospital", hospital);
        data.put("dept", dept);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is reassigned from data, so any key absent from the JSON leaves its field
        // null instead of an earlier value.
        title = data.getString("title");
        doctorName = data.getString("doctorName");
        url = data.getString("url");
        channelId = data.getString("channelId");
        doctorTitle =  data.getString("doctorTitle");
        hospital =  data.getString("hospital");
        dept =  data.getString("dept");
        text =  data.getString("text");

    }

    public DoctorStartVideoAttachment() {
        // Gives CustomAttachment the type for this prompt at construction.
        super(CustomAttachmentType.IM_DOCTOR_VIDEO_TIP);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDept() {
        return dept;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospital() {
        return hospital;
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

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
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
