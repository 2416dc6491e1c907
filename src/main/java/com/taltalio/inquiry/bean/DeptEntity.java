/*
 * Department record carried across Android components as a Parcelable, with plain getters and
 * setters for seven strings. Its only constructor reads from a Parcel, so instances are built
 * through CREATOR or by subclasses and same-package code. Unlike Depart, its id getters return
 * their own fields with no fallback.
 */
package com.taltalio.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeptEntity implements Parcelable {

    private String deptCode;
    private String deptId;
    private String deptLevel;
    private String deptName;
    private String deptType;
    private String iconUrl;
    private String phospDeptId;

    /**
     * Reads fields in the order deptCode, phospDeptId, deptLevel, deptName, deptType, iconUrl,
     * deptId, which is not the declaration order. writeToParcel must keep this exact sequence, or
     * values land in the wrong fields.
     */
    protected DeptEntity(Parcel in) {
        this.deptCode = in.readString();
        this.phospDeptId = in.readString();
        this.deptLevel = in.readString();
        this.deptName = in.readString();
        this.deptType = in.readString();
        this.iconUrl = in.readString();
        this.deptId = in.readString();
    }

    /**
     * Any field added here needs a matching readString at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deptCode);
        dest.writeString(this.phospDeptId);
        dest.writeString(this.deptLevel);
        dest.writeString(this.deptName);
        dest.writeString(this.deptType);
        dest.writeString(this.iconUrl);
        dest.writeString(this.deptId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<DeptEntity> CREATOR = new Creator<DeptEntity>() {
        @Override
        public DeptEntity createFromParcel(Parcel source) {
            return new DeptEntity(source);
        }

        @Override
        public DeptEntity[] newArray(int size) {
            return new DeptEntity[size];
        }
    };

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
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

    public String getPhospDeptId() {
        return phospDeptId;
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
