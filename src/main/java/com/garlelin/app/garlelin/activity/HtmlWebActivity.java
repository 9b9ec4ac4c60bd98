/*
 * Generic web page screen whose URL, query suffix, title and header mode all arrive as intent
 * extras. initView reads the extras, configures the header, then resolves the URL and loads it.
 * The flag string picks which right-hand button shows, and the same flag later picks the label
 * sent to the page's funRightTouch function when that button is tapped. onResume reloads the
 * current page once when a shared preference marker is "1".
 */
package com.garlelin.app.garlelin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelin.app.garlelin.R;
import com.garlelin.app.garlelin.base.Constants;
import com.garlelin.app.garlelin.base.ZZBaseWebActivity;
import com.zz.app.arvinlib.utils.PreferenceHelper;

/**
 * 普通html页面
 */
public class HtmlWebActivity extends ZZBaseWebActivity implements View.OnClickListener {
    private String mNextUrl;
    /**
     * Appended to the URL unchanged, so it has to carry its own "?" when it is a query.
     */
    private String mNextParam;
    private String mTitle;
    /**
     * Header mode "1" to "8"; any other value leaves the right-side views hidden and the menu
     * frame at its layout default.
     */
    private String flag;

    public TextView title_text;

    private FrameLayout menu_frame_btn;
    private ImageView iv_right_button, back_btn;
    private TextView tv_right_button, tv_cancel_button;

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this marker to "1" to ask for a refresh; writing "0" after
        // reloading keeps later resumes from reloading again.
        String refreshFlag = PreferenceHelper.readString(HtmlWebActivity.this, "app_pa_sp", "sp_pre_refresh_data");
        if (TextUtils.equals("1", refreshFlag)) {// 刷新数据
            webview.loadUrl(webview.getUrl());
            PreferenceHelper.write(HtmlWebActivity.this, "app_pa_sp", "sp_pre_refresh_data", "0");

        }
    }


    @Override
    public void initView() {
        super.initView();

        // initData must run first: updateView reads mTitle and flag, and the URL choice below
        // reads mNextUrl.
        initData();

        updateView();

        if (TextUtils.isEmpty(Constants.LOAD_URL) || !Constants.LOAD_URL.contains("file:///") || TextUtils.isEmpty(mNextUrl) ||  mNextUrl.contains("file:///")) {
            if (!TextUtils.isEmpty(mNextUrl) && mNextUrl.contains("../")) {
                mNextUrl = mNextUrl.replace("../", "");
                initWebView(Constants.LOAD_URL + "/" + mNextUrl+mNextParam);
            } else {
                // Reached when mNextUrl is empty or holds no "../"; it loads with only mNextParam
                // appended.
                initWebView(mNextUrl+ mNextParam);
            }
        } else {
            mNextUrl = mNextUrl.replace("../", "");
            initWebView(Constants.LOAD_URL + "/" + mNextUrl+mNextParam);
        }

    }

    @Override
    public void setSupperContextView() {
        super.setSupperContextView();// 如果页面没有继承title头布局，则不用重写setSupperContextView()函数
        setContentView(R.layout.activity_base_webview);
    }

    private void initData() {
        // getExtras() is used directly, so this screen must be started with an extras bundle; a
        // missing key yields null.
        mNextUrl = getIntent().getExtras().getString("intent_url_data");
        mNextParam = getIntent().getExtras().getString("intent_param_data");
        mTitle = getIntent().getExtras().getString("intent_title_data");
        flag = getIntent().getExtras().getString("intent_flag_data");
    }

    /**更新UI**/
    private void updateView() {
        FrameLayout back_frame_btn = (FrameLayout) findViewById(R.id.back_frame_btn);
        back_frame_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtmlWebActivity.this.finish();// 直接finish()当前页面
            }
        });
        menu_frame_btn = (FrameLayout) findViewById(R.id.menu_frame_btn);
        menu_frame_btn.setOnClickListener(this);

        iv_right_button = (ImageView) findViewById(R.id.iv_right_button);
        tv_right_button = (TextView) findViewById(R.id.tv_right_button);
        tv_cancel_button = (TextView) findViewById(R.id.tv_cancel_button);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        // All right-side views start hidden; each flag branch below shows again only what it uses.
        iv_right_button.setVisibility(View.GONE);
        tv_right_button.setVisibility(View.GONE);
        tv_cancel_button.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(mTitle);
        // 隐藏右边按钮
        if (TextUtils.equals("1", flag)) {
            // INVISIBLE rather than GONE keeps the frame's space in the header, so the title
            // layout does not shift.
            menu_frame_btn.setVisibility(View.INVISIBLE);
        }
        // 操作头部(发起)
        else if (TextUtils.equals("2", flag)) {
            menu_frame_btn.setVisibility(View.VISIBLE);
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText("发起");
        }
        // 图标(分享)
        else if (TextUtils.equals("3", flag)) {
            menu_frame_btn.setVisibility(View.VISIBLE);
            iv_right_button.setVisibility(View.VISIBLE);
            iv_right_button.setImageDrawable(getResources().getDrawable(R.drawable.icon_share));
        }
        // 图标(列表)
        else if (TextUtils.equals("4", flag)) {
            menu_frame_btn.setVisibility(View.VISIBLE);
            iv_right_button.setVisibility(View.VISIBLE);
            iv_right_button.setImageDrawable(getResources().getDrawable(R.drawable.icon_list));
        }
        // 左 取消  右 完成
        else if (TextUtils.equals("5", flag)) {
            // Flag "5" swaps the back arrow for a text cancel button; flags 6 to 8 set the arrow
            // visible again explicitly.
            back_btn.setVisibility(View.GONE);
            tv_cancel_button.setVisibility(View.VISIBLE);
            menu_frame_btn.setVisibility(View.VISIBLE);
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText("完成");
        }
        // 操作头部(新建)
        else if (TextUtils.equals("6", flag)) {
            back_btn.setVisibility(View.VISIBLE);
            tv_cancel_button.setVisibility(View.GONE);
            menu_frame_btn.setVisibility(View.VISIBLE);
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText("新建");
        }
        // 操作头部(分类)
        else if (TextUtils.equals("7", flag)) {
            back_btn.setVisibility(View.VISIBLE);
            tv_cancel_button.setVisibility(View.GONE);
            menu_frame_btn.setVisibility(View.VISIBLE);
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText("分类");
        }
        // 操作头部(删除)
        else if (TextUtils.equals("8", flag)) {
            back_btn.setVisibility(View.VISIBLE);
            tv_cancel_button.setVisibility(View.GONE);
            menu_frame_btn.setVisibility(View.VISIBLE);
            tv_right_button.setVisibility(View.VISIBLE);
            tv_right_button.setText("删除");
        }

    }


    @Override
    public void onClick(View view) {
        // Taps reach here only from menu_frame_btn, the one view this activity registers itself
        // on.
        switch (view.getId()) {
            case R.id.menu_frame_btn:// 右边按钮
                rightBtnAction();
                break;
            default:
                break;
        }
    }

    /**
     * 右边操作事件
     */
    private void rightBtnAction() {
        // Flags 2 to 8 each send a fixed label to the page's funRightTouch; flag "1" or any other
        // value sends nothing. String.format gets no arguments, so the script text passes through
        // unchanged.
        if (TextUtils.equals("2", flag)) {// 操作头部(发起)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 发起 按钮')"));// javascript调用
        } else if (TextUtils.equals("3", flag)) {// 图标(分享)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 分享 按钮')"));// javascript调用
        } else if (TextUtils.equals("4", flag)) {// 图标(列表)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 查询图标 按钮')"));// javascript调用
        } else if (TextUtils.equals("5", flag)) {// 完成
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 完成 按钮')"));// javascript调用
        } else if (TextUtils.equals("6", flag)) {// 操作头部(新建)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 新增 按钮')"));// javascript调用
        }else if (TextUtils.equals("7", flag)) {// 操作头部(分类)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 分类 按钮')"));// javascript调用
        }else if (TextUtils.equals("8", flag)) {// 操作头部(删除)
            webview.loadUrl(String.format("javascript:funRightTouch('点击了 删除 按钮')"));// javascript调用
        }
    }
}
