/*
 * Carries a patient's name, description, comma-separated image URLs, age and sex, all as strings,
 * written and read under five fixed keys inside the message body.
 */
package com.taltalio.inquiry.ImMessage;

import com.alibaba.fastjson.JSONObject;

public class PatientDescAttachment extends CustomAttachment {
    private String name;
    private String desc;
    private String imageUrl;
    private String age;
    private String sex;

    private final String KEY_NAME = "name";
    private final String KEY_DESC = "desc";
    /**
     * The wire key is image_url, which differs from the field name; packData and parseData both go
     * through this constant.
     */
    private final String KEY_IMAGE_URL = "image_url";
    private final String KEY_AGE = "age";
    private final String KEY_SEX = "sex";

    public PatientDescAttachment() {
        super(CustomAttachmentType.PATIEND_DESC);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put(KEY_NAME,getName());
        object.put(KEY_DESC,getDesc());
        object.put(KEY_IMAGE_URL,getImageUrl());
        object.put(KEY_AGE,getAge());
        object.put(KEY_SEX,getSex());
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.name = data.getString(KEY_NAME);
        this.desc = data.getString(KEY_DESC);
        this.age = data.getString(KEY_AGE);
        this.sex = data.getString(KEY_SEX);
        this.imageUrl  = data.getString(KEY_IMAGE_URL);
    }
}
