/*
 * Relative endpoint paths; HttpManager's post methods put HTTP_HOST in front of such a path before
 * sending.
 */
package com.garlelin.app.garlelin.http;

public class Api {

    public static String LOGIN = "/api/User/Login";
    public static String OSSIAM = "/api/Image/IAM";//获取Oss认证模式
    public static String TOPINFOR="/api/Day/Fee";//今日流水
    public static String MYPATIENTS="/api/Comm/HZ";
    public static String ADVICE="/api/SF/Add";
}
