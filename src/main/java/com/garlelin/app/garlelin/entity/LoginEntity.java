/*
 * Parcelable holding the login fields: clinic code, account and password. The fields are filled
 * through the no-arg constructor and setters, and are carried between components by writing the
 * three strings to a Parcel and reading them back in the same order.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginEntity implements Parcelable {

    /**
     * zsid : 诊所编码
     * user : 用户账号
     * pwd : 密码
     */

    private String zsid;
    private String user;
    private String pwd;

    public LoginEntity() {
    }

    public String getZsid() {
        return zsid;
    }

    public void setZsid(String zsid) {
        this.zsid = zsid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written order: zsid, user, pwd. The Parcel constructor relies on this order.
        dest.writeString(this.zsid);
        dest.writeString(this.user);
        dest.writeString(this.pwd);
    }

    /**
     * Reads the strings in the order they were written; if the order differs, the values land in
     * the wrong fields.
     */
    protected LoginEntity(Parcel in) {
        this.zsid = in.readString();
        this.user = in.readString();
        this.pwd = in.readString();
    }

    public static final Parcelable.Creator<LoginEntity> CREATOR = new Parcelable.Creator<LoginEntity>() {
        @Override
        public LoginEntity createFromParcel(Parcel source) {
            return new LoginEntity(source);
        }

        @Override
        public LoginEntity[] newArray(int size) {
            return new LoginEntity[size];
        }
    };
}
