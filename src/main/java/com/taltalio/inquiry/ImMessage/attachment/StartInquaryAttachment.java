/*
 * Builds and reads the custom IM attachment tagged IM_START_INQUARY. It carries five string fields
 * plus a list of image URLs. packData writes the fields and the list as JSON keys. parseData reads
 * the strings and rebuilds the list element by element from the imgurl JSON array.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StartInquaryAttachment extends CustomAttachment {
    private String title;
    private String patientName;
    private String sex;
    private String age;
    private String symptomDesc;

    /**
     * imgurl is null until parseData or setImgurl runs. packData puts the list itself, which
     * fastjson writes as a JSON array.
     */
    private List<String> imgurl;

    public StartInquaryAttachment() {
        super(CustomAttachmentType.IM_START_INQUARY);
    }

    @Override
    protected JSONObject packData() {
        JSONObject json = new JSONObject();
        json.put("title", title);
        json.put("patientName", patientName);
        json.put("sex", sex);
        json.put("age", age);
        json.put("symptomDesc", symptomDesc);
        json.put("imgurl", imgurl);
        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        patientName = data.getString("patientName");
        sex = data.getString("sex");
        age = data.getString("age");
        symptomDesc = data.getString("symptomDesc");
        JSONArray array = data.getJSONArray("imgurl");
        // A fresh list is built on every parse, so after parseData getImgurl never returns null.
        // For example, {"imgurl":["a.jpg","b.jpg"]} gives two entries, and a missing or empty
        // imgurl gives an empty list.
        imgurl = new ArrayList<String>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); ++i) {
                imgurl.add(array.getString(i));
            }
        }
    }

    public String getAge() {
        return age;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getSymptomDesc() {
        return symptomDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show up in the
     * next packData.
     */
    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSymptomDesc(String symptomDesc) {
        this.symptomDesc = symptomDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
