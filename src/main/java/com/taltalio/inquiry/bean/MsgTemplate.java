/*
 * Carries one page of message templates: a list of templates, each with an id, a name and its
 * content text, plus max, the cap on how many templates there may be.
 */
package com.taltalio.inquiry.bean;

import java.util.List;

/**
 * 消息模板分页结果：max 为模板数量上限
 */
public class MsgTemplate {
    /**
     * The upper limit on the template count; nothing in this class checks the list size against
     * it.
     */
    private int max;
    private List<ListBean> list;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
