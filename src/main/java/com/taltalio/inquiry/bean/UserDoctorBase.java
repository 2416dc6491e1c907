/*
 * Holds one doctor record as a plain bean whose fields are filled either by a JSON library or by
 * the setters, and read back through matching getters. Every value except the department list is
 * kept as a raw String, so no parsing, range checks or defaults happen here. An absent key simply
 * leaves its field null. The department list is bound to the JSON key "rels" twice, so that
 * fastjson and Gson both map that key to the same field; no state is shared beyond the instance
 * and no call order is required.
 */
package com.taltalio.inquiry.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * and is populated one setter or one deserialized key at a time.
 */
public class UserDoctorBase {
    /**
     * Every field from here to wxNo is a String, including applyCnt, consultCnt, followCnt,
     * costsImage, costsTel, costsVideo, isOnline and sortNo; a caller that needs a number or
     * boolean must convert the text itself and must handle null or unparsable values, for example
     * Integer.parseInt on a null applyCnt throws NumberFormatException.
     */
    private String alipayAccount;
    private String applyCnt;
    private String birthday;
    private String certUrl;
    private String cityId;
    private String consultCnt;
    private String costsImage;
    private String costsTel;
    private String costsVideo;
    private String deptId;
    private String deptName;
    private String doctorSkill;
    private String email;
    private String followCnt;
    private String gender;
    private String hospId;
    private String hospName;
    private String id;
    private String idNo;
    private String idType;
    private String imgUrl;
    private String introduce;
    private String isOnline;
    private String locationCity;
    private String name;
    private String nation;
    private String phone;
    private String platId;
    private String platName;
    private String postCode;
    private String postLevel;
    private String postName;
    private String professionType;
    private String qqNo;
    private String qualificationUrl;
    private String realNameStatus;
    private String serviceStr;
    private String sortNo;
    private String staffNo;
    private String technicalTitle;
    private String workUnit;
    private String wxNo;


    @JSONField(name = "rels")
    @SerializedName(value = "rels")
    private List<SwitchDeptEntity> switchs;


    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getApplyCnt() {
        return applyCnt;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public String getConsultCnt() {
        return consultCnt;
    }

    public String getCostsImage() {
        return costsImage;
    }

    public String getCostsTel() {
        return costsTel;
    }

    public String getCostsVideo() {
        return costsVideo;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorSkill() {
        return doctorSkill;
    }

    public String getEmail() {
        return email;
    }

    public String getFollowCnt() {
        return followCnt;
    }

    public String getGender() {
        return gender;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getId() {
        return id;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * The field is a String rather than a boolean, so the getter is get-prefixed and
     * accessor-based tools see the property as isOnline, not online.
     */
    public String getIsOnline() {
        return isOnline;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatId() {
        return platId;
    }

    public String getPlatName() {
        return platName;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public String getPostName() {
        return postName;
    }

    public String getProfessionType() {
        return professionType;
    }

    public String getQqNo() {
        return qqNo;
    }

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getServiceStr() {
        return serviceStr;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getStaffNo() {
        return staffNo;
    }

    /**
     * Returns the stored list itself, with no copy made here, so adding to or removing from the
     * result changes this object's list; it is null when no "rels" key was read and setSwitchs was
     * never called.
     */
    public List<SwitchDeptEntity> getSwitchs() {
        return switchs;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getWxNo() {
        return wxNo;
    }

    /**
     * Setters store the given value without trimming or validation, so an empty string and null
     * stay distinct, and a later call simply overwrites the earlier value.
     */
    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setApplyCnt(String applyCnt) {
        this.applyCnt = applyCnt;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setConsultCnt(String consultCnt) {
        this.consultCnt = consultCnt;
    }

    public void setCostsImage(String costsImage) {
        this.costsImage = costsImage;
    }

    public void setCostsTel(String costsTel) {
        this.costsTel = costsTel;
    }

    public void setCostsVideo(String costsVideo) {
        this.costsVideo = costsVideo;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDoctorSkill(String doctorSkill) {
        this.doctorSkill = doctorSkill;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowCnt(String followCnt) {
        this.followCnt = followCnt;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setProfessionType(String professionType) {
        this.professionType = professionType;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setServiceStr(String serviceStr) {
        this.serviceStr = serviceStr;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    /**
     * Keeps the caller's list reference as given, including null, so later changes the caller
     * makes to that list show through getSwitchs.
     */
    public void setSwitchs(List<SwitchDeptEntity> switchs) {
        this.switchs = switchs;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }
}
