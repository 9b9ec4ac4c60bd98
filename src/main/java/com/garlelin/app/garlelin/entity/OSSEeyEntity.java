/*
 * Wraps a single string, mzid, and passes it between Android components as a Parcel. The writer
 * and the Parcel constructor each handle just that one string, so a null mzid writes and reads
 * back as null.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OSSEeyEntity implements Parcelable {

    /**
     * mzid : R_2019042414002793642687
     */

    private String mzid;

    /**
     * For an mzid of R_1 this prints OSSEeyEntity{mzid='R_1'}.
     */
    @Override
    public String toString() {
        return "OSSEeyEntity{" +
                "mzid='" + mzid + '\'' +
                '}';
    }

    /**
     * Leaves mzid null until setMzid or a Parcel sets it.
     */
    public OSSEeyEntity() {
    }

    protected OSSEeyEntity(Parcel in) {
        this.mzid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mzid);
    }

    public static final Parcelable.Creator<OSSEeyEntity> CREATOR = new Parcelable.Creator<OSSEeyEntity>() {
        @Override
        public OSSEeyEntity createFromParcel(Parcel source) {
            return new OSSEeyEntity(source);
        }

        @Override
        public OSSEeyEntity[] newArray(int size) {
            return new OSSEeyEntity[size];
        }
    };

    public String getMzid() {
        return mzid;
    }

    public void setMzid(String mzid) {
        this.mzid = mzid;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
