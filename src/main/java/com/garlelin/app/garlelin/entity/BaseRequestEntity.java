/*
 * Wraps a Parcelable payload together with a token and two paging integers. fastjson converts it
 * to JSON under the keys PIDX, PCNT and Data, and it can also pass between Android components as a
 * Parcel. The payload is set in the constructor, while the token and paging values stay null and 0
 * until their setters run.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseRequestEntity<T> implements Parcelable {

    /**
     * actoken : <token>
     * PIDX : 1
     * PCNT : 100
     * Data :
     */

    private String actoken;
    /**
     * fastjson reads and writes this name instead of the field name, so the JSON keys are
     * uppercase, while actoken keeps its own name.
     */
    @JSONField(name = "PIDX")
    private int pIDX;
    @JSONField(name = "PCNT")
    private int pCNT;
    @JSONField(name = "Data")
    private Parcelable data;

    /**
     * Only the payload is set here, so a request built without setters has pIDX 0 and pCNT 0.
     */
    public BaseRequestEntity(Parcelable data) {
        this.data = data;
    }

    public String getActoken() {
        return actoken;
    }

    public void setActoken(String actoken) {
        this.actoken = actoken;
    }

    public int getpIDX() {
        return pIDX;
    }

    public void setpIDX(int pIDX) {
        this.pIDX = pIDX;
    }

    public int getpCNT() {
        return pCNT;
    }

    public void setpCNT(int pCNT) {
        this.pCNT = pCNT;
    }

    public Parcelable getData() {
        return data;
    }

    public void setData(Parcelable data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseRequestEntity{" +
                "actoken='" + actoken + '\'' +
                ", pIDX=" + pIDX +
                ", pCNT=" + pCNT +
                ", data=" + data +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order of token, index, count,
        // payload, or values land in the wrong fields.
        dest.writeString(this.actoken);
        dest.writeInt(this.pIDX);
        dest.writeInt(this.pCNT);
        dest.writeParcelable(this.data, flags);
    }

    protected BaseRequestEntity(Parcel in) {
        this.actoken = in.readString();
        this.pIDX = in.readInt();
        this.pCNT = in.readInt();
        // writeParcelable records the payload's concrete class, and this loader must be able to
        // find that class when it is rebuilt.
        this.data = in.readParcelable(BaseRequestEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<BaseRequestEntity> CREATOR = new Parcelable.Creator<BaseRequestEntity>() {
        @Override
        public BaseRequestEntity createFromParcel(Parcel source) {
            return new BaseRequestEntity(source);
        }

        @Override
        public BaseRequestEntity[] newArray(int size) {
            return new BaseRequestEntity[size];
        }
    };
}
