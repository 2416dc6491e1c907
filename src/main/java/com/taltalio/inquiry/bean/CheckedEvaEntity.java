/*
 * Holds one evaluation item as the user filled it in: the item id and type, the chosen score id,
 * the picked labels and free text. itemId and scoreId are ints, so they stay 0 when never set.
 */
package com.taltalio.inquiry.bean;

import java.util.List;

/**
 * 提交的评价项
 */
public class CheckedEvaEntity {
    private int itemId;
    private String type;
    private int scoreId;
    /**
     * A list of integers, the same type as EvaluateSummaryResponse.LabelsBean.labelId; it is null
     * until set.
     */
    private List<Integer> labels;
    private String content;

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

    public int getScoreId() {
        return scoreId;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public List<Integer> getLabels() {
        return labels;
    }

    public void setLabels(List<Integer> labels) {
        this.labels = labels;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
