/*
 * Parcelable carrying one date string, for example 2019-01-01. It is set through the no-arg
 * constructor and setToday, and is written to and read from a Parcel as that single string.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopinforEntity implements Parcelable {

    /**
     * today : 2019-01-01
     */

    private String today;

    public TopinforEntity() {
    }

    /**
     * Returns the text exactly as it was stored; nothing here parses or checks the date format.
     */
    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.today);
    }

    /**
     * Reads back the single string written by writeToParcel.
     */
    protected TopinforEntity(Parcel in) {
        this.today = in.readString();
    }

    public static final Parcelable.Creator<TopinforEntity> CREATOR = new Parcelable.Creator<TopinforEntity>() {
        @Override
        public TopinforEntity createFromParcel(Parcel source) {
            return new TopinforEntity(source);
        }

        @Override
        public TopinforEntity[] newArray(int size) {
            return new TopinforEntity[size];
        }
    };
}
