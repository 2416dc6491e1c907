/*
 * Reads the pre-consultation questionnaire message, taking title, url, content and quesType from
 * the incoming JSON object into fields that the getters return. The setters let other code fill or
 * change the same four fields directly. The constructor sets the type to IM_BEFORE_SURVEY.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 诊前问卷消息，attachType 302012，data 含 title、url、content、quesType
 */
public class IMBeforeSurveyAttachment extends CustomAttachment {


    @Override
    protected JSONObject packData() {
        return null;
    }
    @Override
    protected void parseData(JSONObject data) {
        // Each field is reassigned, so a key absent from the JSON leaves its field null; quesType
        // is kept as the raw string, with no check of its value.
        title = data.getString("title");
        url = data.getString("url");
        content = data.getString("content");
        quesType = data.getString("quesType");
    }

    private String title;//标题
    private String content;//文案
    private String quesType;//问卷类型
    private String url;

    public IMBeforeSurveyAttachment() {
        // Gives CustomAttachment the type for this message at construction.
        super(CustomAttachmentType.IM_BEFORE_SURVEY);
    }

    public String getContent() {
        return content;
    }

    public String getQuesType() {
        return quesType;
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

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
