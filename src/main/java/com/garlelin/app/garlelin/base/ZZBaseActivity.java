/*
 * Base activity that registers each instance with the application singleton when it is created. It
 * gives subclasses a title bar wired to back and right-title callbacks, a loading dialog created
 * on demand, toasts, and storage of strings and JSON in the app's shared preferences file.
 */
package com.garlelin.app.garlelin.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.view.LoadingDialog;
import com.zz.app.arvinlib.utils.PreferenceHelper;

public class ZZBaseActivity extends FragmentActivity {

    /** 进度框 */
    private LoadingDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands each new activity to ZZBaseApplication.addActivity right after the framework's
        // onCreate.
        ZZBaseApplication.getInstance().addActivity(this);
    }

    /**
     * Call this after setContentView with a layout that has title, plus iv_back or right_title
     * when those flags are set; otherwise findViewById returns null and the next call throws.
     */
    protected void setTitle(String title, boolean isLeft, String right, boolean isRight){
        TextView title_text = (TextView) findViewById(R.id.title);
        title_text.setText(title);
        if(isLeft){
            ImageView title_back = (ImageView) findViewById(R.id.iv_back);
            title_back.setVisibility(View.VISIBLE);
            title_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if(isRight){
            TextView right_title = (TextView) findViewById(R.id.right_title);
            right_title.setText(right);
            right_title.setVisibility(View.VISIBLE);
            // The right title goes through one shared listener to onRightTitleClicked, which does
            // nothing here; subclasses override it to react.
            right_title.setOnClickListener(rightTitleOnclickListener);
        }
    }

    private View.OnClickListener rightTitleOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            onRightTitleClicked(view);
        }
    };

    protected void onRightTitleClicked(View view) {

    }

    /**
     * The back icon calls this; subclasses can override it to do more than finish().
     */
    public void onBackClick() {
        finish();
    }

    public void showProgressView() {
        showProgressView("");
    }

    public void showProgressView(String text) {
        // The dialog is created on first show and set to null on hide, so each show after a hide
        // builds a fresh dialog and text set earlier does not carry over.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, false);
        }
        // Empty or null text keeps the dialog's own default text.
        if (!TextUtils.isEmpty(text)) {
            mLoadingDialog.setProgressText(text);
        }
        mLoadingDialog.show();
    }

    public void hidProgressView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void Toast(String msg,int length){
        Toast.makeText(this,msg,length).show();
    }

    protected void saveLocalData(String name,String data){
        PreferenceHelper.write(this, Constants.sp_share_app, name, data);
    }


    /**
     * Reads the stored string and parses it with fastjson into objectype; it pairs with
     * saveLocalData called with a JSON string.
     */
    protected <T> T  getLocalData(String name,Class<T> objectype){
        String datajson=  PreferenceHelper.readString(this, Constants.sp_share_app, name);
        return JSON.parseObject(datajson, objectype);
    }

    protected <T extends TextView> void setText(T view, String str) {
        // Null and empty both show as empty, and every "null" substring is removed. For example,
        // "年龄null" is shown as "年龄".
        if (TextUtils.isEmpty(str)) {
            view.setText("");
        } else if (str.contains("null")) {
            view.setText(str.replace("null", ""));
        } else {
            view.setText(str);
        }
    }

}
