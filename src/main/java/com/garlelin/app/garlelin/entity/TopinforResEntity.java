/*
 * Holds nine integer counters, each 0 by default, and carries them between Android components as a
 * Parcel. writeToParcel and the Parcel constructor list the fields in the same order, cz through
 * jbff, so the Parcel is nine untagged ints that the reader matches only by position. toString
 * prints all nine as name=value pairs.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopinforResEntity implements Parcelable {

    /**
     * cz : 0
     * fz : 0
     * yy : 0
     * sf : 0
     * ls : 0
     * hf : 0
     * jbhz : 0
     * jbyy : 0
     * jbff : 0
     */

    private int cz;
    private int fz;
    private int yy;
    private int sf;
    private int ls;
    private int hf;
    private int jbhz;
    private int jbyy;
    private int jbff;

    public int getCz() {
        return cz;
    }

    public void setCz(int cz) {
        this.cz = cz;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public int getYy() {
        return yy;
    }

    public void setYy(int yy) {
        this.yy = yy;
    }

    public int getSf() {
        return sf;
    }

    public void setSf(int sf) {
        this.sf = sf;
    }

    public int getLs() {
        return ls;
    }

    public void setLs(int ls) {
        this.ls = ls;
    }

    public int getHf() {
        return hf;
    }

    public void setHf(int hf) {
        this.hf = hf;
    }

    public int getJbhz() {
        return jbhz;
    }

    public void setJbhz(int jbhz) {
        this.jbhz = jbhz;
    }

    public int getJbyy() {
        return jbyy;
    }

    public void setJbyy(int jbyy) {
        this.jbyy = jbyy;
    }

    public int getJbff() {
        return jbff;
    }

    public void setJbff(int jbff) {
        this.jbff = jbff;
    }

    /**
     * A fresh instance prints TopinforResEntity{cz=0, fz=0, yy=0, sf=0, ls=0, hf=0, jbhz=0,
     * jbyy=0, jbff=0}.
     */
    @Override
    public String toString() {
        return "TopinforResEntity{" +
                "cz=" + cz +
                ", fz=" + fz +
                ", yy=" + yy +
                ", sf=" + sf +
                ", ls=" + ls +
                ", hf=" + hf +
                ", jbhz=" + jbhz +
                ", jbyy=" + jbyy +
                ", jbff=" + jbff +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout: cz is the first int and jbff the ninth. Swapping two
        // lines on one side only, such as fz and yy, would silently trade their values after a
        // round trip, because both are ints.
        dest.writeInt(this.cz);
        dest.writeInt(this.fz);
        dest.writeInt(this.yy);
        dest.writeInt(this.sf);
        dest.writeInt(this.ls);
        dest.writeInt(this.hf);
        dest.writeInt(this.jbhz);
        dest.writeInt(this.jbyy);
        dest.writeInt(this.jbff);
    }

    /**
     * All counters start at 0, the same values as the sample in the class comment.
     */
    public TopinforResEntity() {
    }

    /**
     * Reads the nine ints back in write order; a Parcel with a different layout raises no error
     * and just gives shifted values.
     */
    protected TopinforResEntity(Parcel in) {
        this.cz = in.readInt();
        this.fz = in.readInt();
        this.yy = in.readInt();
        this.sf = in.readInt();
        this.ls = in.readInt();
        this.hf = in.readInt();
        this.jbhz = in.readInt();
        this.jbyy = in.readInt();
        this.jbff = in.readInt();
    }

    /**
     * The Parcel machinery uses this to rebuild instances; newArray supplies typed arrays when a
     * whole array is unparcelled.
     */
    public static final Parcelable.Creator<TopinforResEntity> CREATOR = new Parcelable.Creator<TopinforResEntity>() {
        @Override
        public TopinforResEntity createFromParcel(Parcel source) {
            return new TopinforResEntity(source);
        }

        @Override
        public TopinforResEntity[] newArray(int size) {
            return new TopinforResEntity[size];
        }
    };
}
