/*
 * Holds string constants shared across the app: intent extra keys, shared-preference keys, a
 * broadcast identifier, a server host and endpoint paths. Each path starts with a slash and HOST
 * ends without one, so joining HOST and a path gives a complete URL.
 */
package com.garlelin.app.garlelin.data;

/**
 * Only static final fields and no methods, so nothing here changes at runtime.
 */
public class FinalData {
    /** intent 数据传递标识 */
    public static final String intent_data_page = "intent_data_page";
    /**
     * Each key's value equals its own name, so two keys cannot clash as long as their names
     * differ.
     */
    public static final String intent_role_num = "intent_role_num";

    /** shared preference 标识 */
    public static final String sp_login_data = "sp_login_data";
    /**
     * A preference key like sp_login_data, whose value likewise repeats its name.
     */
    public static final String sp_app_ab = "sp_app_ab";

    /** ip地址 */
    public static final String HOST = "http://203.0.113.10:8080";

    /** APP_ID 替换为你的应用从官方网站申请到的合法appId */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // 微信登出广播
    public static final String b_loginout_msg = "b_loginout_msg";



    // 验证码
    public static final String getCode = "/api/sms/code";

    // 登录
    public static final String appLogin = "/sms/login";



    // 获取用户信息
    public static final String currentUser = "/api/emp/currentUser";

    // 首页预警消息获取(技术接口)
    public static final String getMessageList = "/api/warningMessage/getMessageList";

    // 雷达(技术接口)
    public static final String getSubTask = "/api/taskPathUser/getSubTask";

    // 进入技术大屏实时数据查询(技术接口)
    public static final String getStatistic = "/api/statistics/getStatistic";

    // 设置配置清消息
    public static final String closeWarningMessage = "/api/warningMessage/closeWarningMessage";

    // 设置配置清分类消息
    public static final String closeWarningMessageByType = "/api/warningMessage/closeWarningMessageByType";

    // 获取最新监控实时数据
    public static final String getAppMonitorData = "/api/statistics/getAppMonitorData";

    // 上传图片
    public static final String uploadImageFile = "/api/imageFile/uploadImageFile";

    // 获取丢失器械对象
    public static final String getGunAndUserDetail = "/api/loseGunRecord/getGunAndUserDetail";
}
