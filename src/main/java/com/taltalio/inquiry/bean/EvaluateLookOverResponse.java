/*
 * Carries an evaluation already submitted, as a list of items, each holding its score choice,
 * labels and text. Each label here is an EvaluateSummaryResponse.LabelsBean, with its id, name and
 * checked flag.
 */
package com.taltalio.inquiry.bean;

import java.util.List;

/**
 * 已提交的评价：type 为 "1" 的是打分项，其余为文字项
 */
public class EvaluateLookOverResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String type;
        private int itemId;
        /**
         * score is an int here, while ScoresBean in EvaluateSummaryResponse holds its score as a
         * String, so matching the two needs a conversion.
         */
        private int score;
        private String title;
        private String description;
        private List<EvaluateSummaryResponse.LabelsBean> labels;
        private String remark;
        /**
         * scoreId and itemId have the same names and int types as in CheckedEvaEntity, so an item
         * can be matched field by field.
         */
        private int scoreId;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<EvaluateSummaryResponse.LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<EvaluateSummaryResponse.LabelsBean> labels) {
            this.labels = labels;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getScoreId() {
            return scoreId;
        }

        public void setScoreId(int scoreId) {
            this.scoreId = scoreId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
