/*
 * Builds and reads the custom IM attachment tagged IM_VIDEO_ERROR. packData writes six string
 * fields as flat JSON keys, and parseData reads the same six back, so a round trip restores each
 * field, while absent keys become null. The field and key set matches PatientCanVideoAttachment
 * exactly.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

public class VideoErrorAttachment extends CustomAttachment {
    private String title;
    private String channelId;
    private String url;
    private String patientName;
    private String sex;
    private String text;

    /**
     * The type tag is the only thing separating this class from PatientCanVideoAttachment, so any
     * code that tells the two apart must go by that tag, not by the JSON keys.
     */
    public VideoErrorAttachment() {
        super(CustomAttachmentType.IM_VIDEO_ERROR);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("channelId", channelId);
        json.put("url", url);
        json.put("patientName", patientName);
        json.put("sex", sex);
        json.put("text", text);
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        channelId = data.getString("channelId");
        url = data.getString("url");
        patientName = data.getString("patientName");
        sex = data.getString("sex");
        text = data.getString("text");
    }

    public String getChannelId() {
        return channelId;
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

    public String getUrl() {
        return url;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public void setUrl(String url) {
        this.url = url;
    }

}
