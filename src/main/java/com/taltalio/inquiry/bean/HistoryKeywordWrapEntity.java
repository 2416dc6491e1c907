/*
 * Wraps one search keyword so it can pass between Android components as a Parcelable.
 * writeToParcel writes only the name, and the Parcel constructor reads it back in the same order,
 * so a new field must be added to both in the same position.
 */
package com.taltalio.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索历史关键字
 */
public class HistoryKeywordWrapEntity implements Parcelable {
    private String name;

    public HistoryKeywordWrapEntity(String name) {
        this.name = name;
    }

    protected HistoryKeywordWrapEntity(Parcel in) {
        this.name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * CREATOR is the field Android looks up to rebuild the object from a Parcel, single or as an
     * array.
     */
    public static final Creator<HistoryKeywordWrapEntity> CREATOR = new Creator<HistoryKeywordWrapEntity>() {
        @Override
        public HistoryKeywordWrapEntity createFromParcel(Parcel source) {
            return new HistoryKeywordWrapEntity(source);
        }

        @Override
        public HistoryKeywordWrapEntity[] newArray(int size) {
            return new HistoryKeywordWrapEntity[size];
        }
    };
}
