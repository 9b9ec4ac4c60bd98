/*
 * Application subclass that publishes itself through a static instance set in onCreate. It keeps a
 * list of opened activities so that exit can finish them all, and offers helpers for toasts, the
 * shared app preferences file and the screen width. Image loading and UIUtils are set up in init
 * rather than onCreate, so init must run before either is used.
 */
package com.garlelin.app.garlelin.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.garlelin.app.garlelin.wxapi.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ZZBaseApplication extends Application {

    /**
     * Null until the framework calls onCreate, so getInstance returns null before then.
     */
    private static ZZBaseApplication instance;
    /** 打开的页面 */
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ZZBaseApplication getInstance() {
        return instance;
    }

    /** 同意隐私协议后初始化 */
    public void init() {
        // The isInited guard lets init be called more than once without reconfiguring ImageLoader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        UIUtils.initContext(this);
    }

    public void addActivity(Activity activity) {
        // Activities are only added here; the list keeps every reference until exit clears it.
        activityList.add(activity);
    }

    /** 关闭所有页面 */
    public void exit() {
        // Activities already finishing are skipped. The list is cleared afterwards so that a later
        // addActivity starts from an empty list.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public SharedPreferences getPreference() {
        // This is the same preferences file that ZZBaseWebActivity reads and writes for web pages.
        return getSharedPreferences(Constants.sp_share_app, MODE_PRIVATE);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
