/*
 * Parcelable wrapping one search text for the patient list; the value "$欠费$" selects patients in
 * arrears. It is set only by the constructor, has no setter, and is copied through a Parcel as a
 * single string.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MypatientlistEntity implements Parcelable {

    /**
     * search : 搜索内容 ($欠费$ 为欠费客户)
     */

    private String search;

    /**
     * The only way to set search; afterwards the value is read only through getSearch.
     */
    public MypatientlistEntity(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.search);
    }

    /**
     * Restores the one string written by writeToParcel.
     */
    protected MypatientlistEntity(Parcel in) {
        this.search = in.readString();
    }

    public static final Parcelable.Creator<MypatientlistEntity> CREATOR = new Parcelable.Creator<MypatientlistEntity>() {
        @Override
        public MypatientlistEntity createFromParcel(Parcel source) {
            return new MypatientlistEntity(source);
        }

        @Override
        public MypatientlistEntity[] newArray(int size) {
            return new MypatientlistEntity[size];
        }
    };
}
