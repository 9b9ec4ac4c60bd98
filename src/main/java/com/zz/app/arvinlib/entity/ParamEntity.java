package com.zz.app.arvinlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a page's settings and passes them between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order: name, url, pageParam, reload,
 * bounces, title. rightButton is neither written nor read, so it comes back null after a round
 * trip through a Parcel. The setters and getters plainly store and return the fields.
 */
public class ParamEntity implements Parcelable {

    private String name;
    private String url;
    private String pageParam;
    private boolean reload;
    private boolean bounces;
    private String title;
    /**
     * Kept only in memory; parceling skips this field.
     */
    private Object rightButton;

    public ParamEntity() {
    }

    /**
     * The read order must match writeToParcel exactly; any mismatch shifts every later value into
     * the wrong field.
     */
    protected ParamEntity(Parcel in) {
        name = in.readString();
        url = in.readString();
        pageParam = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 written for booleans.
        reload = in.readByte() != 0;
        bounces = in.readByte() != 0;
        title = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances, one at a time or as arrays, from a Parcel.
     */
    public static final Creator<ParamEntity> CREATOR = new Creator<ParamEntity>() {
        @Override
        public ParamEntity createFromParcel(Parcel in) {
            return new ParamEntity(in);
        }

        @Override
        public ParamEntity[] newArray(int size) {
            return new ParamEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageParam() {
        return pageParam;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isBounces() {
        return bounces;
    }

    public void setBounces(boolean bounces) {
        this.bounces = bounces;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getRightButton() {
        return rightButton;
    }

    public void setRightButton(Object rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(pageParam);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (reload ? 1 : 0));
        dest.writeByte((byte) (bounces ? 1 : 0));
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
