/*
 * Generic envelope for an API reply: the Ret status code, a Data payload of type T and a Msg text,
 * each with a getter and a setter.
 */
package com.garlelin.app.garlelin.entity;

/**
 * 接口返回: {"Ret":0,"Data":...,"Msg":...}
 */
public class BaseResEntity<T> {

    /**
     * The field names keep the capitalised keys of the JSON reply: Ret, Data and Msg.
     */
    private int Ret;
    private T Data;
    private String Msg;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }
}
