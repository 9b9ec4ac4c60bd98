/*
 * Holds a login result of a user string, a token, a docid and an edityy value, and passes it
 * between Android components as a Parcel. writeToParcel and the Parcel constructor handle the four
 * fields in the same order, two strings then two ints. toString shows only the first three fields.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResEntity implements Parcelable {

    /**
     * user : <user>
     * actoken : <token>
     * docid : 10001
     */
    private String user;
    private String actoken;
    private int docid;
    private int edityy;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getActoken() {
        return actoken;
    }

    public void setActoken(String actoken) {
        this.actoken = actoken;
    }

    public int getDocid() {
        return docid;
    }

    public void setDocid(int docid) {
        this.docid = docid;
    }

    @Override
    public String toString() {
        return "LoginResEntity{" +
                "user='" + user + '\'' +
                ", actoken='" + actoken + '\'' +
                ", docid=" + docid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is user, actoken, docid, edityy; a new field must go in the same position in
        // the Parcel constructor, or every later read shifts.
        dest.writeString(this.user);
        dest.writeString(this.actoken);
        dest.writeInt(this.docid);
        dest.writeInt(this.edityy);
    }

    /**
     * Leaves the strings null and both ints 0 until setters or a Parcel fill them.
     */
    public LoginResEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so both methods must change together.
     */
    protected LoginResEntity(Parcel in) {
        this.user = in.readString();
        this.actoken = in.readString();
        this.docid = in.readInt();
        this.edityy = in.readInt();
    }

    public int getEdityy() {
        return edityy;
    }

    public void setEdityy(int edityy) {
        this.edityy = edityy;
    }

    public static final Parcelable.Creator<LoginResEntity> CREATOR = new Parcelable.Creator<LoginResEntity>() {
        @Override
        public LoginResEntity createFromParcel(Parcel source) {
            return new LoginResEntity(source);
        }

        @Override
        public LoginResEntity[] newArray(int size) {
            return new LoginResEntity[size];
        }
    };
}
