/*
 * Parcelable holder for a single advice text, so that it can travel in an Intent or a Bundle.
 * writeToParcel and the Parcel constructor write and read that one string, and CREATOR rebuilds
 * instances from it.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdviceEntity implements Parcelable {

    /**
     * info : 建议内容
     */

    private String info;

    public AdviceEntity() {
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
    }

    /**
     * Reads exactly the one string that writeToParcel writes; both sides must change together.
     */
    protected AdviceEntity(Parcel in) {
        this.info = in.readString();
    }

    public static final Parcelable.Creator<AdviceEntity> CREATOR = new Parcelable.Creator<AdviceEntity>() {
        @Override
        public AdviceEntity createFromParcel(Parcel source) {
            return new AdviceEntity(source);
        }

        @Override
        public AdviceEntity[] newArray(int size) {
            return new AdviceEntity[size];
        }
    };
}
