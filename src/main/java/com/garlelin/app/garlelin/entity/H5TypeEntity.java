/*
 * Parcelable carrying a single page type string (for example "cz") between screens. It is rebuilt
 * by CREATOR from the one string that writeToParcel stores.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class H5TypeEntity implements Parcelable {

    /**
     * type : cz (页面参数)
     */

    private String type;

    public H5TypeEntity(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Produces a key=value pair: a type of cz gives "type=cz".
        return "type=" + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }

    /**
     * Reads back the single string written by writeToParcel; null stays null.
     */
    protected H5TypeEntity(Parcel in) {
        this.type = in.readString();
    }

    public static final Parcelable.Creator<H5TypeEntity> CREATOR = new Parcelable.Creator<H5TypeEntity>() {
        @Override
        public H5TypeEntity createFromParcel(Parcel source) {
            return new H5TypeEntity(source);
        }

        @Override
        public H5TypeEntity[] newArray(int size) {
            return new H5TypeEntity[size];
        }
    };
}
