/*
 * Holds one earlier symptom description, with its image URLs kept as a single string. Being
 * Serializable, it can travel whole in an Intent or Bundle.
 */
package com.taltalio.inquiry.bean;

import java.io.Serializable;

/**
 * 历史症状描述，imgUrl 多张以英文逗号隔开
 */
public class History implements Serializable {
    private String symptomDesc;
    private String imgUrl;

    public String getSymptomDesc() {
        return symptomDesc;
    }

    public void setSymptomDesc(String symptomDesc) {
        this.symptomDesc = symptomDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
