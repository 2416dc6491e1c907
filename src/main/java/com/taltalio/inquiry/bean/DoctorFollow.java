/*
 * Record of a followed doctor with plain string fields. Only getDoctorSkill and getSex turn a null
 * or empty value into "". Every other getter returns its field as stored, which may be null. It
 * implements neither Parcelable nor Serializable.
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

public class DoctorFollow {
    private String id;
    private String doctorName;
    private String doctorTitle;
    private String deptId;
    private String deptName;
    private String doctorId;
    private String hospitalName;
    private String icon;
    private String followTime;
    private String sex;
    private String doctorSkill;
    private String doctorInfo;

    /**
     * Turns null into "", so callers can show or concatenate the skill text without a null check.
     */
    public String getDoctorSkill() {
        if(TextUtils.isEmpty(doctorSkill)) return "";
        return doctorSkill;
    }

    /**
     * Same handling as getDoctorSkill: a null or empty sex gives "", otherwise the stored value is
     * returned.
     */
    public String getSex() {
        if(TextUtils.isEmpty(sex)) return "";
        return sex;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorInfo() {
        return doctorInfo;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    /**
     * Returns the raw string; no parsing or formatting of the time is done here.
     */
    public String getFollowTime() {
        return followTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorInfo(String doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorSkill(String doctorSkill) {
        this.doctorSkill = doctorSkill;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
