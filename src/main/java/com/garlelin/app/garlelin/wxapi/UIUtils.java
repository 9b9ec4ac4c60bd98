/*
 * Keeps a Context set through initContext and shows short toasts with it, so initContext must run
 * before any toast.
 */
package com.garlelin.app.garlelin.wxapi;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {
    private static Context mContext;

    public static void initContext(Context context){
        mContext = context;
    }

    public static void runOnUIToast(String message){
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
