/*
 * Models a login response: a result code, one login record, a message of any type, and a list of
 * records that each also carry a name. The outer class moves between Android components as a
 * Parcel. The nested records are Serializable rather than Parcelable, so the single record goes in
 * through writeSerializable and the list goes element by element through writeList, which also
 * serializes each one.
 */
package com.garlelin.app.garlelin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LoginNewEntity implements Parcelable {

    /**
     * Ret : 0
     * Data : {"actoken":"<token>","docid":1,"edityy":1}
     * Msg : null
     * DataV2 : [{"actoken":"<token>","name":"小明","docid":1,"edityy":1},{"actoken":"<token>","name":"小花","docid":1,"edityy":1}]
     */

    private int Ret;
    private DataBean Data;
    /**
     * Typed Object, so its kind is only known at runtime and it is marshalled with writeValue and
     * readValue.
     */
    private Object Msg;
    private List<DataV2Bean> DataV2;

    /**
     * Reads back in the order writeToParcel wrote: Ret, Data, Msg, DataV2.
     */
    protected LoginNewEntity(Parcel in) {
        this.Ret = in.readInt();
        // The cast is needed because readSerializable returns Serializable; a null Data written
        // earlier comes back as null.
        this.Data = (DataBean) in.readSerializable();
        // writeValue tags the value's kind so readValue can rebuild it; values a Parcel cannot
        // hold make writeValue throw.
        this.Msg = in.readValue(LoginNewEntity.class.getClassLoader());
        // readArrayList returns a raw ArrayList whose elements are deserialized DataV2Bean
        // objects.
        this.DataV2 = in.readArrayList(DataV2Bean.class.getClassLoader());
    }

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object Msg) {
        this.Msg = Msg;
    }

    public List<DataV2Bean> getDataV2() {
        return DataV2;
    }

    public void setDataV2(List<DataV2Bean> DataV2) {
        this.DataV2 = DataV2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Ret);
        dest.writeSerializable(this.Data);
        dest.writeValue(this.Msg);
        // A null DataV2 is written as a null list and reads back as null, not as an empty list.
        dest.writeList(this.DataV2);
    }

    /**
     * Leaves every field at its default, such as Ret 0 and Data null.
     */
    public LoginNewEntity() {
    }



    public static final Parcelable.Creator<LoginNewEntity> CREATOR = new Parcelable.Creator<LoginNewEntity>() {
        @Override
        public LoginNewEntity createFromParcel(Parcel source) {
            return new LoginNewEntity(source);
        }

        @Override
        public LoginNewEntity[] newArray(int size) {
            return new LoginNewEntity[size];
        }
    };

    /**
     * Travels through the Parcel by Java serialization. It declares no serialVersionUID, so the
     * JVM derives one from the class's shape.
     */
    public static class DataBean implements Serializable {
        /**
         * actoken : <token>
         * docid : 1
         * edityy : 1
         */

        private String actoken;
        private int docid;
        private int edityy;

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

        public int getEdityy() {
            return edityy;
        }

        public void setEdityy(int edityy) {
            this.edityy = edityy;
        }
    }

    /**
     * The same fields as DataBean plus a name; it is the element type of DataV2.
     */
    public static class DataV2Bean implements Serializable {
        /**
         * actoken : <token>
         * name : 小明
         * docid : 1
         * edityy : 1
         */

        private String actoken;
        private String name;
        private int docid;
        private int edityy;

        public String getActoken() {
            return actoken;
        }

        public void setActoken(String actoken) {
            this.actoken = actoken;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDocid() {
            return docid;
        }

        public void setDocid(int docid) {
            this.docid = docid;
        }

        public int getEdityy() {
            return edityy;
        }

        public void setEdityy(int edityy) {
            this.edityy = edityy;
        }
    }
}
