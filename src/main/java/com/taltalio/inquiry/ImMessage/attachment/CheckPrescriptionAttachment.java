/*
 * Holds a reminder about whether a prescription can be issued, as string fields, and maps it to
 * and from a flat JSON object. packData and parseData share six keys named after the fields, so a
 * round trip restores those six. pushUrl stays outside the JSON. The constructor sets the type to
 * IM_CHECK_PRESCRIPTION.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送可否开方提醒（患者端）
 */
public class CheckPrescriptionAttachment extends CustomAttachment {

    private String title;//标题
    private String prescriptionId;//处方id
    private String examine;//诊断
    private String content;//控制话术内容
    private String text; //文案
    private String url; //跳转链接
    /**
     * Not written by packData or read by parseData, so it lives only on this object and is null
     * after parsing unless setPushUrl is called.
     */
    private String pushUrl;//是否判断链接

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("prescriptionId", prescriptionId);
        data.put("examine", examine);
        data.put("content", content);
        data.put("text", text);
        data.put("url", url);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent key gives null from getString, and since each field is reassigned, a missing
        // key clears the field.
        title = data.getString("title");
        prescriptionId = data.getString("prescriptionId");
        examine =  data.getString("examine");
        // content is read as a string here, unlike the admission card, which reads the same key as
        // a nested object.
        content =  data.getString("content");
        text =  data.getString("text");
        url =  data.getString("url");
    }

    public CheckPrescriptionAttachment() {
        // Gives CustomAttachment the type for this reminder; the class offers no other way to
        // change it.
        super(CustomAttachmentType.IM_CHECK_PRESCRIPTION);
    }

    public String getContent() {
        return content;
    }

    public String getExamine() {
        return examine;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPushUrl() {
        return pushUrl;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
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
