/*
 * Holds one message of the doctor's conversation list, with a nested chain of beans describing the
 * other party. The peer's hospital and post data sit three levels down, reached as
 * getDetail().getToUser().getDetail(). Every level stays null until filled in, so each step needs
 * a null check. Two getters share the name getDetail but return different types: DetailBean on the
 * message and ToUserDetailBean on ToUserBean.
 */
package com.taltalio.inquiry.bean;

/**
 * 医生端会话消息：detail.toUserId 为对方 IM 账号，linkId 为订单号
 */
public class MessageEntityPatient {
    private String id;
    /**
     * Kept as the raw string. Nothing here parses or checks its format.
     */
    private String pushTime;
    private String title;
    private String subTitle;
    private String subContent;
    /**
     * An int, so a missing count reads as 0 rather than null.
     */
    private int itemCnt;
    private String linkId;
    private DetailBean detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public int getItemCnt() {
        return itemCnt;
    }

    public void setItemCnt(int itemCnt) {
        this.itemCnt = itemCnt;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * The message-level detail: the consult status as a string code, the peer's IM account and
     * avatar URL, and the peer's profile in ToUserBean.
     */
    public static class DetailBean {
        /**
         * A string code like ConsultOrderStatusEntity.consultStatus, so compare it as text, with
         * the constant first when it may be null.
         */
        private String consultStatus;
        private String toUserId;
        private String toAvatarUrl;
        private ToUserBean toUser;

        public String getConsultStatus() {
            return consultStatus;
        }

        public void setConsultStatus(String consultStatus) {
            this.consultStatus = consultStatus;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToAvatarUrl() {
            return toAvatarUrl;
        }

        public void setToAvatarUrl(String toAvatarUrl) {
            this.toAvatarUrl = toAvatarUrl;
        }

        public ToUserBean getToUser() {
            return toUser;
        }

        public void setToUser(ToUserBean toUser) {
            this.toUser = toUser;
        }

        /**
         * The peer's sex as a string, plus a further detail bean holding work data.
         */
        public static class ToUserBean {
            private String sex;
            private ToUserDetailBean detail;

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public ToUserDetailBean getDetail() {
                return detail;
            }

            public void setDetail(ToUserDetailBean detail) {
                this.detail = detail;
            }
        }

        /**
         * Work data of the peer: the hospital and department names and three post strings (code,
         * name and level), all stored as given without checks.
         */
        public static class ToUserDetailBean {
            private String hospName;
            private String deptName;
            private String postCode;
            private String postName;
            private String postLevel;

            public String getHospName() {
                return hospName;
            }

            public void setHospName(String hospName) {
                this.hospName = hospName;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getPostCode() {
                return postCode;
            }

            public void setPostCode(String postCode) {
                this.postCode = postCode;
            }

            public String getPostName() {
                return postName;
            }

            public void setPostName(String postName) {
                this.postName = postName;
            }

            public String getPostLevel() {
                return postLevel;
            }

            public void setPostLevel(String postLevel) {
                this.postLevel = postLevel;
            }
        }
    }
}
