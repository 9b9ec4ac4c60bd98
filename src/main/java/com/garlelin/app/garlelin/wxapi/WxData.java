/*
 * Holds the app id passed to WXAPIFactory, plus state and scope strings for authorization.
 */
package com.garlelin.app.garlelin.wxapi;

public class WxData {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String STATE = "wechat_sdk_demo_test_neng";
    public static final String SCOPE = "snsapi_userinfo";

}
