/*
 * Holds one department record that can be passed between Android components as a Parcelable.
 * writeToParcel writes the eight string fields and the Parcel constructor reads them back in the
 * same order, and CREATOR calls that constructor when a Parcel is unpacked. The two id getters
 * fall back on each other, so a record that carries only one of deptId or phospDeptId answers
 * both.
 */
package com.taltalio.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Depart implements Parcelable {

    private String deptName;
    private String deptLevel;
    private String deptId;
    private String phospDeptId;
    private String iconUrl;
    private String deptType;
    private String deptCode;
    private String deptAlais;
    public Depart() {
    }

    /**
     * Returns deptId, or phospDeptId when deptId is null or empty; e.g. deptId "" and phospDeptId
     * "305" gives "305". If both are empty, the raw phospDeptId is returned, which may be null.
     */
    public String getDeptId() {
        if (TextUtils.isEmpty(deptId)) {
            return phospDeptId;
        }
        return deptId;
    }

    /**
     * Mirror of getDeptId: phospDeptId first, then deptId, so with only deptId "305" set, both
     * getters return "305".
     */
    public String getPhospDeptId() {
        if (TextUtils.isEmpty(phospDeptId)) {
            return deptId;
        }
        return phospDeptId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw fields, not the getter results, so the id fallback is worked out again after
     * unparcelling. readString reads by position, so this order must match the Parcel constructor
     * field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deptName);
        dest.writeString(this.deptLevel);
        dest.writeString(this.deptId);
        dest.writeString(this.phospDeptId);
        dest.writeString(this.iconUrl);
        dest.writeString(this.deptType);
        dest.writeString(this.deptCode);
        dest.writeString(this.deptAlais);
    }

    protected Depart(Parcel in) {
        this.deptName = in.readString();
        this.deptLevel = in.readString();
        this.deptId = in.readString();
        this.phospDeptId = in.readString();
        this.iconUrl = in.readString();
        this.deptType = in.readString();
        this.deptCode = in.readString();
        this.deptAlais = in.readString();
    }

    public static final Creator<Depart> CREATOR = new Creator<Depart>() {
        @Override
        public Depart createFromParcel(Parcel source) {
            return new Depart(source);
        }

        @Override
        public Depart[] newArray(int size) {
            return new Depart[size];
        }
    };

    public String getDeptAlais() {
        return deptAlais;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptLevel() {
        return deptLevel;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptType() {
        return deptType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setDeptAlais(String deptAlais) {
        this.deptAlais = deptAlais;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptLevel(String deptLevel) {
        this.deptLevel = deptLevel;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPhospDeptId(String phospDeptId) {
        this.phospDeptId = phospDeptId;
    }
}
