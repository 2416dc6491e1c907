/*
 * Holds a prescription-application notice as string fields and maps it to and from a flat JSON
 * object. packData copies eight fields out under keys named after them, and parseData reads the
 * same eight keys back into the fields. The constructor sets the attachment type to
 * IM_APPLE_PRESCRIPTION.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 推送处方申请信息
 */
public class ApplePrescriptionAttachment extends CustomAttachment {

    private String title;//标题
    private String applyId;//处方id
    private String patientName;//患者姓名
    private String sex;//患者性别
    private String age;//患者年龄
    private String reason;//处方原因
    private String text; //文案
    private String url; //跳转链接
    /**
     * Left out of packData and parseData, so a value set here does not travel in the JSON and a
     * freshly parsed instance leaves it null.
     */
    private String pushUrl;//判断跳转url

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("applyId", applyId);
        data.put("patientName", patientName);
        data.put("sex", sex);
        data.put("age", age);
        data.put("reason", reason);
        data.put("text", text);
        data.put("url", url);
        return data;
    }

    /**
     * The keys match those packData writes, so packing and then parsing restores every field
     * except pushUrl. fastjson's getString returns null for an absent key and the text form of a
     * value that is not a string.
     */
    @Override
    protected void parseData(JSONObject data) {
        // Every field is reassigned, so an absent key clears a value the instance held before
        // instead of keeping it.
        title = data.getString("title");
        applyId = data.getString("applyId");
        patientName = data.getString("patientName");
        sex =  data.getString("sex");
        age =  data.getString("age");
        reason =  data.getString("reason");
        text =  data.getString("text");
        url =  data.getString("url");
    }

    public ApplePrescriptionAttachment() {
        // Gives CustomAttachment the type for this notice; this class has no other way to change
        // it.
        super(CustomAttachmentType.IM_APPLE_PRESCRIPTION);
    }

    public String getAge() {
        return age;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getReason() {
        return reason;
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

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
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
