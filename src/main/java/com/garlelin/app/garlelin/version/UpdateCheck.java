/*
 * Checks a remote endpoint for a newer app version and, when one exists, offers it in a dialog
 * whose second button restarts UpdateService. verCheck keeps the context in a static field and
 * sends a GET request. On success it saves the returned version, apk path and content into the
 * app's shared preferences, then compares them with the installed versionName through
 * haveNewVersion. The dialog is built on a fresh UpdateCheck instance through showSimpleDialog,
 * which dismisses any earlier dialog that instance still holds. A failed request shows a toast and
 * stops UpdateService.
 */
package com.garlelin.app.garlelin.version;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.ZZBaseApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class UpdateCheck {
	private static final String Http_version = "http://app.updates.example/QSYYAPI/api/Comm/Ver";
	private WCCustomDialog mCustomDialog;
	/**
	 * Shared by all calls: each verCheck overwrites it, and the callbacks, dialog inflation and
	 * width calculation all read it, so verCheck must run before showSimpleDialog.
	 */
	static Context mContext;
	/**
	 * Reset to false at the start of every check; if it is true when the response arrives,
	 * onSuccess returns without parsing or showing anything.
	 */
	public static boolean isParentActivityEnd = false;
 
	/**
	 * 检查版本更新
	 */
	public static void verCheck(Context context, final boolean isAutoCheck) {
		mContext = context;
		isParentActivityEnd = false;
		HttpUtils hu = new HttpUtils(20000);
		hu.send(HttpRequest.HttpMethod.GET, Http_version, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("arvin", "arvin------>onFailure:"+msg+"    "+error.getExceptionCode());
				System.out.println("onFailure:"+msg+"    "+error.getExceptionCode());
				Toast.makeText(mContext, "服务器错误", Toast.LENGTH_SHORT).show();
				// Stops UpdateService using the same intent shape that the dialog's update button
				// uses to start it.
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(mContext, UpdateService.class);
				mContext.stopService(intent);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.v("arvin", "arvin------>onSuccess = " + responseInfo.result);

				if (isParentActivityEnd) {
					return;
				}
				try {
					// Expects an object with a "Data" object holding the string fields version,
					// apkpath and content; any missing field throws, and the catch below shows the
					// data-error toast.
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject datajs = json.getJSONObject("Data");
					String version = datajs.getString("version");
					String apkpath = datajs.getString("apkpath");
					String content = datajs.getString("content");

					SharedPreferences preference = ZZBaseApplication
							.getInstance().getPreference();
					// The values are stored before the comparison because haveNewVersion reads the
					// version back from preferences, and UpdateManager later reads the path and
					// version from the same keys.
					SharedPreferences.Editor editor = preference.edit();
					editor.putString("version_update_path", apkpath);
					editor.putString("version_update_content", content);
					editor.putString("version_update_version", version);
					editor.commit();
					if (haveNewVersion()) {
						// The title is a fixed prefix plus the new version. Button one is "not
						// now", button two is "update now", and button three gets empty text; only
						// button two has an action.
						new UpdateCheck().showSimpleDialog("发现更高版本"
								+ version, content, "暂不更新", "立即更新", "",
								false, new DialogCallBack() {

									@Override
									public void onButtonTwoClicked() {
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										intent.setClass(mContext,
												UpdateService.class);
										// Stops any running UpdateService before starting it again
										// with the same intent.
										mContext.stopService(intent);
										mContext.startService(intent);
									}

									@Override
									public void onButtonThreeClicked() {

									}

									@Override
									public void onButtonOneClicked() {

									}
								});
					} else {
						// Only a manual check, where isAutoCheck is false, reports "already the
						// latest version"; automatic checks stay silent.
						if (!isAutoCheck) {
							ZZBaseApplication.getInstance().showToastMsg("当前已经是最新版本");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "服务器数据返回错误！", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * 显示一般的提示框(可自定义内容)
	 */
	public void showSimpleDialog(CharSequence title, CharSequence content,
			CharSequence buttonOneText, CharSequence buttonTwoText,
			CharSequence buttonThreeText, boolean cancelable,
			DialogCallBack callBack) {

		// The inflated root view is cast to TextView, so the wcdialog_content layout must have a
		// TextView as its root; any other root throws ClassCastException.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.wcdialog_content, null);
		((TextView) contentView).setText(content);
		this.initCustomDialog(contentView, title, buttonOneText, buttonTwoText,
				buttonThreeText, cancelable, callBack).show();
		// The width is applied to the dialog that was just created and shown.
		this.setDialogWidth(mCustomDialog);
	}

	/** 设置对话框宽度 **/
	private void setDialogWidth(Dialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int scrWidth = ZZBaseApplication.getInstance().getScreenWidth();
		// The width is the screen width less the pixel value SystemUtils.dipToPixel returns for
		// 38. For example, a 1080 px screen and a result of 114 give 966 px.
		params.width = scrWidth - SystemUtils.dipToPixel(mContext, 38);
		window.setAttributes(params);
	}

	private WCCustomDialog initCustomDialog(View view, CharSequence title,
			CharSequence buttonOneText, CharSequence buttonTwoText,
			CharSequence buttonThreeText, boolean cancelable,
			DialogCallBack callBack) {

		// Dismisses this instance's previous dialog before the field is overwritten, so at most
		// one dialog per instance stays open.
		this.handleCustomDialog(mCustomDialog);

		mCustomDialog = new WCCustomDialog(mContext);
		mCustomDialog.setCustomTitle(title);
		mCustomDialog.setCustomContent(view);
		mCustomDialog.setCancelable(cancelable);
		mCustomDialog.setButtonOne(buttonOneText);
		mCustomDialog.setButtonTwo(buttonTwoText);
		mCustomDialog.setButtonThree(buttonThreeText);
		mCustomDialog.setDialogCallBack(callBack);
		return mCustomDialog;
	}

	public void handleCustomDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns the installed versionName; if the package lookup fails, it falls back to the app_ver
	 * string resource.
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			String version = info.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return context.getString(R.string.app_ver);
		}
	}

	public static boolean haveNewVersion() {
		SharedPreferences preferences = ZZBaseApplication
				.getInstance().getPreference();
		String current = getVersion(ZZBaseApplication
				.getInstance().getBaseContext());
		// Defaults to the installed version, so before any check has saved a value the two
		// versions are equal and no update is reported.
		String apkUpdateVersion = preferences.getString("version_update_version",
				current);
		// A negative result from Util.compareVersion(current, saved) counts as a newer version
		// being available.
		if (Util.compareVersion(current, apkUpdateVersion) < 0) {
			return true;
		}
		return false;

	}

	/**
	 * Returns the saved content with an "update content:" prefix while haveNewVersion is true, and
	 * otherwise a fixed "no newer version" text.
	 */
	public static String getUpdateNews() {
		SharedPreferences preferences = ZZBaseApplication
				.getInstance().getPreference();
		String content = preferences.getString("version_update_content",
				"当前没有更新的版本");
		if (haveNewVersion()) {
			content = "更新内容:" + content;
		} else {
			content = "当前没有更新的版本";
		}
		return content;
	}
}
