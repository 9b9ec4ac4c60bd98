/*
 * Callback that receives the authorization code from a successful WeChat login.
 */
package com.garlelin.app.garlelin.wxapi;

public interface WXLoginListener {
    void onSuccess(String code);
}
