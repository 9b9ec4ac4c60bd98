/*
 * Holds one record with a name, sex, age, a blh number, an input time string, a doctor name and a
 * doctend integer, and carries it between Android components as a Parcel. The writer and the
 * Parcel constructor both walk the seven fields in declaration order, with blh as a long and
 * doctend as an int. toString gives only blh.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MypatientEntity implements Parcelable {


    /**
     * name : 张三
     * age : 1998-06-04
     * blh : 1
     * inputdate : 2018-11-14 21:59:57
     * doctorname : 医生
     * doctend : 1
     */

    private String name;
    private String sex;
    /**
     * Kept as text and never parsed here; the sample in the class comment holds a date, not a
     * count of years.
     */
    private String age;
    /**
     * A long, so it has to use writeLong and readLong; reading it with readInt would misalign
     * every field after it.
     */
    private long blh;
    private String inputdate;
    private String doctorname;
    private int doctend;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getBlh() {
        return blh;
    }

    public void setBlh(long blh) {
        this.blh = blh;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public int getDoctend() {
        return doctend;
    }

    public void setDoctend(int doctend) {
        this.doctend = doctend;
    }

    @Override
    public String toString() {
        // For example, a record with blh 1 prints as blh=1, whatever its other fields hold.
        return "blh=" + blh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        // The fourth value written, matching readLong in the Parcel constructor.
        dest.writeLong(this.blh);
        dest.writeString(this.inputdate);
        dest.writeString(this.doctorname);
        dest.writeInt(this.doctend);
    }

    /**
     * Leaves the strings null and both numbers 0.
     */
    public MypatientEntity() {
    }

    /**
     * The seven reads mirror writeToParcel one for one; adding a field means adding it at the same
     * position in both methods.
     */
    protected MypatientEntity(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.blh = in.readLong();
        this.inputdate = in.readString();
        this.doctorname = in.readString();
        this.doctend = in.readInt();
    }

    public static final Parcelable.Creator<MypatientEntity> CREATOR = new Parcelable.Creator<MypatientEntity>() {
        @Override
        public MypatientEntity createFromParcel(Parcel source) {
            return new MypatientEntity(source);
        }

        @Override
        public MypatientEntity[] newArray(int size) {
            return new MypatientEntity[size];
        }
    };
}
