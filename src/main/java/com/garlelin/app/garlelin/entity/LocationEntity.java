/*
 * Parcelable coordinates plus an address text. It is passed between components and rebuilt by
 * CREATOR through the Parcel constructor, which reads the fields in the same order writeToParcel
 * writes them.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity implements Parcelable {

    /**
     * latitude : 纬度
     * longitude : 经度
     * address : 地址
     */

    private double latitude;
    private double longitude;
    private String address;

    /**
     * No range is checked, so any double is accepted for either coordinate.
     */
    public LocationEntity(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is latitude, longitude, address; the Parcel constructor must read them in this
        // same order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
    }

    protected LocationEntity(Parcel in) {
        // Both doubles share a type, so reading them in swapped order would silently exchange
        // latitude and longitude.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
    }

    /**
     * Used by the framework to rebuild LocationEntity objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LocationEntity> CREATOR = new Parcelable.Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            return new LocationEntity(source);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
