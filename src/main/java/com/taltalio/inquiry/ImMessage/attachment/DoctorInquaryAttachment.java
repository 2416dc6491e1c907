/*
 * Holds a card introducing the consulting doctor, as seven strings: title, doctor name and title,
 * hospital, department, speciality and text. packData writes them into a flat JSON object under
 * keys named after the fields, and parseData reads the same keys back. Packing and then parsing
 * restores each field. The constructor sets the type to IM_DOCTOR_INQUARY.
 */
package com.taltalio.inquiry.ImMessage.attachment;

import com.taltalio.inquiry.ImMessage.CustomAttachment;
import com.taltalio.inquiry.ImMessage.CustomAttachmentType;

import com.alibaba.fastjson.JSONObject;

/**
 * 医生问诊信息（患者端）
 */
public class DoctorInquaryAttachment extends CustomAttachment {

    private String title;//标题
    private String doctorName;//医生姓名
    private String doctorTitle;//医生职称
    private String hospital;//医院
    private String dept;//科室
    private String speciality;//擅长领域
    private String text; //文案

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("doctorName", doctorName);
        data.put("doctorTitle", doctorTitle);
        data.put("hospital", hospital);
        data.put("dept", dept);
        data.put("speciality", speciality);
        data.put("text", text);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An absent key gives null from getString; because every field is reassigned, a missing
        // key clears that field.
        title = data.getString("title");
        doctorName = data.getString("doctorName");
        doctorTitle = data.getString("doctorTitle");
        hospital =  data.getString("hospital");
        dept =  data.getString("dept");
        speciality =  data.getString("speciality");
        text =  data.getString("text");

    }

    public DoctorInquaryAttachment() {
        // Gives CustomAttachment the type for this card at construction.
        super(CustomAttachmentType.IM_DOCTOR_INQUARY);
    }

    public String getDept() {
        return dept;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospital() {
        return hospital;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
