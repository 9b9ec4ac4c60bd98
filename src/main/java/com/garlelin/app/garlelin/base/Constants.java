/*
 * Shared string constants. They name the preferences file and its entries used by the base
 * activity and fragment, and the Intent extras that carry a URL, parameter string, title and flag
 * to the web activity. They also hold the server base addresses whose hosts decide which pages
 * stay in the app's web view.
 */
package com.garlelin.app.garlelin.base;

/**
 * 公共常量池
 */
public class Constants {

	/**
	 * Every saveLocalData, getLocalData and JS bridge read or write goes to this one preferences
	 * file, so entry names must be unique across the app.
	 */
	public static final String sp_share_app = "app_pa_sp";
	public static final String sp_pre_save_flag = "pre_save_flag";
	public static final String sp_pre_username = "pre_username";
	public static final String sp_pre_password = "pre_password";
	public static final String sp_pre_private = "sp_pre_private";
	public static final String sp_pre_login_data = "sp_pre_login_data";
	public static final String sp_pre_refresh_data = "sp_pre_refresh_data";
	public static final String sp_pre_accountpwdjson = "sp_pre_accountpwdjson";
	public static final String sp_pre_accountjson = "sp_pre_accountjson";
	public static final String sp_pre_useraccount_data = "sp_pre_useraccount_data";

	/**
	 * openOutside compares only the host part of BASE_URL and LOAD_URL; scheme, port and path are
	 * ignored.
	 */
	public static final String BASE_URL = "https://192.168.0.121:8080/html/";
	public static final String BASE_MAIN_HOST = "https://crm.example:8080/Crm/clientApi/";

	/**
	 * These extra keys are written by handleNextActivity and the runToWebviewActivity methods; the
	 * receiving activity must read the same names.
	 */
	public static final String Intent_Url_Data = "intent_url_data";
	public static final String Intent_Param_Data = "intent_param_data";
	public static final String Intent_Title_Data = "intent_title_data";
	public static final String Intent_Flag_Data = "intent_flag_data";

	public static final String version_update_path = "version_update_path";
	public static final String version_update_content = "version_update_content";
	public static final String version_update_version = "version_update_version";

	public static final String Request_login = "login";

	public static final String Map_data = "Map_data";
	public static final String Map_action = "map_action";
	public static final String Map_address = "Map_address";

	/**
	 * Not final, so it can be reassigned at runtime; openOutside reads the current value on each
	 * call.
	 */
	public static String LOAD_URL="https://webapp.example/QSYYAPI/webapp";

}
