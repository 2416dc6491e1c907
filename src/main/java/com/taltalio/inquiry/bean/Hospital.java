/*
 * Serializable hospital list entry. Its level getter never returns null, and isLastVisit reads the
 * last-visit flag as a boolean. getIsLastVisit still returns the raw flag string.
 */
package com.taltalio.inquiry.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Hospital implements Serializable{
    private String aliasName;
    private String hospLevel;
    private String hospCode;
    private String isLastVisit;
    private String medicalIcon;
    private String name;
    private String phospId;
    private String platId;

    /**
     * A null or empty level becomes "", so callers always get a non-null string.
     */
    public String getHospLevel() {
        if(TextUtils.isEmpty(hospLevel)) return "";
        return hospLevel;
    }

    /**
     * True only for "Y" in any letter case: "y" is true, while "N", "yes", null and "" are all
     * false.
     */
    public boolean isLastVisit(){if(TextUtils.isEmpty(isLastVisit)) return false;
        return "Y".equalsIgnoreCase(isLastVisit);
    }
    public String getAliasName() {
        return aliasName;
    }

    public String getHospCode() {
        return hospCode;
    }

    /**
     * Returns the stored string unchanged, unlike isLastVisit, so it may be null or any spelling.
     */
    public String getIsLastVisit() {
        return isLastVisit;
    }

    public String getMedicalIcon() {
        return medicalIcon;
    }

    public String getName() {
        return name;
    }

    public String getPhospId() {
        return phospId;
    }

    public String getPlatId() {
        return platId;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setHospCode(String hospCode) {
        this.hospCode = hospCode;
    }

    public void setHospLevel(String hospLevel) {
        this.hospLevel = hospLevel;
    }

    public void setIsLastVisit(String isLastVisit) {
        this.isLastVisit = isLastVisit;
    }

    public void setMedicalIcon(String medicalIcon) {
        this.medicalIcon = medicalIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhospId(String phospId) {
        this.phospId = phospId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }
}
