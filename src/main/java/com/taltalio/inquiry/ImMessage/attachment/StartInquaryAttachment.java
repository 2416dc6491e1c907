package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;

import e0.b_2;
import e0.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment of type 301001. Besides its text fields it carries a list of image URLs.
 */
public class StartInquaryAttachment extends CustomAttachment {
    private String title;
    private String patientName;
    private String sex;
    private String age;
    private String symptomDesc;

    private List<String> imgurl;

    public StartInquaryAttachment() {
        super(301001);
    }

    @Override
    protected e_2 packData() {
        e_2 json = new e_2();
        json.put("title", title);
        json.put("patientName", patientName);
        json.put("sex", sex);
        json.put("age", age);
        json.put("symptomDesc", symptomDesc);
        // imgurl can be null here if setImgurl(null) was called. parseData itself never leaves it
        // null.
        json.put("imgurl", imgurl);
        return json;
    }

    @Override
    protected void parseData(e_2 data) {
        title = data.z("title");
        patientName = data.z("patientName");
        sex = data.z("sex");
        age = data.z("age");
        symptomDesc = data.z("symptomDesc");
        // After parsing, imgurl is always a fresh list, empty when "imgurl" is missing or empty.
        // Any list set earlier is replaced.
        b_2 array = data.w("imgurl");
        imgurl = new ArrayList<String>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); ++i) {
                imgurl.add(array.w(i));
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
     * The given list is stored without copying, so later changes by the caller show up in this
     * attachment.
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
