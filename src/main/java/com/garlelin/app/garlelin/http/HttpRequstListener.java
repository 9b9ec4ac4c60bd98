/*
 * Callback contract: onSuccess gets response text, and onFail gets an error message.
 */
package com.garlelin.app.garlelin.http;

public interface HttpRequstListener {
    void onSuccess(String data);//返回成功
    void onFail(String message);//返回失败
}
