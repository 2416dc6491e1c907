/*
 * Holds a health-task card pointing to an article, as six string fields plus the orderNo inherited
 * from CustomAttachment. packData writes all seven values into a flat JSON object, and parseData
 * reads the same keys back, so a round trip restores each one. This class has no accessor of its
 * own for orderNo; that value is reached through CustomAttachment. The constructor sets the type
 * to IM_HEALTH_MISSIONS.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 健康任务（消息卡片）
 */
public class HealthMissionsAttachment extends CustomAttachment {
    private String title;  // 消息title
    private String url;//文章连接
    private String content;//文章内容
    private String articleTitle;//文章标题
    private String signTeam;//签约团队
    /**
     * Stored as text; nothing here parses or checks it as a time.
     */
    private String pushTime;//推送时间

    public HealthMissionsAttachment() {
        super(CustomAttachmentType.IM_HEALTH_MISSIONS);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        // orderNo is not declared here; it is the inherited field, so the card carries the same
        // order number the base object holds.
        data.put("orderNo", orderNo);
        data.put("content", content);
        data.put("url", url);
        data.put("articleTitle", articleTitle);
        data.put("signTeam", signTeam);
        data.put("pushTime", pushTime);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        // Replaces the inherited order number with the one in data, or with null when the key is
        // absent.
        orderNo = data.getString("orderNo");
        url =  data.getString("url");
        content =  data.getString("content");
        articleTitle =  data.getString("articleTitle");
        signTeam =  data.getString("signTeam");
        pushTime =  data.getString("pushTime");
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getContent() {
        return content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getSignTeam() {
        return signTeam;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSignTeam(String signTeam) {
        this.signTeam = signTeam;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
