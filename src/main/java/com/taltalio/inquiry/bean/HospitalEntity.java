/*
 * Hospital record that travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the eight string fields in declaration order, and CREATOR connects
 * that constructor to the framework. The public no-argument constructor lets code build an
 * instance and fill it through the setters before parcelling.
 */
package com.taltalio.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalEntity implements Parcelable {

    private String address;
    private String aliasName;
    private String areaName;
    private String hospCode;
    private String hospLevel;
    private String hospType;
    private String name;
    private String phospId;

    public HospitalEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and read back as null, so a partly filled instance
     * keeps its nulls through the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.aliasName);
        dest.writeString(this.areaName);
        dest.writeString(this.hospCode);
        dest.writeString(this.hospLevel);
        dest.writeString(this.hospType);
        dest.writeString(this.name);
        dest.writeString(this.phospId);
    }

    /**
     * Reads in the same order that writeToParcel writes. A new field must be added at the same
     * position in both methods.
     */
    protected HospitalEntity(Parcel in) {
        this.address = in.readString();
        this.aliasName = in.readString();
        this.areaName = in.readString();
        this.hospCode = in.readString();
        this.hospLevel = in.readString();
        this.hospType = in.readString();
        this.name = in.readString();
        this.phospId = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<HospitalEntity> CREATOR = new Parcelable.Creator<HospitalEntity>() {
        @Override
        public HospitalEntity createFromParcel(Parcel source) {
            return new HospitalEntity(source);
        }

        @Override
        public HospitalEntity[] newArray(int size) {
            return new HospitalEntity[size];
        }
    };

    /**
     * Static accessor that returns the same CREATOR instance.
     */
    public static Creator<HospitalEntity> getCREATOR() {
        return CREATOR;
    }

    public String getAddress() {
        return address;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getHospCode() {
        return hospCode;
    }

    public String getHospLevel() {
        return hospLevel;
    }

    public String getHospType() {
        return hospType;
    }

    public String getName() {
        return name;
    }

    public String getPhospId() {
        return phospId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setHospCode(String hospCode) {
        this.hospCode = hospCode;
    }

    public void setHospLevel(String hospLevel) {
        this.hospLevel = hospLevel;
    }

    public void setHospType(String hospType) {
        this.hospType = hospType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhospId(String phospId) {
        this.phospId = phospId;
    }
}
