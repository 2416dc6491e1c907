/*
 * Carries one pushed message: titles and sub-content, several type fields, a redirect URL, a push
 * time, and platform, user and IM user ids, plus an optional nested detail. The detail
 * (DetailBean) adds consultation status and type, sender and receiver ids, a receiver avatar URL
 * and a ToUserBean describing the receiving user. All three classes are serializable holders whose
 * setters store values as given. getId is the only getter that rewrites a value, so that it never
 * returns null.
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MessageEntity implements Serializable {

    /**
     * May be null when no detail was set; check it before chaining to getToUser.
     */
    private DetailBean detail;
    private String distinctParam;
    private String execuType;
    private String expandParam;
    private String id;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields stay null.
     */
    private int itemCnt;
    private String linkId;
    private String msgSpecificType;
    private String msgSubType;
    private String msgType;
    private String platId;
    private String pushTime;
    private String redirectUrl;
    private String sendType;
    private String status;
    private String subContent;
    private String subTitle;
    private String title;
    private String userId;
    private String userImId;

    public String getId() {
        // Null and empty both come back as an empty string, so callers can compare or concatenate
        // the id without a null check.
        if (TextUtils.isEmpty(id)){
            return "";
        }
        return id;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public String getDistinctParam() {
        return distinctParam;
    }

    public String getExecuType() {
        return execuType;
    }

    public String getExpandParam() {
        return expandParam;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getMsgSpecificType() {
        return msgSpecificType;
    }

    public String getMsgSubType() {
        return msgSubType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPlatId() {
        return platId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSendType() {
        return sendType;
    }

    public String getStatus() {
        return status;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImId() {
        return userImId;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setDistinctParam(String distinctParam) {
        this.distinctParam = distinctParam;
    }

    public void setExecuType(String execuType) {
        this.execuType = execuType;
    }

    public void setExpandParam(String expandParam) {
        this.expandParam = expandParam;
    }

    /**
     * Stores null as given; the substitution happens only on read, in getId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setMsgSpecificType(String msgSpecificType) {
        this.msgSpecificType = msgSpecificType;
    }

    public void setMsgSubType(String msgSubType) {
        this.msgSubType = msgSubType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImId(String userImId) {
        this.userImId = userImId;
    }

    /**
     * Static, so it can be created without an outer MessageEntity. It implements Serializable
     * because serializing a MessageEntity with a non-null detail would otherwise throw
     * NotSerializableException.
     */
    public static class DetailBean implements Serializable {

        /**
         * Kept as raw text; nothing in these classes interprets consultStatus or consultType.
         */
        private String consultStatus;
        private String consultType;
        private String fromUserId;
        private String toAvatarUrl;
        /**
         * Holds the receiving user as an object, alongside the plain toUserId string. The setters
         * do not keep toUserId and this object in step.
         */
        private ToUserBean toUser;
        private String toUserId;

        public String getConsultStatus() {
            return consultStatus;
        }

        public String getConsultType() {
            return consultType;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getToAvatarUrl() {
            return toAvatarUrl;
        }

        public ToUserBean getToUser() {
            return toUser;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setConsultStatus(String consultStatus) {
            this.consultStatus = consultStatus;
        }

        public void setConsultType(String consultType) {
            this.consultType = consultType;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setToAvatarUrl(String toAvatarUrl) {
            this.toAvatarUrl = toAvatarUrl;
        }

        public void setToUser(ToUserBean toUser) {
            this.toUser = toUser;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        /**
         * Serializable for the same reason as DetailBean: serializing a message reaches it through
         * the detail field.
         */
        public static class ToUserBean implements Serializable {

            private String avatarUrl;
            private String detail;
            private String imUserId;
            private String name;
            private String platId;
            private String sex;
            /**
             * The several user ids here are independent strings; none is derived from another.
             */
            private String userInfoId;
            private String userLoginId;
            /**
             * Raw user type code, returned as stored.
             */
            private String userType;

            public String getDetail() {
                return detail;
            }

            public String getImUserId() {
                return imUserId;
            }

            public String getName() {
                return name;
            }

            public String getPlatId() {
                return platId;
            }

            public String getSex() {
                return sex;
            }

            public String getUserInfoId() {
                return userInfoId;
            }

            public String getUserLoginId() {
                return userLoginId;
            }

            public String getUserType() {
                return userType;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setImUserId(String imUserId) {
                this.imUserId = imUserId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPlatId(String platId) {
                this.platId = platId;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setUserInfoId(String userInfoId) {
                this.userInfoId = userInfoId;
            }

            public void setUserLoginId(String userLoginId) {
                this.userLoginId = userLoginId;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }
        }
    }
}
