/*
 * Record for one session or subscription entry, persisted by DBFlow through SessionModel_Table and
 * saved or deleted through the methods inherited from BaseModel. Its fourteen fields map one to
 * one onto the table's columns. _id is the primary key, and _id and sex are public because the
 * table adapter reads and writes them directly rather than through the accessors.
 */
package com.taltalio.inquiry.DbFlow;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Excepion Desc:订阅号模型 + 会话模型
 */

public class SessionModel extends BaseModel {
    /**
     * Matched by the user-id queries in DBFlowUtil.
     */
    private String userId;// 会话用户ID
    private String id;// 会话模型id
    /**
     * Primary key of the table: update, delete and the exists check all find the row by this
     * value, so changing it on a saved model makes the next save insert a new row rather than
     * update the old one.
     */
    public String _id;// 会话模型id

    public String sex;//会话性别
    /**
     * Used together with userId as the filter in queryModelBySwithIdAndUserId.
     */
    private String switchId;//会话ID
    private String title; //会话标题
    private String subContent; //会话内容
    private String subTitle; //会话子标题
    private String pushTime; //推送时间
    private String consultStatus;
    /**
     * Stored as INTEGER. A fresh model holds 0, and a NULL column read back from a cursor also
     * gives 0; DBFlowUtil.updateItemCntModle rewrites this value in the stored row.
     */
    private int itemCnt;
    private String toAvatarUrl;
    private String linkId;
    private String toUserId;

    public String getConsultStatus() {
        return consultStatus;
    }

    public String getId() {
        return id;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getSex() {
        return sex;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSwitchId() {
        return switchId;
    }

    public String getTitle() {
        return title;
    }

    public String getToAvatarUrl() {
        return toAvatarUrl;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String get_id() {
        return _id;
    }

    public void setConsultStatus(String consultStatus) {
        this.consultStatus = consultStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // Null fields print as null. _id, sex and id carry no label and run straight into the
        // preceding value: for example, _id a1 and sex m print as a1m followed by switchId:.
        return "" + _id + "" + sex + " switchId:" + switchId + " userId:" + userId + "" + id + " title:" + title;
    }
}
