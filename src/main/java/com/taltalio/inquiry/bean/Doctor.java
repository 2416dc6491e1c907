/*
 * Doctor profile that merges several field spellings for the same value, so one object can hold
 * data filled in under any of them. Each merged getter tries its aliases in a fixed order and
 * returns the first non-empty one, and most end with an empty string rather than null. The
 * remaining getters and setters pass single fields through unchanged. It implements Serializable,
 * so the whole object can be written with Java serialization.
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 医生信息实体类
 */
public class Doctor implements Serializable{
    /**
     * name and doctorName are aliases combined by getName, and name wins when both are set.
     */
    private String name;
    private String doctorName;
    private String imgUrl;
    //职称
    private String doctorTitle;
    /**
     * postName, levelName and doctorTitle are three spellings of the title, which getPostName
     * reads in that order.
     */
    private String postName;
    private String levelName;
    //性别
    private String sex;
    private String gender;
    //医院名称
    private String hospitalName;
    /**
     * hospitalName, phospName and hospName are merged by getPhospName. hospitalId is a separate
     * field that getPhospId does not consult.
     */
    private String phospName;
    private String hospName;
    private String hospitalId;
    private String phospId;
    private String hospId;
    private String patientSignServiceTimesId;
    //擅长
    private String doctorSkill;
    private String speciality;
    //价格
    private String costsImage;
    private String money;
    //状态
    private String onlineStatus;
    private String status;
    //医生介绍
    private String introduce;
    //总接诊数
    private String consultCnt;
    private String visitNum;
    //是否关注
    private String isFollow;
    //医院id
    private String orgId;
    private String deptId;
    private String deptName;
    private String userId;
    private String professionType;
    private String cardId;
    private String idNo;
    private String consultType;
    private String costsTel;
    private String costsVideo;
    private String doctorId;
    private String statusImage;
    private String statusTel;
    private String statusVideo;
    private String sortNo;
    private String isLastVisit;
    /**
     * Visit count: visitNum takes priority over consultCnt, so once visitNum is non-empty,
     * setConsultCnt has no effect on the result. Returns "" when neither is set.
     */
    public String getConsultCnt() {
        if(!TextUtils.isEmpty(visitNum)) return visitNum;
        if(!TextUtils.isEmpty(consultCnt)) return consultCnt;
        return "";
    }

    /**
     * Price: costsImage first, then money, else ""; e.g. costsImage null and money "30" gives
     * "30".
     */
    public String getCostsImage() {
        if(!TextUtils.isEmpty(costsImage)) return costsImage;
        if(!TextUtils.isEmpty(money)) return money;
        return "";
    }

    /**
     * speciality is checked before doctorSkill, so a value set through setSpeciality hides one set
     * through setDoctorSkill.
     */
    public String getDoctorSkill() {
        if(!TextUtils.isEmpty(speciality)) return speciality;
        if(!TextUtils.isEmpty(doctorSkill)) return doctorSkill;
        return "";
    }

    /**
     * Falls back to sex when gender is null or empty. Unlike the getters above, the result may be
     * null, because sex is returned as is.
     */
    public String getGender() {
        if(TextUtils.isEmpty(gender)) return sex;
        return gender;
    }

    /**
     * Returns name, then doctorName, then "".
     */
    public String getName() {
        if(!TextUtils.isEmpty(name)) return name;
        if(!TextUtils.isEmpty(doctorName)) return doctorName;
        return "";
    }

    /**
     * onlineStatus first, then status, else "".
     */
    public String getOnlineStatus() {
        if(!TextUtils.isEmpty(onlineStatus))return onlineStatus;
        if(!TextUtils.isEmpty(status))return status;
        return "";
    }

    /**
     * Hospital id from phospId, then orgId, then hospId; e.g. phospId "", orgId "88" and hospId
     * "12" yields "88". hospitalId is not part of this chain.
     */
    public String getPhospId() {
        if(!TextUtils.isEmpty(phospId)) return phospId;
        if(!TextUtils.isEmpty(orgId))return orgId;
        if(!TextUtils.isEmpty(hospId))return hospId;
        return "";
    }

    /**
     * The order here is hospitalName, phospName, hospName, which differs from the id chain in
     * getPhospId. The name and the id can therefore come from differently named fields.
     */
    public String getPhospName() {
        if(!TextUtils.isEmpty(hospitalName)) return hospitalName;
        if(!TextUtils.isEmpty(phospName)) return phospName;
        if(!TextUtils.isEmpty(hospName)) return hospName;
        return "";
    }

    /**
     * Title: postName, then levelName, then doctorTitle; e.g. postName "", levelName null and
     * doctorTitle "Chief physician" yields "Chief physician".
     */
    public String getPostName() {
        if(!TextUtils.isEmpty(postName)) return postName;
        if(!TextUtils.isEmpty(levelName)) return levelName;
        if(!TextUtils.isEmpty(doctorTitle)) return doctorTitle;
        return "";
    }

    /**
     * Mirror of getGender: with only gender "F" set, both getSex and getGender return "F". With
     * both empty, the raw sex value is returned, which may be null.
     */
    public String getSex() {
        if(TextUtils.isEmpty(sex)) return gender;
        return sex;
    }

    /**
     * staffId, then doctorId, then userId, else "". getDoctorId and getUserId still return their
     * own raw fields.
     */
    public String getStaffId() {
        if(!TextUtils.isEmpty(staffId)) return staffId;
        if(!TextUtils.isEmpty(doctorId)) return doctorId;
        if(!TextUtils.isEmpty(userId)) return userId;
        return "";
    }

    /**
     * Declared after its getter; field order has no effect on how the getters behave.
     */
    private String staffId;

    public String getCardId() {
        return cardId;
    }

    public String getConsultType() {
        return consultType;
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

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsLastVisit() {
        return isLastVisit;
    }

    public String getPatientSignServiceTimesId() {
        return patientSignServiceTimesId;
    }

    public String getProfessionType() {
        return professionType;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getStatusImage() {
        return statusImage;
    }

    public String getStatusTel() {
        return statusTel;
    }

    public String getStatusVideo() {
        return statusVideo;
    }

    public String getUserId() {
        return userId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The stored count only shows in getConsultCnt when visitNum is empty.
     */
    public void setConsultCnt(String consultCnt) {
        this.consultCnt = consultCnt;
    }

    public void setConsultType(String consultType) {
        this.consultType = consultType;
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

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsLastVisit(String isLastVisit) {
        this.isLastVisit = isLastVisit;
    }

    /**
     * Like setMoney, setSpeciality, setStatus and setVisitNum, this stores an alias that has no
     * getter of its own. The value is read only through a merged getter, here getPostName.
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPatientSignServiceTimesId(String patientSignServiceTimesId) {
        this.patientSignServiceTimesId = patientSignServiceTimesId;
    }

    public void setPhospId(String phospId) {
        this.phospId = phospId;
    }

    public void setPhospName(String phospName) {
        this.phospName = phospName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setProfessionType(String professionType) {
        this.professionType = professionType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    /**
     * staffId outranks doctorId and userId in getStaffId.
     */
    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusImage(String statusImage) {
        this.statusImage = statusImage;
    }

    public void setStatusTel(String statusTel) {
        this.statusTel = statusTel;
    }

    public void setStatusVideo(String statusVideo) {
        this.statusVideo = statusVideo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisitNum(String visitNum) {
        this.visitNum = visitNum;
    }
}
