/*
 * Reads the pre-consultation questionnaire result message, taking title, url and content from the
 * incoming JSON object into fields. The getters return them, and getTitle substitutes a fixed
 * heading when no title was supplied. The constructor sets the type to IM_BEFORE_SURVEY_RESULT.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import android.text.TextUtils;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 云信：
 * 诊前问卷结果消息，attachType 301009，data 含 title、content、url
 */
public class IMBeforeSurveyResultAttachment extends CustomAttachment {



    @Override
    protected JSONObject packData() {
        return null;
    }
    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");//消息标题
        url = data.getString("url");//消息跳转链接
        content = data.getString("content");//消息推送文案
    }

    private String title;//标题
    private String content;//文案
    private String url;

    public IMBeforeSurveyResultAttachment() {
        super(CustomAttachmentType.IM_BEFORE_SURVEY_RESULT);
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        // TextUtils.isEmpty treats both null and "" as empty, so a message whose title key is
        // missing or blank still shows 诊前问卷结果, while the field itself keeps the null or empty
        // value.
        if(TextUtils.isEmpty(title)){
            return "诊前问卷结果";
        }
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        // Stores the value as given; a null or empty title here still makes getTitle return the
        // fixed heading.
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
