/*
 * Describes the evaluation form. Each item has a type, a title and a list of score choices, and
 * each choice carries its own description, remark and labels. The form state lives in these beans:
 * checkedScoreItem records an item's chosen choice, and each label's checked flag records whether
 * it was picked. Both are plain mutable fields.
 */
package com.taltalio.inquiry.bean;

import java.util.List;

/**
 * 评价项摘要：checkedScoreItem 为选中的分值项（从 1 开始），lookOver 为只读查看
 */
public class EvaluateSummaryResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private int itemId;
        private String type;
        private String title;
        private String content;
        private List<ScoresBean> scores;
        /**
         * A plain int, so an item whose choice was never set holds 0, which is below the first
         * counted value.
         */
        private int checkedScoreItem;
        /**
         * Only a flag. Nothing in this bean stops the setters from changing an item marked for
         * viewing only.
         */
        private boolean lookOver;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ScoresBean> getScores() {
            return scores;
        }

        public void setScores(List<ScoresBean> scores) {
            this.scores = scores;
        }

        public int getCheckedScoreItem() {
            return checkedScoreItem;
        }

        public void setCheckedScoreItem(int checkedScoreItem) {
            this.checkedScoreItem = checkedScoreItem;
        }

        public boolean isLookOver() {
            return lookOver;
        }

        public void setLookOver(boolean lookOver) {
            this.lookOver = lookOver;
        }

        /**
         * type 为 "1" 的评价项是打分项，其余为文字项
         */
        public boolean isRatingBarType() {
            // Comparing from the constant side means a null type gives false instead of throwing,
            // so it counts as a text item. Values such as "2" or " 1" are text items too.
            return "1".equals(type);
        }
    }

    public static class ScoresBean {
        private int scoreId;
        /**
         * A String here, but an int in EvaluateLookOverResponse.ItemsBean.
         */
        private String score;
        private String description;
        private String remark;
        /**
         * Labels belong to each score choice rather than to the item.
         */
        private List<LabelsBean> labels;

        public int getScoreId() {
            return scoreId;
        }

        public void setScoreId(int scoreId) {
            this.scoreId = scoreId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public void setLabels(List<LabelsBean> labels) {
            this.labels = labels;
        }
    }

    public static class LabelsBean {
        private int labelId;
        private String labelName;
        /**
         * Mutable: setChecked changes this shared bean, so every list that holds the same label
         * object sees the change.
         */
        private boolean checked;

        public int getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLabelId(int labelId) {
            this.labelId = labelId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
